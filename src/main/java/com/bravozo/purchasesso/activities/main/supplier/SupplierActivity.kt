package com.bravozo.purchasesso.activities.main.supplier

import android.content.Context
import android.content.Intent
import com.bravozo.purchasesso.BaseActivity

class SupplierActivity : BaseActivity() {

    companion object {
        private const val PARAM_PREFIX = "com.bravozo.purchasesso.activities.supplier.params"
        const val ORGANISATION_ID_PARAM = "$PARAM_PREFIX.organisationId"
        const val CARD_CODE_PARAM = "$PARAM_PREFIX.cardCode"

        @JvmStatic
        fun createIntent(context: Context, organisationId: String, cardCode: String): Intent =
            Intent(context, SupplierActivity::class.java)
                .putExtra(ORGANISATION_ID_PARAM, organisationId)
                .putExtra(CARD_CODE_PARAM, cardCode)
    }
}
