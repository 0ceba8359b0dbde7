/*
 * Builds and hands out three shared OkHttp clients: a main client, a plain config client and a
 * tracking client. All three use the same SSL socket factory, trust manager and hostname verifier,
 * a Dispatcher on ThreadPools.executor, a 10 s connect timeout and 20 s read and write timeouts.
 * The main client adds Atom, logging and common interceptors and is finished by
 * DnsOptimizeAdapter, which also receives the session-bearing config URL. The tracking client puts
 * a privacy gate before its Atom interceptor. Each client is created on first access and then
 * reused: client and configClient through double-checked locking on this object, trackClient
 * through a synchronized lazy.
 */
package com.quavatro.cyvozo

import com.galleza.common.okhttplog.IkOkHttpLogInterceptor
import java.io.IOException
import java.util.concurrent.TimeUnit
import lib.core.app.CommonInterceptors
import com.quavatro.cyvozo.mechanism.user.UserManager
import app.live.main.base.util.ResUtil
import lib.core.app.base.utils.pref.Prefs
import lib.core.app.base.utils.thread.ThreadPools
import lib.core.app.dns.config.ConfigUrlProvider
import lib.core.app.dns.optimize.DnsOptimizeAdapter
import lib.core.app.network.monitor.HttpEventListener
import lib.core.app.network.ssl.SSLFactory
import lib.core.app.url.UrlResolver
import lib.core.atom.http.AtomInterceptor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Response

object OkHttpUtil {
    @Volatile
    private var clientInstance: okhttp3.OkHttpClient? = null

    /**
     * Guarded like clientInstance, and both getters lock the same object monitor, so building one
     * client blocks the other's first access.
     */
    @Volatile
    private var configClientInstance: okhttp3.OkHttpClient? = null
    /**
     * Kotlin's lazy synchronizes initialization by default, so TrackClientProvider runs at most
     * once, on the first trackClient read.
     */
    private val trackClientLazy: Lazy<okhttp3.OkHttpClient> = lazy(TrackClientProvider)
    private fun createMainClient(): okhttp3.OkHttpClient {
        val loggingInterceptor = IkOkHttpLogInterceptor(NoOpLogger)
        // Whatever this interceptor would print is dropped anyway, because NoOpLogger discards
        // every message.
        loggingInterceptor.setLevel(IkOkHttpLogInterceptor.Level.NONE)
        val builder = OkHttpClient.Builder()
        // Application interceptors run in the order added: AtomInterceptor, then logging, then
        // CommonInterceptors. The builder is not built here; DnsOptimizeAdapter.build receives it
        // together with ConfigUrlSupplier and returns the final client.
        return DnsOptimizeAdapter.build(
            ResUtil.getAppContext(),
            builder.sslSocketFactory(
                SSLFactory.sslContext.socketFactory,
                SSLFactory.trustManager
            ).hostnameVerifier(SSLFactory.hostnameVerifier).dispatcher(
                Dispatcher(
                    ThreadPools.executor.get()
                )
            ).connectTimeout(
                10000L,
                TimeUnit.MILLISECONDS
            ).readTimeout(
                20000L,
                TimeUnit.MILLISECONDS
            ).writeTimeout(
                20000L,
                TimeUnit.MILLISECONDS
            ).addInterceptor(AtomInterceptor())
                .addInterceptor(loggingInterceptor)
                .addInterceptor(CommonInterceptors.create())
                .eventListenerFactory(HttpEventListener.FACTORY),
            ConfigUrlSupplier
        )
    }

    /**
     * Gives the shared SSL, dispatcher and timeout settings with no interceptors; a null
     * configure, as from configClient, yields exactly this base client.
     */
    private fun createCustomClient(configure: ((OkHttpClient.Builder) -> OkHttpClient.Builder)? = null): okhttp3.OkHttpClient {
        val builder = OkHttpClient.Builder().sslSocketFactory(
            SSLFactory.sslContext.socketFactory,
            SSLFactory.trustManager
        ).hostnameVerifier(SSLFactory.hostnameVerifier)
            .dispatcher(
                Dispatcher(
                    ThreadPools.executor.get()
                )
            )
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(20000L, TimeUnit.MILLISECONDS)
            .writeTimeout(20000L, TimeUnit.MILLISECONDS)

        // The configurer mutates the builder in place; its return value is not used
        configure?.invoke(builder)

        return builder.build()
    }

    /**
     * Appends the current user's session as a query parameter, e.g. resolved path + "?session=" +
     * session, and reads UserManager on every get.
     */
    private val sessionConfigUrl: String
        get() = UrlResolver.resolve("Serviceik/time/getconfig") + "?session=" + UserManager.instance.current().session

    val configUrl: String
        get() = UrlResolver.resolve("Serviceik/time/getconfig")

    /**
     * Because it delegates to a getter, each get() recomputes the URL with the session current at
     * that moment rather than one fixed at client creation.
     */
    private object ConfigUrlSupplier : ConfigUrlProvider {
        override fun get(): String {
            return sessionConfigUrl
        }
    }

    val client: okhttp3.OkHttpClient
        get() {
            // Lock-free fast path; only when no client exists yet does it lock and check again, so
            // concurrent first callers end up sharing one client.
            var instance = clientInstance
            if (instance == null) {
                synchronized(this) {
                    instance = clientInstance
                    if (instance == null) {
                        createMainClient().also { instance = it }.also { clientInstance = it }
                    }
                }
            }
            // Non-null here: either the fast path read a client or the locked block assigned one.
            return instance!!
        }
    val configClient: okhttp3.OkHttpClient
        get() {
            var instance = configClientInstance
            if (instance == null) {
                synchronized(this) {
                    instance = configClientInstance
                    if (instance == null) {
                        createCustomClient().also { instance = it }.also {
                            configClientInstance = it
                        }
                    }
                }
            }
            return instance!!
        }

    private object NoOpLogger : IkOkHttpLogInterceptor.Logger {
        override fun log(message: String?) {}
    }

    private object TrackClientProvider : () -> okhttp3.OkHttpClient {
        override fun invoke(): okhttp3.OkHttpClient {
            return createCustomClient(TrackClientConfigurer.instance)
        }

        object TrackClientConfigurer  {
            /**
             * PrivacyInterceptor is added first, so a refused request never reaches
             * AtomInterceptor.
             */
            val instance: (OkHttpClient.Builder) -> OkHttpClient.Builder =
                { builder ->
                    builder.addInterceptor(PrivacyInterceptor).addInterceptor(AtomInterceptor())
                }

            // Refuses every request until the privacy agreement has been accepted
            private object PrivacyInterceptor : okhttp3.Interceptor {
                override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
                    // The preference is read on every request, so accepting the agreement takes
                    // effect without rebuilding the client; the thrown IOException reaches the
                    // caller as a failed call.
                    if (!Prefs.getBoolean("IS_AGREE_PRIVACY", false).get()) {
                        throw IOException("not permission to request")
                    }
                    return chain.proceed(chain.request())
                }
            }
        }
    }

    val trackClient: OkHttpClient
        get() = trackClientLazy.value

}
