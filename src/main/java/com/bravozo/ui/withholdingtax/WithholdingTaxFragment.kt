/*
 * Shows two tax-liability checkboxes and a button that opens a rate-picker activity, and keeps the
 * picked record ids in memory. getData reads both checkboxes and resolves those ids to codes
 * through an ObjectBox query. Checking the withholding box shows the rates button, and the host
 * can hide either section. getData and the setters call requireView, so they need the view to
 * exist.
 */
package com.bravozo.ui.withholdingtax

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.bravozo.extensions.toggleVisibility
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.WithholdingTax_
import com.bravozo.startActivityForResultOk
import com.bravozo.ui.udf.R
import io.objectbox.kotlin.inValues

class WithholdingTaxFragment : Fragment() {

    data class Data(
        val isDeferredTaxLiable: Boolean,
        val isWithholdingTaxLiable: Boolean,
        val withholdingTaxCodes: List<String>
    )

    /**
     * Ids of withholding tax records picked in the rates screen; it starts empty and is replaced
     * only when a result carries ids.
     */
    private var selectedIds: LongArray = longArrayOf()

    fun getData(): Data {
        val deferredTaxLiable = requireView().findViewById<CheckBox>(R.id.deferredTaxLiable).isChecked
        val withholdingTaxLiable = requireView().findViewById<CheckBox>(R.id.withholdingTaxLiable).isChecked
        val withholdingTaxCodes = getSelectedCodes()

        return Data(deferredTaxLiable, withholdingTaxLiable, withholdingTaxCodes)
    }

    /**
     * Codes come back only while the withholding box is checked, so ids [3, 7] with the box
     * unchecked give an empty list; a null query or result also gives an empty list.
     */
    private fun getSelectedCodes() =
        if (requireView().findViewById<CheckBox>(R.id.withholdingTaxLiable).isChecked) {
            BravozoStore.withholdingTaxBox.query()
                .inValues(WithholdingTax_.id, selectedIds)
                .build()?.find()?.map {
                    it.code
                } ?: emptyList()
        } else {
            emptyList()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_withholding_tax, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This listener fires only on changes, so the button's starting visibility comes from the
        // layout.
        requireView().findViewById<CheckBox>(R.id.withholdingTaxLiable).setOnCheckedChangeListener { _, isChecked ->
            requireView().findViewById<Button>(R.id.withholdingTaxRates).toggleVisibility(isChecked)
        }

        // The current selection goes to the picker so it can start from it.
        requireView().findViewById<Button>(R.id.withholdingTaxRates).setOnClickListener {
            startActivityForResultOk<WithholdingTaxRatesActivity>(
                extras = WithholdingTaxRatesActivity.createExtras(selectedIds)
            ) { result ->
                // Keep the previous selection when no ids come back
                result.data?.extras?.let { WithholdingTaxRatesActivity.getSelectedIds(it) }?.let {
                    selectedIds = it
                }
            }
        }
    }

    /**
     * Hiding does not uncheck the box, so getData still reports its state.
     */
    fun setDeferredTaxEnabled(isEnabled: Boolean) {
        requireView().findViewById<CheckBox>(R.id.deferredTaxLiable).toggleVisibility(isEnabled)
    }

    fun setWithholdingTaxEnabled(isEnabled: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.withholdingTax).toggleVisibility(isEnabled)
    }
}
