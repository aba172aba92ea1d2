// Stand-in for Koin 0.9 Android architecture (org.koin.android.architecture.ext), which no
// registry serves, on AndroidX: view models are factories bound to ViewModel, and an owner
// keeps its own instance in its ViewModelStore.
package org.koin.android.architecture.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import org.koin.core.bean.Definition
import org.koin.core.parameter.Parameters
import org.koin.dsl.context.Context
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext
import kotlin.reflect.KClass

inline fun <reified T : ViewModel> Context.viewModel(name: String = "", noinline definition: Definition<T>): BeanDefinition<T> =
    factory(name, definition) bind ViewModel::class

fun <T : ViewModel> LifecycleOwner.viewModelByClass(
    fromActivity: Boolean,
    clazz: KClass<T>,
    key: String? = null,
    name: String? = null,
    parameters: Parameters = emptyParameters()
): Lazy<T> = lazy {
    val owner = (this as? Fragment)?.takeIf { fromActivity }?.requireActivity() ?: this as ViewModelStoreOwner
    val koinContext = StandAloneContext.koinContext as KoinContext
    val factory = object : ViewModelProvider.Factory {
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = koinContext.resolveInstance(clazz, parameters) {
            if (name == null) koinContext.beanRegistry.searchAll(clazz) else koinContext.beanRegistry.searchByName(name, clazz)
        }
    }
    val provider = ViewModelProvider(owner, factory)
    if (key != null) provider.get(key, clazz.java) else provider.get(clazz.java)
}
