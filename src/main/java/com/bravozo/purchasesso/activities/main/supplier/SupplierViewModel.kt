/*
 * Loads one organisation and one of its suppliers from the database and exposes the outcome as
 * observable state. Calling init posts a Params pair, and the state mapping reacts by emitting
 * Loading and then either Success with both records or Failure. Database lookups run on the
 * default dispatcher, while results are posted from a main-dispatcher coroutine.
 */
package com.bravozo.purchasesso.activities.main.supplier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravozo.extensions.mediate
import com.bravozo.purchasesso.OrganisationNotFoundException
import com.bravozo.purchasesso.SupplierNotFoundException
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.db.schema.Supplier
import com.bravozo.purchasesso.utils.Failure
import com.bravozo.purchasesso.utils.Loading
import com.bravozo.purchasesso.utils.State
import com.bravozo.purchasesso.utils.Success
import com.bravozo.purchasesso.utils.liveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SupplierViewModel(private val database: DbHandler) : ViewModel() {
    private val params: MutableLiveData<Params> by liveData()

    // Reloads the organisation and supplier whenever new parameters are posted
    val state: LiveData<State<Data>> = params.mediate { parameters ->
        val result = this
        // Each posted Params starts a separate coroutine in GlobalScope, which is not tied to this
        // view model's lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            result.postValue(Loading)

            try {
                // When the organisation is missing, the supplier query never runs; the null
                // becomes OrganisationNotFoundException, which the catch below reports as Failure.
                val organisation = withContext(Dispatchers.Default) {
                    database.getOrganisation(parameters.organisationId)
                } ?: throw OrganisationNotFoundException(parameters.organisationId)
                val supplier = withContext(Dispatchers.Default) {
                    database.getSupplier(parameters.organisationId, parameters.cardCode)
                } ?: throw SupplierNotFoundException(parameters.cardCode)

                result.postValue(Success(Data(organisation, supplier)))
            } catch (exception: Exception) {
                // Database errors and both not-found exceptions end here as Failure.
                result.postValue(Failure(exception))
            }
        }
    }

    /**
     * Posting ids is what starts a load.
     */
    fun init(organisationId: String, cardCode: String) {
        params.postValue(Params(organisationId, cardCode))
    }

    private data class Params(val organisationId: String, val cardCode: String)
    data class Data(val organisation: Organisation, val supplier: Supplier)
}
