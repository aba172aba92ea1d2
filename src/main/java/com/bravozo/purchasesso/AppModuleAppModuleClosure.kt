package com.bravozo.purchasesso

import org.koin.android.architecture.ext.viewModel
import org.koin.dsl.context.Context

/** The declarations of [appModule]: the beans 1x1..1x15, then the view models 1x16..1x20. */
internal object AppModuleAppModuleClosure : (Context) -> Unit {

    override fun invoke(context: Context) = with(context) {
        bean(definition = AppModuleAppModuleClosure1x1(this))
        bean(definition = AppModuleAppModuleClosure1x2(this))
        bean(definition = AppModuleAppModuleClosure1x3(this))
        bean(definition = AppModuleAppModuleClosure1x4)
        bean(definition = AppModuleAppModuleClosure1x5)
        bean(definition = AppModuleAppModuleClosure1x6(this))
        bean(definition = AppModuleAppModuleClosure1x7)
        bean(definition = AppModuleAppModuleClosure1x8(this))
        bean(definition = AppModuleAppModuleClosure1x9(this))
        bean(definition = AppModuleAppModuleClosure1x10(this))
        bean(definition = AppModuleAppModuleClosure1x11(this))
        bean(definition = AppModuleAppModuleClosure1x12(this))
        bean(definition = AppModuleAppModuleClosure1x13(this))
        bean(definition = AppModuleAppModuleClosure1x14(this))
        bean(definition = AppModuleAppModuleClosure1x15(this))

        viewModel(definition = AppModuleAppModuleClosure1x16(this))
        viewModel(definition = AppModuleAppModuleClosure1x17(this))
        viewModel(definition = AppModuleAppModuleClosure1x18(this))
        viewModel(definition = AppModuleAppModuleClosure1x19(this))
        viewModel(definition = AppModuleAppModuleClosure1x20(this))
        Unit
    }
}
