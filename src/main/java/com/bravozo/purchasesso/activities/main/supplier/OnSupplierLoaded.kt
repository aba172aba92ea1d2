/*
 * Watches the supplier screen's state and, when it carries loaded data, puts the supplier's
 * combined name and the organisation name in the action bar and sets up the floating button.
 * Pressing the button picks a purchase document type from the current pager tab. For invoices
 * only, it asks whether the document is a service document. It then opens the document editor for
 * this organisation and the supplier's card code. Each successful state sets a new click listener,
 * so the button always uses the most recently loaded data.
 */
package com.bravozo.purchasesso.activities.main.supplier

import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.document.edit.EditDocumentActivity
import com.bravozo.purchasesso.utils.State
import com.bravozo.purchasesso.utils.onSuccess
import com.bravozo.purchasesso.utils.openIsServiceDocumentDialog
import com.github.clans.fab.FloatingActionButton
import kotlinx.coroutines.launch

class OnSupplierLoaded<T>(private val activity: SupplierActivity) : Observer<T> {
    override fun onChanged(t: T) {
        // A null state returns early and leaves the action bar and button as they were.
        if (t == null) return

        // Only the State class is checked at runtime, so a wrong data type would fail later, where
        // the data is read.
        @Suppress("UNCHECKED_CAST")
        (t as State<SupplierViewModel.Data>)
            .onSuccess { data ->
                activity.apply {
                    supportActionBar?.title = data.supplier.combinedName

                    supportActionBar?.subtitle = data.organisation.name

                    findViewById<FloatingActionButton>(R.id.floatingActionButton).setOnClickListener {
                        // The document type to create follows the currently shown tab
                        val position = findViewById<ViewPager>(R.id.viewPager).currentItem
                        // For example, tabs 0 and 1 both create a purchase order and tab 3 creates
                        // an invoice. Any other tab index throws inside the click handler.
                        val documentType = when(position) {
                            0, 1 -> DocumentType.PURCHASE_ORDER
                            2 -> DocumentType.PURCHASE_DELIVERY
                            3 -> DocumentType.PURCHASE_INVOICE
                            else -> throw java.lang.IllegalArgumentException()
                        }
                        // The intent is built only after the service-document answer is known. For
                        // orders and deliveries that answer is always false.
                        launch {
                            val organisationId = data.organisation.id
                            // Only purchase invoices ask whether they are service documents
                            val serviceDocument = if (documentType == DocumentType.PURCHASE_INVOICE) {
                                activity.openIsServiceDocumentDialog()
                            } else false
                            val intent = EditDocumentActivity.createIntent(
                                activity,
                                organisationId,
                                documentType,
                                cardCode = data.supplier.cardCode,
                                isServiceDocument = serviceDocument
                            )
                            startActivity(intent)
                        }
                    }
                }
            }
    }
}
