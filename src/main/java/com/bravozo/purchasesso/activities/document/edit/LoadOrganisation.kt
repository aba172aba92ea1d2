/*
 * Fetches an organisation by ID from the view model's database on a GlobalScope coroutine and
 * posts it to the given LiveData, first cancelling any earlier fetch held in organisationJob.
 */
package com.bravozo.purchasesso.activities.document.edit

import androidx.lifecycle.MutableLiveData
import com.bravozo.purchasesso.db.schema.Organisation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class LoadOrganisation(private val model: EditDocumentViewModel) : Function2<MutableLiveData<Organisation>, String, Unit> {

    override operator fun invoke(organisation: MutableLiveData<Organisation>,
                                 organisationID: String) {

        model.organisationJob?.cancel()

        model.organisationJob = GlobalScope.async {
            // postValue is used because this block runs on a background coroutine rather than the
            // main thread.
            organisation.postValue(model.database.getOrganisation(organisationID))
        }

    }

}
