/*
 * Drives an external label-printing app through explicit service intents. Every label, for text
 * and templates alike, goes out through the template print method, which sends the template and
 * its placeholder values to the driver's service. The payment, delivery and sales printers each
 * first check that the driver app is installed, then send a header label, one label per entry and
 * a totals label, and finish with the footer. Bitmaps take a separate asynchronous path through a
 * print task, which reports back through a result receiver. That receiver deletes the temporary
 * picture from the shared storage field and then calls the caller's listener.
 */
package com.bravozo.commons.datainterface.printing

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Parcel
import android.os.ResultReceiver
import android.widget.Toast

import com.bravozo.commons.datainterface.R
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.bravozo.commons.datainterface.printing.printable.PrintableDelivery
import com.bravozo.commons.datainterface.printing.printable.PrintablePayment
import com.bravozo.commons.datainterface.printing.printable.PrintableSales

import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.text.NumberFormat
import java.util.HashMap
import java.util.UUID

import org.joda.time.format.DateTimeFormat

/**
 * Only the application context is kept. Formats are fixed from the given context's locale when the
 * printer is constructed, so later locale changes are not picked up by an existing instance.
 */
internal class ZebraPrinter(context: Context) : Printer() {

    companion object {
        /**
         * Mutable package name, read on every call. The install check, the store links and the
         * print service component all use it, so changing it redirects all three.
         */
        var DRIVER_PACKAGE = "com.zebra.printconnect"
    }

    /**
     * Holding the application context avoids keeping an Activity alive. Because this is not an
     * Activity context, activities started from it need FLAG_ACTIVITY_NEW_TASK.
     */
    val context = context.applicationContext

    /**
     * The bitmap path writes pictures here, and the result receiver deletes them through
     * task.printer.picturesStorage once the service reports back.
     */
    val picturesStorage = PrintingPicturesStorage()

    private val dateFormat = DateTimeFormat.shortDate()
    private val dateTimeFormat = DateTimeFormat.shortDateTime()
    /**
     * Always gives exactly two decimals with grouping. In an English locale, for example, 1234.5
     * becomes "1,234.50".
     */
    private val currencyFormat =
        NumberFormat
            .getInstance(context.resources.configuration.locale)
            .apply {
                isGroupingUsed = true
                minimumFractionDigits = 2
                maximumFractionDigits = 2
            }

    /**
     * Gives between one and three decimals. For example, 2 becomes "2.0" and 1.23456 rounds to
     * "1.235" in an English locale.
     */
    private val quantityFormat =
        NumberFormat
            .getInstance(context.resources.configuration.locale)
            .apply {
                isGroupingUsed = true
                minimumFractionDigits = 1
                maximumFractionDigits = 3
            }

    /**
     * Returns true only when the driver package is installed. NameNotFoundException is the signal
     * that it is missing.
     */
    override fun checkPrerequisites() =
        try {
            context.packageManager.getPackageInfo(
                    DRIVER_PACKAGE,
                    PackageManager.GET_ACTIVITIES
                )
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    override fun attemptInstallPrerequisites() {
        try {
            // Tries the store app's market: scheme first. If no activity handles that URI, the
            // catch falls back to the store's web page.
            context.startActivity(
                Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$DRIVER_PACKAGE")
                    )
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "https://play.google.com/store/apps/details?id=$DRIVER_PACKAGE"
                        )
                    )
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        // The toast is shown after whichever store screen was launched, telling the user why they
        // left the app.
        Toast.makeText(
                context,
                R.string.bravozo_printing_zebra_app_missing,
                Toast.LENGTH_LONG
            )
            .show()
    }

