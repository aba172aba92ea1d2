/*
 * Stores a unit of measure in ObjectBox, keyed for middleware by organisation, group and code. The
 * optional quantity is persisted as a String through the BigDecimal converter.
 */
package com.bravozo.model.database

import com.bravozo.model.BoxConverters
import com.bravozo.model.BoxModel
import com.bravozo.model.MiddlewareModel
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.math.BigDecimal

/**
 * UnitsOfMeasure are stored in Middleware as "$organisationId/$groupMwId/$code" at a record level
 */
@Entity
data class UnitOfMeasure(
        @Id
        override var id: Long = 0L,
        val mwId: Long,
        val organisationId: String,
        val groupMwId: Long,
        val groupCode: String,
        val code: String,
        val name: String,
        @Convert(converter = BoxConverters.BigDecimalConverter::class, dbType = String::class)
        val quantity: BigDecimal?
): BoxModel, MiddlewareModel<String> {
        /**
         * For example, "ORG", 3 and "KG" give "ORG/3/KG". Neither mwId nor groupCode is part of
         * this key.
         */
        override val middlewareId: String
                get() = "$organisationId/$groupMwId/$code"
}
