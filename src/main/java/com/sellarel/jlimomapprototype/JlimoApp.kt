/*
 * Creates the app-wide Dagger component in onCreate, handing it a JlimoSessionManager built on
 * this application; activities read the repository from component.
 */
package com.sellarel.jlimomapprototype

import android.app.Application

import com.sellarel.jlimomapprototype.data.remote.JlimoSessionManager
import com.sellarel.jlimomapprototype.di.DaggerJlimoComponent
import com.sellarel.jlimomapprototype.di.JlimoComponent

class JlimoApp : Application() {

    lateinit var component: JlimoComponent

    override fun onCreate() {
        super.onCreate()
        component = DaggerJlimoComponent.factory().create(JlimoSessionManager(this))
    }
}
