// Stand-in for Koin 0.9 (org.koin.core.parameter), which no registry serves: the parameters
// handed to a definition, as the callers build them (a function returning a map).
package org.koin.core.parameter

typealias Parameters = () -> Map<String, Any>