    @Suppress("MagicNumber", "NestedBlockDepth")
    override fun print(
        template: String,
        vararg arguments: TemplateArgument
    ) {
        // An explicit component is set, so only the driver's template service receives the label.
        val printIntent =
            Intent().apply {
                component =
                    ComponentName(
                        DRIVER_PACKAGE,
                        "com.zebra.printconnect.print.TemplatePrintWithContentService"
                    )

                putExtra(
                    "com.zebra.printconnect.PrintService.TEMPLATE_DATA",
                    try {
                        // The template travels as UTF-8 bytes rather than as a String extra.
                        template.toByteArray(StandardCharsets.UTF_8)
                    } catch (e: UnsupportedEncodingException) {
                        null
                    }
                )

                // The variable map is attached only when there are arguments, so fixed labels such
                // as the footer carry no VARIABLE_DATA. The keys must match the %var_...%
                // placeholders in the template text. On duplicate keys, the later argument
                // overwrites the earlier one.
                if (arguments.isNotEmpty()) {
                    val argumentsMap = HashMap<String, String?>()
                    for (argument in arguments) {
                        argumentsMap[argument.first] = argument.second
                    }
                    putExtra(
                        "com.zebra.printconnect.PrintService.VARIABLE_DATA",
                        argumentsMap
                    )
                }
            }

        // Fire-and-forget: nothing is returned, and this method does not check prerequisites
        // itself, so callers at the document level do that first.
        context.startService(printIntent)
    }

