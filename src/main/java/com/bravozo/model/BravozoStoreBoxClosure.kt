package com.bravozo.model

import io.objectbox.Box

object BravozoStoreBoxClosure : () -> Box<Any> {
    override fun invoke(): Box<Any> = BravozoStore.boxStore.boxFor(Any::class.java)
}
