/*
 * Records a file path attached to a parent record, which is found by parentId together with
 * parentType. parentType is stored as a String through its nested converter. Only path, parentId
 * and parentType carry Gson @Expose, so id and isSignature stay out of Expose-filtered JSON.
 */
package com.bravozo.model.database

import com.bravozo.model.BoxConverters
import com.bravozo.model.BoxModel
import com.google.gson.annotations.Expose
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.io.File

@Entity
data class Attachment @JvmOverloads constructor(

        @Id
        override var id: Long = 0L,

        @Expose
        val path: String,

        @Expose
        val parentId: Long,

        @Expose
        @Convert(converter = ParentType.Converter::class, dbType = String::class)
        val parentType: ParentType,

        val isSignature: Boolean = false

) : BoxModel {

    enum class ParentType {
        RECEIPT,
        MILEAGE,
        DELIVERY,
        ORDER;

        class Converter : BoxConverters.EnumConverter<ParentType>(ParentType::class.java)
    }

    val file get() = File(path)
}
