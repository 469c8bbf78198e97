/*
 * Sets up the SDK's private dependency container. startKoin builds an isolated Koin application
 * holding the Android context, one built-in module and an optional host module, and keeps the
 * result in koin. The built-in module chains the network layer: the ApiEndpoint supplies the base
 * URL for a Retrofit DeliverApi. That DeliverApi feeds each remote source and repository
 * singleton, which back AppRepositories and the authentication view model. Nothing is built until
 * first lookup, so startKoin must run before any code reads koin.
 */
package app.core

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import app.config.ApiEndpoint
import app.flow.AppRepositoryImpl
import app.flow.AuthRemoteSource
import app.flow.BuildRepositoryImpl
import app.flow.DebugRemoteSource
import app.flow.IssueRepositoryImpl
import app.repository.AppRepository
import app.repository.AuthenticationRepository
import app.repository.BuildRepository
import app.repository.IssueSource
import app.repository.LiveRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import deliver.io.core.NullableStringAdapter
import network.AuthInterceptor
import network.DeliverApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

internal object KoinSetup {
    /**
     * Set only by startKoin; reading it earlier throws UninitializedPropertyAccessException, and
     * each startKoin call replaces it with a new container.
     */
    lateinit var koin: Koin

    private fun configureKoinApplication(
        context: Context,
        extraModule: Module?,
        koinApplication: KoinApplication
    ) {
        // This registers the Context that PrefsStoreDefinition and createApiEndpoint rely on.
        koinApplication.androidContext(context)
        koinApplication.modules(module {
            registerModules(context, this)
        })
        // Optional host-supplied definitions, loaded after the built-in ones; null skips this
        // step.
        if (extraModule != null) {
            koinApplication.modules(extraModule)
        }
    }

    private fun registerModules(context: Context, module: Module) {
        // Singles are built lazily on first lookup and then shared; resolving DeliverApi resolves
        // ApiEndpoint first for its base URL.
        module.single<ApiEndpoint> {
            createApiEndpoint(context, this, it)
        }
        module.single<DeliverApi> {
            createRetrofitService(this, it)
        }

        module.single<PrefsStore> { PrefsStoreDefinition().invoke(this,it) }

        // bind exposes this same instance under the interface type, so asking for AuthRemoteSource
        // or AuthenticationRepository returns one object.
        module.single<AuthRemoteSource> {
            AuthRemoteSourceDefinition().invoke(this, it)
        }.bind<AuthenticationRepository>()

        module.single<BuildRepositoryImpl> {
            BuildRepositoryDefinition().invoke(this, it)
        }.bind<BuildRepository>()

        module.single<AppRepositoryImpl> {
            AppRepositoryDefinition().invoke(this, it)
        }.bind<AppRepository>()

        module.single<DebugRemoteSource> {
            DebugRemoteSourceDefinition().invoke(this, it)
        }.bind<LiveRepository>()

        module.single<IssueRepositoryImpl> {
            IssueRepositoryDefinition().invoke(this, it)
        }.bind<IssueSource>()

        // Type is inferred as AppRepositories; it is built once, after its two repository
        // singletons are resolved.
        module.single {
            AppRepositoriesDefinition().invoke(this, it)
        }

        // factory, not single: every lookup builds a new AuthenticationViewModel.
        module.factory {
            AuthenticationViewModelDefinition().invoke(this, it)
        }
    }

    private fun createApiEndpoint(
        context: Context,
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ApiEndpoint {
        // Looks up a bool resource named debugMode in the host package by name; if none exists,
        // getIdentifier returns 0 and getBoolean throws Resources.NotFoundException.
        return ApiEndpoint(
            context.resources.getBoolean(
                context.resources.getIdentifier(
                    "debugMode",
                    "bool",
                    context.packageName
                )
            )
        )
    }

    private fun createRetrofitService(scope: Scope, parametersHolder: ParametersHolder): DeliverApi {
        val baseUrl = scope.get<ApiEndpoint>().baseUrl
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(NullableStringAdapter())
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(HttpLoggingInterceptor().apply {
                        // Bodies carry credentials and tokens, so only a debuggable host logs them.
                        val debuggable = scope.get<Context>().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
                        setLevel(if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
                    })
                    .addInterceptor(AuthInterceptor())
                    .build()
            )
            .build()

        return retrofit.create(DeliverApi::class.java)
    }

    fun startKoin(context: Application, extraModule: Module?) {
        // koinApplication builds a standalone container rather than starting the global Koin, so
        // lookups must go through this koin field.
        this.koin = koinApplication {
            configureKoinApplication(context, extraModule, this)
        }.koin
    }
}
