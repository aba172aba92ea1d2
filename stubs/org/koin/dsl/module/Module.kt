// Stand-in for Koin 0.9 (org.koin.dsl.module), which no registry serves: a module is a
// function that declares its beans into the context startKoin has set.
package org.koin.dsl.module

import org.koin.KoinContext
import org.koin.dsl.context.Context
import org.koin.standalone.StandAloneContext

typealias Module = () -> Context

fun applicationContext(init: Context.() -> Unit): Module =
    { Context("ROOT", StandAloneContext.koinContext as KoinContext).apply(init) }
