package com.bravozo.ui.withholdingtax

import android.content.Intent
import android.os.Bundle
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import com.bravozo.BaseActivity
import com.bravozo.ToolbarArrowBehavior
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.WithholdingTax_
import com.bravozo.ui.udf.R

/**
 * Lets the user tick withholding tax rates from the `WithholdingTax` box; started and answered with
 * [createExtras] (the ids ticked before / after) and read back with [getSelectedIds].
 */
class WithholdingTaxRatesActivity : BaseActivity(true, ToolbarArrowBehavior.Back) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withholding_tax_rates)

        val rates = BravozoStore.withholdingTaxBox.query().order(WithholdingTax_.code).build().find()
        val listView = findViewById<ListView>(R.id.list)
        listView.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, rates.map { "${it.name} (${it.rate} %)" })
        if (savedInstanceState == null) {
            val selectedIds = intent.extras?.let { getSelectedIds(it) } ?: LongArray(0)
            rates.forEachIndexed { index, rate -> listView.setItemChecked(index, rate.id in selectedIds) }
        }

        findViewById<Button>(R.id.save).setOnClickListener {
            val ids = rates.filterIndexed { index, _ -> listView.isItemChecked(index) }.map { it.id }
            setResult(RESULT_OK, Intent().putExtras(createExtras(ids.toLongArray())))
            finish()
        }
    }

    companion object {
        private const val SELECTED_IDS = "selectedIds"

        fun createExtras(selectedIds: LongArray): Bundle = Bundle().apply { putLongArray(SELECTED_IDS, selectedIds) }

        fun getSelectedIds(bundle: Bundle): LongArray? = bundle.getLongArray(SELECTED_IDS)
    }
}
