/*
 * Singleton Dagger graph built from JlimoApiModule that exposes the repository; the session
 * manager must be passed to the factory when creating it.
 */
package com.sellarel.jlimomapprototype.di

import com.sellarel.jlimomapprototype.data.remote.IJlimoRepo
import com.sellarel.jlimomapprototype.data.remote.IJlimoSessionManager

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [JlimoApiModule::class])
interface JlimoComponent {

    fun jlimoRepo(): IJlimoRepo

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance sessionManager: IJlimoSessionManager): JlimoComponent
    }
}
