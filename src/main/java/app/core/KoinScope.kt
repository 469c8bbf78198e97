/*
 * Gives composable code the root scope of the shared Koin instance, remembered across
 * recompositions.
 */
@file:OptIn(KoinInternalApi::class)

package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

@Composable
public fun getDeliverKoinScope(): Scope {
    return remember { KoinSetup.koin.scopeRegistry.rootScope }
}
