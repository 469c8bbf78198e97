/*
 * Koin definition function that builds a PrefsStore from the Android Context registered in the
 * scope by androidContext.
 */
package app.core

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PrefsStoreDefinition : Function2<Scope, ParametersHolder, PrefsStore> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PrefsStore {
        val context = scope.get<Context>()
        return PrefsStore(context)
    }
}
