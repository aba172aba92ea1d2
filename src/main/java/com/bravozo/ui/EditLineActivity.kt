package com.bravozo.ui

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bravozo.BaseActivity
import com.bravozo.NullableParcelableBundleDelegate
import com.bravozo.StringBundleDelegate
import com.bravozo.ToolbarArrowBehavior
import com.bravozo.extensions.value
import com.bravozo.model.database.VatCode
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.ui.selectitem.SelectVatCodeView
import com.bravozo.ui.udf.R
import com.bravozo.writeValues
import java.math.BigDecimal
import java.text.NumberFormat

/**
 * Edits one item line of a purchase document: name, quantity, price, discount (%) and VAT code,
 * showing the line total as the numbers change. Started with [createExtras]; [extractResult] reads what it returns.
 */
class EditLineActivity : BaseActivity(true, ToolbarArrowBehavior.Back) {

    data class Result(
        val name: String?,
        val quantity: BigDecimal,
        val priceBeforeDiscount: BigDecimal,
        val discount: BigDecimal,
        val vatCode: String?
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) =
            parcel.writeValues(name, quantity, priceBeforeDiscount, discount, vatCode)

        companion object {
            @JvmField
            val CREATOR = parcelableCreator { Result(it.readNext(), it.readNext(), it.readNext(), it.readNext(), it.readNext()) }
        }
    }

    private val nameView by lazy { findViewById<EditText>(R.id.name) }
    private val quantityView by lazy { findViewById<EditNumber>(R.id.quantity) }
    private val priceView by lazy { findViewById<EditNumber>(R.id.price) }
    private val discountView by lazy { findViewById<EditNumber>(R.id.discount) }
    private val vatCodeView by lazy { findViewById<SelectVatCodeView>(R.id.vatCode) }
    private val totalFormat = NumberFormat.getNumberInstance().apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_line)

        val extras = intent.extras ?: Bundle()
        val line = extras.line
        if (savedInstanceState == null && line != null) {
            nameView.setText(line.name)
            quantityView.decimalValue = line.quantity
            priceView.decimalValue = line.priceBeforeDiscount
            discountView.decimalValue = line.discount
        }
        vatCodeView.init(SelectVatCodeView.Adapter(extras.organisationId, VatCode.Type.INPUT, line?.vatCode))

        listOf(quantityView, priceView, discountView).forEach {
            it.valueListener = CalculateTotalOnValueChange(it.valueListener, this)
        }
        calculateTotal()

        findViewById<Button>(R.id.save).setOnClickListener {
            val result = Result(
                nameView.value,
                quantityView.decimalValue,
                priceView.decimalValue,
                discountView.decimalValue,
                vatCodeView.selectedItemId
            )
            setResult(RESULT_OK, Intent().putExtras(Bundle().apply { this.result = result }))
            finish()
        }
    }

    // quantity × price, less the discount percentage
    fun calculateTotal() {
        val discountFactor = BigDecimal.ONE.subtract(discountView.decimalValue.divide(BigDecimal(100)))
        val total = quantityView.decimalValue.multiply(priceView.decimalValue).multiply(discountFactor)
        findViewById<TextView>(R.id.total).text = totalFormat.format(total)
    }

    companion object {
        private var Bundle.organisationId by StringBundleDelegate()
        private var Bundle.line by NullableParcelableBundleDelegate<Result>()
        private var Bundle.result by NullableParcelableBundleDelegate<Result>()

        fun createExtras(organisationId: String, line: Result): Bundle = Bundle().apply {
            this.organisationId = organisationId
            this.line = line
        }

        fun extractResult(data: Intent?): Result? = data?.extras?.result
    }
}
