/*
 * Gives a model a read-only middleware identifier of covariant type T.
 */
package com.bravozo.model

interface MiddlewareModel<out T> {
    val middlewareId: T
}
