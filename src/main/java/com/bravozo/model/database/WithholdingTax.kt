/*
 * Persists a withholding tax in ObjectBox with an index on code, and marks its fields for Gson;
 * the category enum is saved as a string, and the code is the middleware key.
 */
package com.bravozo.model.database

import com.bravozo.model.BoxConverters
import com.bravozo.model.BoxModel
import com.bravozo.model.MiddlewareModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index

@Entity
data class WithholdingTax (
    @Id
    override var id: Long = 0,
    @Expose
    @Index
    val code: String,
    @Expose
    val name: String,
    @Expose
    val rate: Int,
    @Expose
    @Convert(converter = Category.Converter::class, dbType = String::class)
    val category: Category
): BoxModel, MiddlewareModel<String> {

    override val middlewareId: String
        get() = code

    enum class Category {
        /**
         * Gson writes and reads "I" for this constant instead of its name.
         */
        @SerializedName("I")
        INVOICE,
        @SerializedName("P")
        PAYMENT;

        class Converter : BoxConverters.EnumConverter<Category>(Category::class.java)
    }
}
