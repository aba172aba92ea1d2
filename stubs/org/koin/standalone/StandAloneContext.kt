// Stand-in for Koin 0.9 (org.koin.standalone), which no registry serves: the process-wide
// context that startKoin sets and the inject helpers resolve from.
package org.koin.standalone

interface StandAloneKoinContext

object StandAloneContext {
    lateinit var koinContext: StandAloneKoinContext
}
