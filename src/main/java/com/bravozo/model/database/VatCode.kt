/*
 * Persists a VAT code in ObjectBox, saving its decimal rate and input/output type as strings
 * through converters, and keys it for the middleware by code.
 */
package com.bravozo.model.database

import com.bravozo.model.BoxConverters
import com.bravozo.model.BoxModel
import com.bravozo.model.MiddlewareModel

import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

import java.math.BigDecimal

@Entity
data class VatCode(
    @Id
    override var id: Long = 0,
    val organisationId: String,
    val code: String,
    val name: String,
    @Convert(converter = BoxConverters.BigDecimalConverter::class, dbType = String::class)
    val rate: BigDecimal? = BigDecimal.ZERO,
    @Convert(converter = Type.Converter::class, dbType = String::class)
    val type: Type
) : BoxModel, MiddlewareModel<String> {

    /**
     * Unlike the unit-of-measure group's key, this one leaves out the organisation.
     */
    override val middlewareId: String
        get() = code

    enum class Type {
        INPUT, OUTPUT;

        /**
         * Lets ObjectBox save the enum as a string through the shared enum converter.
         */
        class Converter : BoxConverters.EnumConverter<Type>(Type::class.java)
    }

}
