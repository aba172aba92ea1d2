/*
 * Koin definition function that hands Koin whatever Middleware.getInstance returns, ignoring
 * lookup parameters.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.middleware.Middleware
import org.koin.dsl.context.ParameterProvider

internal object MiddlewareDefinition : (ParameterProvider) -> Middleware {

    override fun invoke(it: ParameterProvider): Middleware {
        return Middleware.getInstance()
    }
}
