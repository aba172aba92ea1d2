/*
 * Names the three kinds of change to a record: insert, update, remove.
 */
package com.bravozo.model

enum class Operation {
    INSERT,
    UPDATE,
    REMOVE
}
