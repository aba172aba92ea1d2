/*
 * Each invocation hands back the GLAccount box from BravozoStore's shared boxStore.
 */
package com.bravozo.model

import com.bravozo.model.database.GLAccount
import io.objectbox.Box

object GLAccountBoxProvider : () -> Box<GLAccount> {
    override fun invoke(): Box<GLAccount> = BravozoStore.boxStore.boxFor(GLAccount::class.java)
}
