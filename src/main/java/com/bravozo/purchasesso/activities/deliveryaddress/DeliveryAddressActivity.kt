package com.bravozo.purchasesso.activities.deliveryaddress

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.bravozo.extensions.zipLiveData
import com.bravozo.purchasesso.BaseActivity
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.utils.observe
import org.koin.android.architecture.ext.viewModelByClass

/** Lets the user pick a delivery address: the organisation's own or one of its warehouses'; the text goes back. */
class DeliveryAddressActivity : BaseActivity() {

    private val viewModel by viewModelByClass(false, DeliveryAddressViewModel::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_address)
        val list = findViewById<ListView>(R.id.addressList)

        val addresses = zipLiveData(viewModel.organization, viewModel.warehouses, null) { organisation, warehouses ->
            // (label, address) pairs; places without an address are left out
            (listOf(organisation.nonNullName to organisation.addressText) +
                warehouses.map { "${it.warehouseCode} - ${it.warehouseName.orEmpty()}" to it.addressText })
                .mapNotNull { (label, address) -> address?.takeIf { it.isNotBlank() }?.let { label to it } }
        }
        observe(addresses) { rows ->
            list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows.map { "${it.first}\n${it.second}" })
            list.setOnItemClickListener { _, _, position, _ ->
                setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_PARAM, rows[position].second))
                finish()
            }
        }
        viewModel.organisationId.value = intent.getStringExtra(ORGANISATION_ID_PARAM)
    }

    companion object {
        private const val PARAM_PREFIX = "com.bravozo.purchasesso.activities.deliveryAddress.params"
        const val ORGANISATION_ID_PARAM = "$PARAM_PREFIX.organisationId"
        const val RESULT_PARAM = "$PARAM_PREFIX.address"

        fun createIntent(context: Context, organisationId: String): Intent =
            Intent(context, DeliveryAddressActivity::class.java).putExtra(ORGANISATION_ID_PARAM, organisationId)

        fun extractResult(data: Intent?): String? = data?.getStringExtra(RESULT_PARAM)
    }
}
