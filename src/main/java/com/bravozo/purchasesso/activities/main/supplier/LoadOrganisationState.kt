/*
 * Loads one organisation by id into a LiveData as a State, posting Loading first and then Success
 * or Failure. The function receives the LiveData and the params, starts a coroutine on the main
 * dispatcher, and reads the organisation from the model's database in a child coroutine.
 */
package com.bravozo.purchasesso.activities.main.supplier

import androidx.lifecycle.MutableLiveData
import com.bravozo.purchasesso.OrganisationNotFoundException
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.utils.Failure
import com.bravozo.purchasesso.utils.Loading
import com.bravozo.purchasesso.utils.State
import com.bravozo.purchasesso.utils.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Posts Loading, then the organisation for the given params, or a failure when it is not found.
 */
internal class LoadOrganisationState (
        private val model: SupplierTabViewModel
)  : Function2<MutableLiveData<State<Organisation>>, SupplierTabParams, Unit> {

    override fun invoke(liveData: MutableLiveData<State<Organisation>>, param: SupplierTabParams) {
        // The coroutine runs in GlobalScope, so it is not cancelled with the view model or any
        // lifecycle owner.
        GlobalScope.launch (Dispatchers.Main) {
            // Loading is posted before the lookup, so observers see it ahead of the result.
            liveData.postValue(Loading)

            async {
                // A null result means no organisation has this id.
                val organisation = model.database.getOrganisation(param.organisationId)
                liveData.postValue(
                        if (organisation != null) {
                            Success(organisation)
                        } else {
                            // The failure carries the requested id so observers can tell which
                            // organisation was missing.
                            Failure(OrganisationNotFoundException(param.organisationId))
                        }
                )
            }
        }
    }

}
