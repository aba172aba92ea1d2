package com.bravozo.ui

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.Button
import android.widget.EditText
import com.bravozo.BaseActivity
import com.bravozo.NullableParcelableBundleDelegate
import com.bravozo.StringBundleDelegate
import com.bravozo.ToolbarArrowBehavior
import com.bravozo.extensions.value
import com.bravozo.model.database.VatCode
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.ui.selectitem.SelectGLAccountView
import com.bravozo.ui.selectitem.SelectVatCodeView
import com.bravozo.ui.udf.R
import com.bravozo.writeValues
import java.math.BigDecimal

/**
 * Edits one service line of a purchase document: description, price, G/L account and VAT code.
 * Started with [createExtras]; [extractResult] reads what it returns.
 */
class EditServiceItemActivity : BaseActivity(true, ToolbarArrowBehavior.Back) {

    data class Data(
        val description: String?,
        val price: BigDecimal,
        val glAccountCode: String?,
        val vatCode: String?
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValues(description, price, glAccountCode, vatCode)

        companion object {
            @JvmField
            val CREATOR = parcelableCreator { Data(it.readNext(), it.readNext(), it.readNext(), it.readNext()) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_service_item)

        val descriptionView = findViewById<EditText>(R.id.description)
        val priceView = findViewById<EditNumber>(R.id.price)
        val glAccountView = findViewById<SelectGLAccountView>(R.id.glAccount)
        val vatCodeView = findViewById<SelectVatCodeView>(R.id.vatCode)

        val extras = intent.extras ?: Bundle()
        val data = extras.data
        if (savedInstanceState == null && data != null) {
            descriptionView.setText(data.description)
            priceView.decimalValue = data.price
        }
        glAccountView.init(SelectGLAccountView.Adapter(extras.organisationId, data?.glAccountCode))
        vatCodeView.init(SelectVatCodeView.Adapter(extras.organisationId, VatCode.Type.INPUT, data?.vatCode))

        findViewById<Button>(R.id.save).setOnClickListener {
            val result = Data(descriptionView.value, priceView.decimalValue, glAccountView.selectedItemId, vatCodeView.selectedItemId)
            setResult(RESULT_OK, Intent().putExtras(Bundle().apply { this.data = result }))
            finish()
        }
    }

    companion object {
        private var Bundle.organisationId by StringBundleDelegate()
        private var Bundle.data by NullableParcelableBundleDelegate<Data>()

        fun createExtras(organisationId: String, data: Data?): Bundle = Bundle().apply {
            this.organisationId = organisationId
            this.data = data
        }

        fun extractResult(data: Intent?): Data? = data?.extras?.data
    }
}
