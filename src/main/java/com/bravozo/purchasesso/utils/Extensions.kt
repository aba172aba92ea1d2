/*
 * Shared extension helpers for the purchases app cover LiveData creation, observation and pairing,
 * locale-aware number and price formatting, SQLite and Cursor shortcuts, copying edit-screen
 * results into document lines, and the flow that opens a new-document screen. Number formatting
 * goes through one locale-keyed cache, so format and formatPrice reuse one NumberFormat per locale
 * and set its fraction digits before each use. Document creation starts at
 * openCreateDocumentActivity, which for purchase invoices first asks whether the document is for
 * items or services. It then filters organisations, asks the user to pick one when needed and
 * starts the edit activity inside a coroutine launched on the hosting activity.
 */
package com.bravozo.purchasesso.utils

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.preference.Preference
import androidx.preference.PreferenceScreen

import com.crashlytics.android.Crashlytics
import com.bravozo.BaseActivity
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.extensions.showSelectDialog
import com.bravozo.extensions.tinted
import com.bravozo.purchasesso.BaseFragment
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.document.edit.EditDocumentActivity
import com.bravozo.purchasesso.db.schema.DocumentLine
import com.bravozo.purchasesso.db.schema.EmailSetting
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.ui.EditLineActivity
import com.bravozo.ui.EditServiceItemActivity
import com.github.clans.fab.FloatingActionButton
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Returns a Lazy meant for use with by. The MutableLiveData is created on first access and holds
 * no value when initialValue is null.
 */
fun <T> ViewModel.liveData(initialValue: T? = null) = lazy {
    MutableLiveData<T>().apply {
        if (initialValue != null) value = initialValue
    }
}

/**
 * Null emissions are dropped, so observer only ever receives non-null values, and the subscription
 * follows this owner's lifecycle.
 */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, observer: (T) -> Unit) =
    liveData.observe(this, Observer { if (it != null) observer(it) })

// Cached NumberFormat instances, keyed by locale name
private val formatsMap = mutableMapOf<String, NumberFormat>()


/**
 * Each locale gets one NumberFormat, created on the first request and taken from formatsMap
 * afterwards, so two calls with Locale.US return the same object.
 */
fun getNumberFormat(locale: Locale = Locale.getDefault()): NumberFormat {
    val localeName = locale.toString()
    var result = formatsMap[localeName]
    if (result == null) {
        result = NumberFormat.getInstance(locale)
        formatsMap[localeName] = result
    }

    return result
}

/**
 * The cached instance is shared, so fraction digits are set on every call before formatting. With
 * the defaults, 1.5 in an English locale gives "1.50".
 */
fun BigDecimal.format(
    maxFractionDigits: Int = 2,
    minFractionDigits: Int = maxFractionDigits
): String {
    val locale = Locale.getDefault()

    val format = getNumberFormat(locale)
    format.maximumFractionDigits = maxFractionDigits
    format.minimumFractionDigits = minFractionDigits
    return format.format(this)
}

/**
 * trim drops the trailing space when currency is empty: 3 with "" gives "3.00", and 3 with "EUR"
 * gives "3.00 EUR".
 */
fun BigDecimal.formatPrice(
    currency: String,
    maxFractionDigits: Int = 2,
    minFractionDigits: Int = maxFractionDigits
) = "${format(maxFractionDigits, minFractionDigits)} $currency".trim()

/**
 * The label takes the accent colour while this field has focus and the tertiary text colour
 * otherwise. Any focus listener already set on the field is replaced.
 */
fun EditText.setLabel(label: TextView) {
    onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        val color =
            ContextCompat.getColor(context, if (hasFocus) R.color.colorAccent else android.R.color.tertiary_text_light)

        label.setTextColor(color)
    }
}

/**
 * Builds a new list with item first, followed by the elements in iteration order, and leaves the
 * receiver unchanged.
 */
fun <T> Collection<T>.startWith(item: T): List<T> = listOf(item) + this

/**
 * func runs only when both arguments are non-null; otherwise nothing happens.
 */
fun <A, B> notNullCheck(first: A?, second: B?, func: (A, B) -> Unit) {
    if (first != null && second != null) {
        func(first, second)
    }
}

