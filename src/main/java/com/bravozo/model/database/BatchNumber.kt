/*
 * Holds one batch of an item within an organisation, with its available quantity and optional
 * expiry date stored as Strings through BoxConverters, and implements MiddlewareModel by joining
 * three of its fields into one key.
 */
package com.bravozo.model.database

import com.bravozo.model.BoxConverters
import com.bravozo.model.BoxModel
import com.bravozo.model.MiddlewareModel
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.math.BigDecimal
import org.joda.time.LocalDate

@Entity
data class BatchNumber(

        @Id
        override var id: Long = 0L,

        val organisationId: String,

        val batchNumber: String,

        val batchNumberId: Long,

        @Convert(converter = BoxConverters.BigDecimalConverter::class, dbType = String::class)
        val availableQuantity: BigDecimal,

        @Convert(converter = BoxConverters.LocalDateConverter::class, dbType = String::class)
        val expiryDate: LocalDate?,

        val itemCode: String

) : BoxModel, MiddlewareModel<String> {

    /**
     * For example, organisationId "ORG1", batchNumberId 42 and itemCode "A-7" give "ORG1/42/A-7".
     * The batchNumber text is not part of the key.
     */
    override val middlewareId get() = "$organisationId/$batchNumberId/$itemCode"
}
