/*
 * Models form fields as a sealed hierarchy in which each subclass fixes the value type and carries
 * an id, name, length limit, required flag and default. The base class builds a display label from
 * name and required. It also holds a mutable type string that sits outside each subclass's
 * data-class equality.
 */
package com.bravozo.ui.udf

import java.util.Date

sealed class UDF<T> {
    abstract var value: T?
    abstract val id: Int
    abstract val name: String
    abstract val maxLength: Int
    abstract val required: Boolean
    abstract val defaultValue: T?
    val displayName: String
        get() {
            // A required field named "Qty" shows as "Qty*"; otherwise the name is shown unchanged.
            return if (required) "$name*" else name
        }
    /**
     * Declared in the body, not a constructor, so copy() of a subclass leaves it null and equals
     * ignores it.
     */
    var dataType: String? = null

    data class UDFInt32(
        override val id: Int,
        override val name: String,
        override var value: Int?,
        override val maxLength: Int,
        override val required: Boolean,
        override val defaultValue: Int?
    ) : UDF<Int>()

    data class UDFString(
        override val id: Int,
        override val name: String,
        override var value: String?,
        override val maxLength: Int,
        override val required: Boolean,
        override val defaultValue: String?
    ) : UDF<String>()

    data class UDFDouble(
        override val id: Int,
        override val name: String,
        override var value: Double?,
        override val maxLength: Int,
        override val required: Boolean,
        override val defaultValue: Double?
    ) : UDF<Double>()

    data class UDFDate(
        override val id: Int,
        override val name: String,
        override var value: Date?,
        override val maxLength: Int,
        override val required: Boolean,
        override val defaultValue: Date?
    ) : UDF<Date>()

    /**
     * The list of choices takes part in equals and hashCode along with the value.
     */
    data class UDFStringDropdown(
        override val id: Int,
        override val name: String,
        override var value: String?,
        override val maxLength: Int,
        override val required: Boolean,
        override val defaultValue: String?,
        val possibleValues: List<PossibleValue<String>>
    ) : UDF<String>()

    /**
     * Strings for dataType, one per scalar value type, with none for the dropdown.
     */
    companion object {
        const val TYPE_STRING = "String"
        const val TYPE_INT32 = "Int32"
        const val TYPE_DOUBLE = "Double"
        const val TYPE_DATE = "Date"
    }
}
