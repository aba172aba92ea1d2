/*
 * Koin definition function that builds the Gson converter through MiddlewareConfig, registering
 * PurchaseDocumentSerializer for the PurchaseDocument type; lookup parameters are unused.
 */
package com.bravozo.purchasesso

import androidx.core.util.Pair
import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import com.bravozo.purchasesso.middleware.PurchaseDocumentSerializer
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.dsl.context.ParameterProvider

internal object GsonDefinition : (ParameterProvider) -> Gson {

    override fun invoke(it: ParameterProvider): Gson {
        // The anonymous TypeToken subclass captures PurchaseDocument as a reflective Type, which
        // is paired with its serializer.
        return MiddlewareConfig.buildGsonConverter(
            Pair(
                object : TypeToken<PurchaseDocument>() {}.type,
                PurchaseDocumentSerializer()
            )
        )
    }
}
