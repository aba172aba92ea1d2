/*
 * Defines the printer abstraction that callers use without knowing the concrete class.
 * getActivePrinter turns the choice saved in default shared preferences into an instance.
 * Subclasses supply prerequisite checking and installing, plus printing of templates, three
 * printable document types and bitmaps.
 */
package com.bravozo.commons.datainterface.printing

import android.content.Context
import android.graphics.Bitmap
import androidx.preference.PreferenceManager
import com.bravozo.commons.datainterface.printing.printable.PrintableDelivery
import com.bravozo.commons.datainterface.printing.printable.PrintablePayment
import com.bravozo.commons.datainterface.printing.printable.PrintableSales

abstract class Printer {
    companion object {
        private var MODEL_ZEBRA = "zebra"

        fun getActivePrinter(context: Context): Printer {
            val sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(context)
            // A missing key falls back to MODEL_ZEBRA, and the else branch also returns
            // ZebraPrinter, so any stored value produces a ZebraPrinter.
            return when (sharedPreferences.getString(
                    BravozoPrintPreferenceCategory.PRINTER_KEY,
                    MODEL_ZEBRA
            )) {
                MODEL_ZEBRA -> ZebraPrinter(context)
                else -> ZebraPrinter(context)
            }
        }
    }

    abstract fun checkPrerequisites(): Boolean
    abstract fun attemptInstallPrerequisites()
    /**
     * Each argument has the shape of TemplateArgument: a name with a value that may be null.
     */
    abstract fun print(template: String, vararg arguments: Pair<String, String?>)
    abstract fun print(document: PrintableDelivery)
    abstract fun print(document: PrintablePayment)
    abstract fun print(document: PrintableSales)
    /**
     * The listener is optional and receives a success flag.
     */
    abstract fun print(bitmap: Bitmap, listener: ((success: Boolean) -> Unit)? = null)
}
