/*
 * Keeps the editable lines of a purchase document for a RecyclerView and binds each one to a
 * LineViewHolder with the document currency and the edit flag. Every change to the lines goes
 * through this adapter, which tells the list what changed. When a removed line has a line number,
 * that number is kept in lineNumbersToRemove. documentCurrency must be set before the first bind.
 * Totals are recomputed from the current lines on each call.
 */
package com.bravozo.purchasesso.activities.document.edit

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.extensions.inflate
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.db.schema.DocumentLine
import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore
import org.koin.android.ext.android.inject
import java.math.BigDecimal
import kotlin.properties.Delegates

class LinesAdapter(
    activity: Activity,
    private val isServiceDocument: Boolean,
    private val actionListener: LineViewHolder.ActionListener
) : RecyclerView.Adapter<LineViewHolder>() {
    /**
     * Доступно ли редактирование; при изменении список перерисовывается
     */
    var editionAllowed: Boolean by Delegates.observable(true) { _, _, _ ->
        this.notifyDataSetChanged()
    }

    private val documentLines: MutableList<DocumentLine> = mutableListOf()
    /**
     * Only removed lines with a non-null lineNumber end up here, and duplicates are not filtered.
     */
    private val removedLineNumbers: MutableList<Int> = mutableListOf()

    private val purchaseItemsStore: PurchaseItemsStore by activity.inject()

    lateinit var documentCurrency: String

    fun addLine(documentLine: DocumentLine) {
        documentLines.add(documentLine)
        // After the add, itemCount already counts the new line, so itemCount - 1 is its index.
        notifyItemInserted(itemCount - 1)
    }

    fun updateLine(documentLine: DocumentLine) {
        // The line must already be in the list by equals, or indexOf returns -1.
        notifyItemChanged(documentLines.indexOf(documentLine))
    }

    fun clear() {
        // removedLineNumbers is not cleared here, so earlier removals stay in lineNumbersToRemove.
        documentLines.clear()
        notifyDataSetChanged()
    }

    fun clearPrices() {
        documentLines.forEach {
            // Each line is flagged as fetching its price before resetPrice runs against the store.
            it.isRetrievingPrice = true
            it.resetPrice(purchaseItemsStore)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = documentLines.size

    val lines: List<DocumentLine>
        get() = documentLines

    val lineNumbersToRemove: List<Int>
        get() = removedLineNumbers

    fun getTotalAmount(): BigDecimal {
        return documentLines.map { it.calculateTotalFc() }.fold(BigDecimal.ZERO, BigDecimal::add)
    }

    fun getTotalAmountWithVat(): BigDecimal {
        val totalAmount = documentLines.map { it.calculateTotalFc() }.fold(BigDecimal.ZERO, BigDecimal::add)
        // A null vatSum counts as zero. For example, lines totalling 100 and 50 with VAT 20 and
        // null give 170.
        val totalVat = documentLines.map { it.vatSum ?: BigDecimal.ZERO }.fold(BigDecimal.ZERO, BigDecimal::add)

        return totalAmount.add(totalVat)
    }

    fun isEmpty(): Boolean {
        return documentLines.isEmpty()
    }

    override fun onBindViewHolder(holder: LineViewHolder, position: Int) {
        holder.onBind(documentLines[position], documentCurrency, editionAllowed)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineViewHolder =
        LineViewHolder(
            parent.inflate(R.layout.item_add_document, false),
            isServiceDocument,
            actionListener
        )

    fun removeLineAtPosition(position: Int) {
        documentLines
            .removeAt(position)
            .lineNumber
            ?.let {
                removedLineNumbers.add(it)
            }

        // The notification uses the old position, which is where the line sat before it was
        // removed.
        notifyItemRemoved(position)
    }
}
