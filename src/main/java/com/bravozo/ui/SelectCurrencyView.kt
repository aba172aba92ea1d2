/*
 * Offers an autocomplete field of currency codes for one organisation. Typing is limited to at
 * most three capital letters, and each suggestion is one of that organisation's currencies from
 * BravozoStore, labelled by its code and captioned by its name.
 */
package com.bravozo.ui

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet

import com.bravozo.model.BravozoStore
import com.bravozo.model.database.Currency

import kotlin.properties.Delegates

class SelectCurrencyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ImprovedAutoCompleteTextView<Currency>(context, attrs) {

    /**
     * Every assignment calls update(), even when the value is unchanged or null.
     */
    var organisationId by Delegates.observable<String?>(null) { _, _, _ ->
        update()
    }

    init {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // A threshold of 1 lets suggestions appear after the first typed character.
        threshold = 1
        filters += listOf(InputFilter.AllCaps(), InputFilter.LengthFilter(3))
    }

    override fun getId(position: Int, item: Currency) = item.id

    override fun getLabel(position: Int, item: Currency) = item.code

    override fun getCaption(position: Int, item: Currency) = item.name

    override suspend fun loadData(): List<Currency> {
        // With no organisation set, no currencies are offered.
        return organisationId?.let { BravozoStore.getCurrencies(it) } ?: emptyList()
    }
}
