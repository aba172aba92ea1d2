package com.bravozo.ui.batchnumbers

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class BatchNumberAddActivityAdapterClosure1x1(activity: BatchNumberAddActivity) :
    FunctionReference(1, activity),
    (BatchNumberAdapterItem) -> Unit {

    override val name = "onAdapterItemClicked"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(BatchNumberAddActivity::class.java)

    override fun getSignature(): String =
        "onAdapterItemClicked(Lcom/bravozo/ui/batchnumbers/BatchNumberAdapterItem;)V"

    override fun invoke(p1: BatchNumberAdapterItem) {
        (receiver as BatchNumberAddActivity).onAdapterItemClicked(p1)
    }
}