// Emits func's result whenever both sources hold a non-null value
fun <A, B, C> zipLiveData(first: LiveData<A>, second: LiveData<B>, func: (A, B) -> C): LiveData<C> {
    return MediatorLiveData<C>().apply {
        // Holds the latest value from each source. It starts as two nulls, so nothing is emitted
        // until both sources have delivered a non-null value.
        var lastValue: Pair<A?, B?> = null to null

        // postValue hands the result to the main thread, so several quick updates may be merged
        // into the last one.
        val stitchedFunc = {
            lastValue.let { (a, b) ->
                notNullCheck(a, b) { _a, _b ->
                    postValue(
                        func.invoke(
                            _a,
                            _b
                        )
                    )
                }
            }

            Unit
        }

        addSource(first) {
            // Only the first slot is replaced; the second keeps the other source's latest value.
            lastValue = it to lastValue.second
            stitchedFunc()
        }
        addSource(second) {
            lastValue = lastValue.first to it
            stitchedFunc()
        }
    }
}

fun <A, B, C> LiveData<A>.zip(other: LiveData<B>, func: (A, B) -> C): LiveData<C> {
    return zipLiveData(this, other, func)
}

/**
 * The JvmName keeps this function from clashing on the JVM with the zip extension above, since
 * both would compile to a static zip(LiveData, LiveData, Function2).
 */
@JvmName("zipOf")
fun <A, B, C> zip(first: LiveData<A>, second: LiveData<B>, func: (A, B) -> C): LiveData<C> = zipLiveData(first, second, func)

/**
 * The reified type parameter supplies the target class, so a call reads gson.fromJson<Foo>(json).
 */
inline fun <reified T> Gson.fromJson(json: String) =
    fromJson(json, T::class.java)

/**
 * True when sqlite_master has at least one row for a table with this name. use closes the cursor
 * afterwards.
 */
fun SQLiteDatabase.tableExists(tableName: String) =
    rawQuery("SELECT 1 FROM `sqlite_master` WHERE `type` = ? AND `name` = ?", arrayOf("table", tableName)).use {
        it.moveToFirst()
    }

fun SQLiteDatabase.dropTable(tableName: String) {
    // The statement has no IF EXISTS, so execSQL throws SQLException when the table is missing,
    // and tableExists can be checked first.
    execSQL("DROP TABLE `$tableName`")
}

/**
 * getColumnIndexOrThrow throws IllegalArgumentException when the column is not in the result set.
 */
fun Cursor.getDoubleOrThrow(columnName: String) =
    getDouble(getColumnIndexOrThrow(columnName))

fun Cursor.getStringOrThrow(columnName: String) =
    getString(getColumnIndexOrThrow(columnName))

/**
 * Uses the default of two fraction digits, so a quantity of 2 shows as "2.00" in an English
 * locale.
 */
val DocumentLine.quantityFormatted: String
    get() = quantity.format()

/**
 * Writes the edit result into the given line in place and returns that same instance. The stored
 * price is the price before discount, and the exchange rate is reset to 1.
 */
fun EditLineActivity.Result.writeToLine(
    documentLine: DocumentLine,
    currency: String
): DocumentLine {
    documentLine.name = name
    documentLine.quantity = quantity
    documentLine.price = priceBeforeDiscount
    documentLine.discount = discount
    documentLine.currency = currency
    documentLine.exchangeRate = BigDecimal.ONE
    documentLine.vatCode = vatCode
    return documentLine
}

/**
 * Passes the receiver's static type as the calling class to the logError below, which reports the
 * throwable to Crashlytics as a non-fatal exception.
 */
inline fun <reified T> T.logError(throwable: Throwable) {
    logError(T::class.java, throwable)
}

fun logError(callingClass: Class<*>, throwable: Throwable) {
    Crashlytics.logException(throwable)
}

/**
 * Only the three purchase types have email-setting equivalents. Any other type, such as
 * PURCHASE_DELIVERY, maps to null.
 */
fun DocumentType.toEmailSettingDocumentType(): EmailSetting.DocumentType? = when (this) {
    DocumentType.PURCHASE_REQUEST -> EmailSetting.DocumentType.PURCHASE_REQUEST
    DocumentType.PURCHASE_ORDER -> EmailSetting.DocumentType.PURCHASE_ORDER
    DocumentType.PURCHASE_INVOICE -> EmailSetting.DocumentType.PURCHASE_INVOICE
    else -> null
}

