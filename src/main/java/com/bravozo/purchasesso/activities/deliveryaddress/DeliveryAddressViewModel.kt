package com.bravozo.purchasesso.activities.deliveryaddress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravozo.extensions.mediate
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.objectbox.entity.Warehouse
import com.bravozo.purchasesso.objectbox.store.WarehouseStore
import com.bravozo.purchasesso.utils.liveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Holds the organisation and its warehouses for one organisation id; results arrive through
 * postValue, so observers get them on the main thread after each background load.
 */
class DeliveryAddressViewModel(private val database: DbHandler, private val store: WarehouseStore) : ViewModel() {

    /**
     * The only input here: both organization and warehouses are derived from this id, so setting
     * it triggers both lookups.
     */
    val organisationId: MutableLiveData<String> by liveData()

    // Reloads the organisation in the background whenever the organisation id changes
    val organization: LiveData<Organisation> =
        organisationId.mediate { organisationId -> GlobalScope.async { postValue(database.getOrganisation(organisationId)) } }

    // Reloads the organisation's warehouses in the background whenever the organisation id changes
    val warehouses: LiveData<List<Warehouse>> =
        organisationId.mediate { organisationId -> GlobalScope.async { postValue(store.findByOrganisationId(organisationId)) } }
}
