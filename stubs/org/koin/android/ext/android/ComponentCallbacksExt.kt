// Stand-in for Koin 0.9 Android (org.koin.android.ext.android), which no registry serves:
// startKoin sets a fresh context holding the Application (also found as Context) and the
// modules' beans; inject resolves lazily from it.
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import org.koin.dsl.module.Module
import org.koin.standalone.StandAloneContext

fun Application.startKoin(modules: List<Module>) {
    val koinContext = KoinContext()
    StandAloneContext.koinContext = koinContext
    val application = this
    koinContext.beanRegistry.declare(BeanDefinition(clazz = Application::class) { application }.bind(Context::class))
    modules.forEach { it() }
}

inline fun <reified T> ComponentCallbacks.inject(name: String = ""): Lazy<T> =
    lazy { (StandAloneContext.koinContext as KoinContext).get<T>(name) }