/**
 * Returns null when the document type has no email-setting mapping; otherwise it delegates to
 * Organisation's own getEmailSetting overload.
 */
fun Organisation.getEmailSetting(documentType: DocumentType): EmailSetting.Option? =
    documentType.toEmailSettingDocumentType()?.let {
        getEmailSetting(it)
    }

@JvmOverloads
fun FloatingActionButton.setImageDrawableTinted(@DrawableRes imageResId: Int, @ColorInt color: Int = Color.WHITE) {
    // The tint defaults to white. If the drawable lookup yields null, setImageDrawable receives
    // null.
    setImageDrawable(ContextCompat.getDrawable(context, imageResId)?.tinted(color))
}

/**
 * Suspends until the user picks an entry, then returns its key: false for an item invoice and true
 * for a service invoice.
 */
suspend fun Context.openIsServiceDocumentDialog(): Boolean = showSelectDialog(
    titleResId = 0,
    items = mapOf(
        false to getString(R.string.invoice_type_item),
        true to getString(R.string.invoice_type_service)
    )
)

private fun Fragment.startCreateNewDocumentActivity(
    documentType: DocumentType,
    isServiceDocument: Boolean,
    organisations: List<Organisation>
) {
    // The fragment must be attached to a BaseActivity, because this cast throws for any other
    // host.
    val activity = context as BaseActivity

    activity.launch {
        val filteredOrganisations = organisations.filter {
            // Delivery and invoice creation depend on the organisation's matching flag; every
            // other document type accepts all organisations.
            when (documentType) {
                DocumentType.PURCHASE_DELIVERY -> it.createPurchaseDelivery
                DocumentType.PURCHASE_INVOICE -> it.createPurchaseInvoice
                else -> true
            }
        }

        // Ask the user to pick an organisation unless exactly one qualifies
        val organisationId = if (filteredOrganisations.size != 1) {
            // The dialog's keys are organisation ids, so the chosen id is returned directly.
            activity.showSelectDialog(
                titleResId = R.string.dialog_picker_organization_title,
                items = filteredOrganisations.associate { it.id to it.nonNullName }
            )
        } else {
            filteredOrganisations.first().id
        }

        val intent = EditDocumentActivity.createIntent(
            requireContext(),
            organisationId,
            documentType,
            isServiceDocument = isServiceDocument
        )
        activity.startActivity(intent)
    }
}

/**
 * For invoices, the item-or-service question is asked first inside the fragment's coroutine, and
 * the organisation step follows. Every other type goes straight to the organisation step as a
 * non-service document.
 */
fun BaseFragment.openCreateDocumentActivity(documentType: DocumentType, organisations: List<Organisation>) {
    when (documentType) {
        DocumentType.PURCHASE_INVOICE -> launch {
            val isServiceDocument = requireContext().openIsServiceDocumentDialog()

            startCreateNewDocumentActivity(documentType, isServiceDocument, organisations)
        }
        else -> startCreateNewDocumentActivity(documentType, false, organisations)
    }
}

/**
 * A service line is fixed at quantity one, so its line total is set equal to its price.
 */
fun EditServiceItemActivity.Data.writeToDocumentLine(documentLine: DocumentLine) {
    documentLine.apply {
        description = this@writeToDocumentLine.description
        price = this@writeToDocumentLine.price
        lineTotal = this@writeToDocumentLine.price
        glCode = this@writeToDocumentLine.glAccountCode
        vatCode = this@writeToDocumentLine.vatCode
        quantity = BigDecimal.ONE
    }
}

/**
 * The Long is narrowed to Int, so values outside the Int range wrap around.
 */
fun FirebaseRemoteConfig.getInt(key: String) = getLong(key).toInt()

/**
 * Builds a new list of the screen's direct children in index order.
 */
val PreferenceScreen.preferences: List<Preference>
    get() = (0 until preferenceCount).map {
        getPreference(it)
    }

/**
 * Forwards every progress change, whether made by the user or by code. Touch start and stop events
 * are ignored, and any existing listener on the SeekBar is replaced.
 */
fun SeekBar.setOnProgressChangedListener(listener: (progress: Int) -> Unit) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            listener(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    })
}
