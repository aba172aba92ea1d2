package com.bravozo.model

/**
 * Defines a mutable numeric [id] for objects contained in the model package.
 */
interface BoxModel {
    var id: Long
}
