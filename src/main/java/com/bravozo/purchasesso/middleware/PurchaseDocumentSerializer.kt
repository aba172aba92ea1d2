/*
 * Turns a PurchaseDocument into a JSON object by reflection, emitting only fields marked
 * Expose(serialize = true) and naming each by its SerializedName value, else the field name. Each
 * value is read through its Kotlin property and passed back to the Gson context, so nested types
 * use whatever adapters Gson has registered.
 */
package com.bravozo.purchasesso.middleware

import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.lang.reflect.Type

import kotlin.reflect.jvm.kotlinProperty

class PurchaseDocumentSerializer : JsonSerializer<PurchaseDocument> {
    override fun serialize(document: PurchaseDocument, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        return kotlin.run {
            val jsonObject = JsonObject()
            // Fields with no Expose annotation count as not serializable and are skipped.
            PurchaseDocument::class.java.declaredFields.filter { field ->
                field.getAnnotation(Expose::class.java)?.serialize ?: false
            }.forEach { field ->
                val fieldName = field.getAnnotation(SerializedName::class.java)?.value ?: field.name
                // A field with no matching Kotlin property yields null here, which the context
                // writes as JSON null.
                val fieldValue = field.kotlinProperty?.call(document)

                // A missing approver is left out of the payload entirely
                if((fieldName == "approverId") && (fieldValue == null)) {

                } else {
                    jsonObject.add(fieldName, context.serialize(fieldValue))
                }
            }
            jsonObject
        }
    }
}
