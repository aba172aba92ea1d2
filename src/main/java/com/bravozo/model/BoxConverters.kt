package com.bravozo.model

import com.bravozo.BitMask
import com.bravozo.Flags
import com.bravozo.enabledValues
import com.bravozo.toBitMask

import io.objectbox.converter.PropertyConverter

import java.math.BigDecimal

import org.joda.time.LocalDate
import org.joda.time.format.ISODateTimeFormat

/**
 * ObjectBox property converters for enums, flag enums, [BigDecimal] and [LocalDate].
 */
object BoxConverters {
    /**
     * DB field converter target type is [String]
     */
    abstract class EnumConverter<E : Enum<E>>(
        private val enumClass: Class<E>
    ) : PropertyConverter<E, String> {
        /**
         * @param entityProperty: Value of the enum
         * @return Returns the name of the enum
         */
        override fun convertToDatabaseValue(entityProperty: E?): String? {
            return entityProperty?.name
        }

        /**
         * @param databaseValue: The stored value of the enum
         * @return Returns the valid enum-value if any variant name matches the [databaseValue]. Default [null].
         */
        override fun convertToEntityProperty(databaseValue: String?): E? {
            if (databaseValue == null) return null
            return enumClass.enumConstants
                ?.firstOrNull { it.name == databaseValue }
        }
    }

    /**
     * Enum converter meant for flags, restricts usage on sets of enums sharing the [Flags] interface.
     * DB field converter target type is [Int]
     */
    abstract class EnumFlagConverter<E> (
        private val enumClass: Class<E>
    ) : PropertyConverter<List<E>?, Int> where E : kotlin.Enum<E>, E : Flags {
        override fun convertToDatabaseValue(entityProperty: List<E>?): Int? {
            return toBitMask(entityProperty ?: return null)?.value
        }

        override fun convertToEntityProperty(databaseValue: Int?): List<E>? {
            return enabledValues(BitMask(databaseValue ?: return null), enumClass)
        }
    }

    /**
     * Static DB field converter target type of [String]
     */
    class BigDecimalConverter : PropertyConverter<BigDecimal, String> {
        override fun convertToDatabaseValue(entityProperty: BigDecimal?): String? {
            return entityProperty?.toPlainString()
        }

        override fun convertToEntityProperty(databaseValue: String?): BigDecimal? {
            return if (databaseValue != null) BigDecimal(databaseValue) else null
        }
    }

    /**
     * Static DB field converter target type of [String]
     */
    class LocalDateConverter : PropertyConverter<LocalDate, String> {
        private val format = ISODateTimeFormat.date()
        override fun convertToDatabaseValue(entityProperty: LocalDate?): String? {
            return entityProperty?.let { format.print(it) }
        }

        override fun convertToEntityProperty(databaseValue: String?): LocalDate? {
            return databaseValue?.let { format.parseLocalDate(it) }
        }
    }
}
