package com.bravozo.ui.udf.view

import com.bravozo.ui.udf.UDF

/**
 * Defines an interface for all views that can represent UDFs.
 */
interface UDFView<T, U : UDF<T>> {

    /**
     * The UDF that is being displayed.
     */
    val udf: U

    /**
     * The value held by the view that will eventually be set into the UDF.
     */
    fun getValue(): T?

    /**
     * Returns true if the UDF has a correct, valid value.
     */
    fun validate(): Boolean

}
