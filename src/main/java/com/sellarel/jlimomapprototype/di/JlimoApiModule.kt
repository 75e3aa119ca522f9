/*
 * Dagger wiring for the network stack, built bottom-up. The WebView cookie store is wrapped as an
 * OkHttp CookieJar, and the OkHttp client combines that jar with the token-capturing interceptor.
 * Retrofit builds on the client, and the API service and repository are created from Retrofit.
 * Everything except the interceptor is a singleton.
 */
package com.sellarel.jlimomapprototype.di

import android.webkit.CookieManager

import com.sellarel.jlimomapprototype.data.remote.IJlimoRepo
import com.sellarel.jlimomapprototype.data.remote.IJlimoSessionManager
import com.sellarel.jlimomapprototype.data.remote.JlimoApiService
import com.sellarel.jlimomapprototype.data.remote.JlimoCookieManager
import com.sellarel.jlimomapprototype.data.remote.JlimoRepoImpl
import com.sellarel.jlimomapprototype.utils.Common

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.CookieJar
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class JlimoApiModule {

    //   👉 @Singleton: the instance is created only once within the dependency graph's lifecycle.

    @Singleton
    @Provides
    fun provideCookieManager(): CookieManager {
        // getInstance returns the process-wide WebView cookie store, so this accept setting also
        // applies to any WebView in the app.
        return CookieManager.getInstance().apply {
            setAcceptCookie(true)
        }
    }

    @Singleton
    @Provides
    fun provideCookieJar(
        cookieManager: CookieManager
    ): CookieJar {
        return JlimoCookieManager(cookieManager)
    }

    @Provides
    fun provideJlimoApiInterceptor(
        sessionManager: IJlimoSessionManager
    ): JlimoApiInterceptor {
        // This is not scoped, yet the singleton client below keeps the one instance it received.
        return JlimoApiInterceptor(sessionManager)
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(
        apiInterceptor: JlimoApiInterceptor,
        cookieJar: CookieJar
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(apiInterceptor)
            .cookieJar(cookieJar)
            .build()
    }

    @Singleton
    @Provides
    fun provideRetrofit(
        okHttpClient: OkHttpClient
    ): Retrofit {
        // The base URL is read once, when the singleton Retrofit is first built, so later changes
        // to Common.compBaseurl do not reach it. Retrofit rejects a URL whose path lacks a
        // trailing slash.
        print(Common.compBaseurl)
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(Common.compBaseurl)
            .client(okHttpClient)
            .build()
    }


    @Singleton
    @Provides
    fun provideJlimoApiService(
        retrofit: Retrofit
    ): JlimoApiService {
        return retrofit.create(JlimoApiService::class.java)
    }

    @Singleton
    @Provides
    fun provideJlimoRepository(
        jlimoApiService: JlimoApiService
    ): IJlimoRepo {
        return JlimoRepoImpl(jlimoApiService)
    }
}