    @SuppressLint("StaticFieldLeak")
    override fun print(
        bitmap: Bitmap,
        listener: ((Boolean) -> Unit)?
    ) {
        // A random UUID serves as the file name, so parallel bitmap prints do not overwrite each
        // other's temporary picture. The thread-pool executor lets several tasks run at once. The
        // listener later receives true only when the service's result code is 0.
        PrintBitmapTask(this, bitmap, UUID.randomUUID().toString(), listener)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    @Suppress("MagicNumber", "LongMethod")
    override fun print(document: PrintablePayment) {
        // When the driver is missing, nothing is printed. The user is sent to install it instead.
        if (!checkPrerequisites()) {
            return attemptInstallPrerequisites()
        }

        // A signed-in user with a non-null name is required. Otherwise the !! throws a
        // NullPointerException before any label is sent.
        val userName = BravozoAccountManager[context].user?.name!!

        // Header label. The customer, organization and user values fill the placeholders, and only
        // the payment date, not the time, goes into %var_datetime%.
        print(
            """
            ${"\u0010"}CT~~CD,~CC^~CT~
            ^XA~TA000~JSN^LT0^MNN^MTD^PON^PMN^LH0,0^JMA^PR6,6~SD15^JUS^LRN^CI0^XZ
            ^XA
            ^MMT
            ^PW516
            ^LL0188
            ^LS0
            ^FO6,3^GB503,0,5^FS
            ^FO6,35^GB503,0,5^FS
            ^FT501,158^A0I,18,13^FB487,1,0,C^FH\^FDFROM^FS
            ^FT501,130^A0I,29,28^FB487,1,0,C^FH\^FD%var_organization%^FS
            ^FT501,106^A0I,18,13^FB487,1,0,C^FH\^FDTO^FS
            ^FT501,78^A0I,29,28^FB487,1,0,C^FH\^FD%var_customer%^FS
            ^FT472,50^A0I,20,19^FB429,1,0,C^FH\^FD%var_docid%^FS
            ^FT509,14^A0I,20,19^FH\^FD%var_user%^FS
            ^FT362,14^A0I,20,19^FB356,1,0,R^FH\^FD%var_datetime%^FS
            ^PQ1,0,1,Y^XZ

            """.trimIndent(),
            TemplateArgument("%var_organization%", document.organizationName),
            TemplateArgument("%var_customer%", document.customerName),
            TemplateArgument("%var_docid%", "Payment confirmation"),
            TemplateArgument("%var_user%", userName),
            TemplateArgument(
                "%var_datetime%",
                document.paymentDate.toString(dateFormat)
            )
        )
        // One label per settled document, so an empty list prints none. These amounts use plain
        // toString, not currencyFormat, unlike the totals below.
        document.documents.forEach {
            print(
                """
                ${"\u0010"}CT~~CD,~CC^~CT~
                ^XA~TA000~JSN^LT0^MNN^MTD^PON^PMN^LH0,0^JMA^PR6,6~SD15^JUS^LRN^CI0^XZ
                ^XA
                ^MMT
                ^PW516
                ^LL66
                ^LS0
                ^FT511,40^A0I,24,23^FH\^FD%var_itemname%^FS
                ^FT351,40^A0I,24,23^FB347,1,0,R^FH\^FD%var_date%^FS
                ^FT509,12^A0I,22,21^FH\^FD%var_total%^FS
                ^FT332,12^A0I,22,21^FB126,1,0,C^FH\^FD%var_paid%^FS
                ^FT362,12^A0I,22,21^FB356,1,0,R^FH\^FD%var_owing%^FS
                ^PQ1,0,1,Y^XZ

                """.trimIndent(),
                TemplateArgument("%var_itemname%", "${it.type} #${it.number}"),
                TemplateArgument(
                    "%var_date%",
                    "Date: ${it.date.toString(dateFormat)}"
                ),
                TemplateArgument("%var_total%", "Total: ${it.total}"),
                TemplateArgument("%var_paid%", "Paid: ${it.paidAmount}"),
                TemplateArgument(
                    "%var_owing%",
                    "Owing: ${it.amountLeftToPay}  ${it.currency}"
                )
            )
        }
        // Totals label. Both amounts go through currencyFormat and are followed by the document's
        // currency code.
        print(
            """
            ${"\u0010"}CT~~CD,~CC^~CT~
            ^XA~TA000~JSN^LT0^MNN^MTD^PON^PMN^LH0,0^JMA^PR6,6~SD15^JUS^LRN^CI0^XZ
            ^XA
            ^MMT
            ^PW516
            ^LL082
            ^LS0
            ^FO6,72^GB504,0,5^FS
            ^FT410,40^A0I,28,26^FH\^FDTOTAL PAID:^FS
            ^FT349,40^A0I,31,33^FB343,1,0,R^FH\^FD%var_total%^FS
            ^FT410,07^A0I,28,26^FH\^FDStill owing:^FS
            ^FT349,07^A0I,31,33^FB343,1,0,R^FH\^FD%var_owing%^FS
            ^PQ1,0,1,Y^XZ

            """.trimIndent(),
            TemplateArgument(
                "%var_total%",
                "${currencyFormat.format(document.totalPaid)} ${document.currency}"
            ),
            TemplateArgument(
                "%var_owing%",
                "${currencyFormat.format(document.totalLeftToPay)} ${document.currency}"
            )
        )

        printFooter()
    }

    @Suppress("MagicNumber", "LongMethod")
    override fun print(document: PrintableDelivery) {
        if (!checkPrerequisites()) {
            return attemptInstallPrerequisites()
        }

        // Same precondition as for payments: a missing user or name throws before printing.
        val userName = BravozoAccountManager[context].user?.name!!

        // Header label. When deliveryTime is null, the date slot reads "Not delivered yet" instead
        // of a formatted date and time.
        print(
            """
            ${"\u0010"}CT~~CD,~CC^~CT~
            ^XA~TA000~JSN^LT0^MNN^MTD^PON^PMN^LH0,0^JMA^PR6,6~SD15^JUS^LRN^CI0^XZ
            ^XA
            ^MMT
            ^PW516
            ^LL0128
            ^LS0
            ^FO6,3^GB503,0,5^FS
            ^FO6,35^GB503,0,5^FS
            ^FT501,78^A0I,29,28^FB487,1,0,C^FH\^FD%var_organization%^FS
            ^FT472,47^A0I,20,19^FB429,1,0,C^FH\^FD%var_docid%^FS
            ^FT509,14^A0I,20,19^FH\^FD%var_user%^FS
            ^FT362,14^A0I,20,19^FB356,1,0,R^FH\^FD%var_datetime%^FS
            ^PQ1,0,1,Y^XZ

            """.trimIndent(),
            TemplateArgument("%var_organization%", document.organizationName),
            TemplateArgument("%var_docid%", "${document.type} #${document.docNumber}"),
            TemplateArgument("%var_user%", userName),
            TemplateArgument(
                "%var_datetime%",
                document.deliveryTime?.toString(dateTimeFormat)
                    ?: "Not delivered yet"
            )
        )

        // One label per item. A null itemName prints as empty, and the quantity is formatted by
        // quantityFormat, so 3 prints as "x3.0".
        document.items.forEach {
            print(
                """
                ${"\u0010"}CT~~CD,~CC^~CT~
                ^XA~TA000~JSN^LT0^MNN^MTD^PON^PMN^LH0,0^JMA^PR6,6~SD15^JUS^LRN^CI0^XZ
                ^XA
                ^MMT
                ^PW516
                ^LL52
                ^LS0
                ^FT511,15^A0I,26,25^FH\^FD%var_itemname%^FS
                ^FT351,15^A0I,26,26^FB347,1,0,R^FH\^FDx%var_price%^FS
                ^PQ1,0,1,Y^XZ

                """.trimIndent(),
                TemplateArgument("%var_itemname%", it.itemName.orEmpty()),
                TemplateArgument("%var_price%", quantityFormat.format(it.quantity))
            )
        }

        // Totals label with the contact person's name under the signature caption. A null name
        // becomes empty.
        print(
            """
            ${"\u0010"}CT~~CD,~CC^~CT~
            ^XA~TA000~JSN^LT0^MNN^MTD^PON^PMN^LH0,0^JMA^PR6,6~SD15^JUS^LRN^CI0^XZ
            ^XA
            ^MMT
            ^PW516
            ^LL091
            ^LS0
            ^FO6,32^GB504,0,5^FS
            ^FT510,57^A0I,31,30^FH\^FDTOTAL:^FS
            ^FT349,57^A0I,31,33^FB343,1,0,R^FH\^FD%var_total%^FS
            ^FT510,04^A0I,20,20^FH\^FDCustomer Signature:^FS
            ^FT505,04^A0I,23,22^FB497,1,0,R^FH\^FD%var_customername%^FS
            ^PQ1,0,1,Y^XZ

            """.trimIndent(),
            TemplateArgument(
                "%var_total%",
                "${currencyFormat.format(document.total)} ${document.currency}"
            ),
            TemplateArgument(
                "%var_customername%",
                document.contactPersonName.orEmpty()
            )
        )

        // When a signature exists, the footer is sent from the bitmap listener, so it goes out
        // only after the signature print has reported back. The listener ignores the boolean, so
        // the footer follows whether the signature succeeded or failed. Without a signature, the
        // footer is sent at once.
        document.signature?.let {
            print(it) { printFooter() }
        } ?: run { printFooter() }
    }

    @Suppress("MagicNumber", "LongMethod")
    override fun print(document: PrintableSales) {
        if (!checkPrerequisites()) {
            return attemptInstallPrerequisites()
        }

        // Same precondition: a signed-in user with a name is required.
        val userName = BravozoAccountManager[context].user?.name!!

        // Header label. A null or blank customerName makes the label show customerCardCode
        // instead. For example, a name of "  " shows the card code.
        print(
            """
            ${"\u0010"}CT~~CD,~CC^~CT~
            ^XA~TA000~JSN^LT0^MNN^MTD^PON^PMN^LH0,0^JMA^PR6,6~SD15^JUS^LRN^CI0^XZ
            ^XA
            ^MMT
            ^PW516
            ^LL0128
            ^LS0
            ^FO6,3^GB503,0,5^FS
            ^FO6,35^GB503,0,5^FS
            ^FT501,78^A0I,29,28^FB487,1,0,C^FH\^FD%var_organization%^FS
            ^FT509,47^A0I,20,19^FH\^FD%var_customernameorcardcode%^FS
            ^FT362,47^A0I,20,19^FB356,1,0,R^FH\^FD%var_docid%^FS
            ^FT509,14^A0I,20,19^FH\^FD%var_user%^FS
            ^FT362,14^A0I,20,19^FB356,1,0,R^FH\^FD%var_datetime%^FS
            ^PQ1,0,1,Y^XZ

            """.trimIndent(),
            TemplateArgument("%var_organization%", document.organizationName),
            TemplateArgument(
                "%var_customernameorcardcode%",
                if (document.customerName.isNullOrBlank()) document.customerCardCode
                else document.customerName ?: throw NullPointerException()
            ),
            TemplateArgument("%var_docid%", "${document.type} #${document.docNumber}"),
            TemplateArgument("%var_user%", userName),
            TemplateArgument(
                "%var_datetime%",
                document.dueDate.toString(dateFormat)
            )
        )

        // One label per sales line, with the quantity formatted the same way as for delivery
        // items.
        document.lines.forEach {
            print(
                """
                ${"\u0010"}CT~~CD,~CC^~CT~
                ^XA~TA000~JSN^LT0^MNN^MTD^PON^PMN^LH0,0^JMA^PR6,6~SD15^JUS^LRN^CI0^XZ
                ^XA
                ^MMT
                ^PW516
                ^LL52
                ^LS0
                ^FT511,15^A0I,26,25^FH\^FD%var_itemname%^FS
                ^FT351,15^A0I,26,26^FB347,1,0,R^FH\^FDx%var_price%^FS
                ^PQ1,0,1,Y^XZ

                """.trimIndent(),
                TemplateArgument("%var_itemname%", it.name),
                TemplateArgument("%var_price%", quantityFormat.format(it.quantity))
            )
        }

        // Totals label. relevantTotalAmount is formatted with two decimals and followed by the
        // currency code.
        print(
            """
            ${"\u0010"}CT~~CD,~CC^~CT~
            ^XA~TA000~JSN^LT0^MNN^MTD^PON^PMN^LH0,0^JMA^PR6,6~SD15^JUS^LRN^CI0^XZ
            ^XA
            ^MMT
            ^PW516
            ^LL041
            ^LS0
            ^FO6,32^GB504,0,5^FS
            ^FT510,07^A0I,31,30^FH\^FDTOTAL:^FS
            ^FT349,07^A0I,31,33^FB343,1,0,R^FH\^FD%var_total%^FS
            ^PQ1,0,1,Y^XZ

            """.trimIndent(),
            TemplateArgument(
                "%var_customername%",
                document.contactPersonName.orEmpty()
            ),
            TemplateArgument(
                "%var_total%",
                "${currencyFormat.format(document.relevantTotalAmount)} ${document.currency}"
            )
        )

        printFooter()
    }

    /**
     * Fixed closing label with no placeholders, so it is sent without a variable map.
     */
    private fun printFooter() =
        print(
            """
            ${"\u0010"}CT~~CD,~CC^~CT~
            ^XA~TA000~JSN^LT0^MNN^MTD^PON^PMN^LH0,0^JMA^PR6,6~SD15^JUS^LRN^CI0^XZ
            ^XA
            ^MMT
            ^PW516
            ^LL0124
            ^LS0
            ^FO22,122^GB474,0,2^FS
            ^FT495,93^A0I,20,20^FB473,1,0,C^FH\^FDPowered by:^FS
            ^FT495,63^A0I,25,24^FB473,1,0,C^FH\^FDWWW.PRINTVENDOR.EXAMPLE^FS
            ^PQ1,0,1,Y^XZ

            """.trimIndent()
        )

    /**
     * De- and re-serializes the receiver through a [Parcel], so that only a plain
     * [ResultReceiver] is passed to the service.
     */
    fun buildIpcSafeReceiver(actualReceiver: ResultReceiver): ResultReceiver {
        val parcel = Parcel.obtain()
        // Writes the receiver's binder into the parcel.
        actualReceiver.writeToParcel(parcel, 0)
        // Rewinds to the start; without this, the read would begin after the written data.
        parcel.setDataPosition(0)
        // The new ResultReceiver is a plain instance whose results are sent to the original
        // receiver's binder. The receiving side therefore needs no knowledge of the subclass.
        val receiverForSending = ResultReceiver.CREATOR.createFromParcel(parcel)
        // The parcel goes back to the pool only after the receiver has been read from it. The
        // returned receiver does not depend on the parcel.
        parcel.recycle()
        return receiverForSending
    }
}
