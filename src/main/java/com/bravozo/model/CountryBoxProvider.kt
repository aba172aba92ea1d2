/*
 * Each call fetches the Country box from BravozoStore's shared boxStore.
 */
package com.bravozo.model

import com.bravozo.model.database.Country
import io.objectbox.Box

object CountryBoxProvider : () -> Box<Country> {
    override fun invoke(): Box<Country> = BravozoStore.boxStore.boxFor(Country::class.java)
}
