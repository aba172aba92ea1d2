/*
 * Autocomplete field that lists the countries of the organisation in organisationId, loaded from
 * BravozoStore. Countries are labelled by name, while the selection is read and written by country
 * code.
 */
package com.bravozo.ui

import android.content.Context
import android.util.AttributeSet
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.Country
import kotlin.properties.Delegates

class SelectCountryView @JvmOverloads constructor(
    context: Context,
    attrs : AttributeSet? = null
) : ImprovedAutoCompleteTextView<Country>(context, attrs) {

    val selectedCountryCode: String?
        get() = selectedItem?.code

    /**
     * Every assignment calls update(), even when the value is unchanged.
     */
    var organisationId by Delegates.observable<String?>(null) {
        _, _, _ -> update()
    }

    init {
        setThreshold(1)
    }

    override fun getId(position: Int, item: Country)                   = item.id
    override fun getLabel(position: Int, item: Country): String        = item.name
    override fun getCaption(position: Int, item: Country): String?     = null

    override suspend fun loadData(): List<Country> {
        // With no organisation set, this returns an empty list without querying the store.
        return organisationId?.let { BravozoStore.getCountries(it) } ?: listOf()
    }

    /**
     * A null value leaves the text as it is, and a code not found in data clears the text to
     * empty.
     */
    fun setSelectedCountryCode(value: String?) {

        value?.let {
            val countries = data
            val ids       = countries.map { it.code }
            val index     = ids.indexOf(it)

            val label = if (index >= 0) {
                getLabel(index, countries[index])
            } else {
                ""
            }


            setText(label)
        }
    }
}
