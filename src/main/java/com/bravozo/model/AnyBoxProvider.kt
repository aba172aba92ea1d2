/*
 * Each call returns the box for Any from BravozoStore's shared boxStore.
 */
package com.bravozo.model

import io.objectbox.Box

object AnyBoxProvider : () -> Box<Any> {
    override fun invoke(): Box<Any> = BravozoStore.boxStore.boxFor(Any::class.java)
}
