package com.bravozo.ui.udf

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.bravozo.ui.udf.UDF.UDFDate
import com.bravozo.ui.udf.UDF.UDFDouble
import com.bravozo.ui.udf.UDF.UDFInt32
import com.bravozo.ui.udf.UDF.UDFString
import com.bravozo.ui.udf.UDF.UDFStringDropdown
import com.bravozo.ui.udf.view.UDFDateView
import com.bravozo.ui.udf.view.UDFDoubleView
import com.bravozo.ui.udf.view.UDFInt32View
import com.bravozo.ui.udf.view.UDFStringDropdownView
import com.bravozo.ui.udf.view.UDFStringView
import com.bravozo.ui.udf.view.UDFView
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.util.Date

/**
 * `UDFDialog.kt`
 *
 * Shows the required [UDFView]s according to the passed in JSON.
 */
class UDFDialog : DialogFragment() {
  /** Submit listener of the dialog. */
  var onSubmitListener: OnSubmitListener? = null

  /** Cancel listener of the dialog. */
  var onCancelListener: OnCancelListener? = null

  /** The raw JSON string of the UDF. */
  private var json: String? = null

  /** The UDFs parsed from the JSON, or null if it can't be parsed. */
  private val data: List<UDF<*>>? by lazy {
    // Each list element goes through UDFDeserializer. Only syntax errors are caught, and they turn
    // into null so the dialog shows the cannot-parse message.
    try {
      gson.fromJson<List<UDF<*>?>>(json, object : TypeToken<List<UDF<*>>>() {}.type)
        ?.filterNotNull()
    } catch (e: JsonSyntaxException) {
      null
    }
  }

  /** All the currently loaded `UDFView`s. */
  private lateinit var fieldViews: List<UDFView<*, *>>

  /** Whether the values in the CFS are read only. */
  private val readOnly by lazy { arguments?.getBoolean(ARG_READONLY) == true }

  /** Inflates the dialog layout and adds a [UDFView] for every UDF. */
  private fun initView(): View {
    val inflater = LayoutInflater.from(activity)
    val view = inflater.inflate(R.layout.dialog, null, false)
    // Stays null when data is null, so fieldViews falls back to an empty list.
    var views: List<UDFView<*, *>>? = null

    data?.let {
      // UDFs are skipped while the fragment has no context.
      views = it.mapNotNull { udf ->
        context?.let { ctx ->
          when (udf) {
            is UDFString -> UDFStringView(ctx, udf, readOnly)
            is UDFStringDropdown -> UDFStringDropdownView(ctx, udf, readOnly)
            is UDFInt32 -> UDFInt32View(ctx, udf, readOnly)
            is UDFDouble -> UDFDoubleView(ctx, udf, readOnly)
            is UDFDate -> UDFDateView(ctx, udf, readOnly)
          }
        }
      }

      views?.forEach { v ->
        view.findViewById<LinearLayout>(R.id.content).addView(v as View)
      }
    }

    // Use an empty list so the lateinit property is always initialized.
    fieldViews = views ?: emptyList()

    return view
  }

  // region Lifecycle

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Prefer the saved JSON (e.g. after a rotation) over the one from the arguments.
    json = savedInstanceState?.getString(ARG_JSON) ?: arguments?.getString(ARG_JSON)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val builder = AlertDialog.Builder(requireContext())

    // Check the JSON if it's been passed or not.
    if (json.isNullOrEmpty()) {
      builder.setMessage(R.string.theres_no_cfs_on_this_document)
      builder.setPositiveButton(R.string.ok, null)
    } else if (data == null || data?.isEmpty() == true) {
      builder.setMessage(R.string.cannot_parse_cfs)
      builder.setPositiveButton(R.string.ok, null)
    } else {
      builder.setView(initView())

      // Read-only dialogs get no positive button. Because the check below skips read-only dialogs,
      // onCancelListener is never called for them or for the message-only dialogs.
      if (!readOnly)
        builder.setPositiveButton(R.string.ok, null)
    }

    val dialog = builder.create()

    // Only handle submit and cancel if the fields are shown and editable.
    if (!json.isNullOrEmpty() && data != null && !data?.isEmpty()!! && !readOnly) {
      // Override the positive button's onClickListener
      // so the dismiss() isn't called automatically.
      dialog.setOnShowListener {
        dialog.setOnCancelListener {
          onCancelListener?.onCancel()
        }

        // The button exists only once the dialog is shown, so the listener is replaced here.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
          // map runs validate() on every field before all() combines the results, so every invalid
          // field is checked, not just the first.
          if (fieldViews.map { it.validate() }.all { it }) {
            dialog.dismiss()
            // The dialog is dismissed before the listener gets the re-serialized data.
            onSubmitListener?.onSubmit(gson.toJson(data))
          }
        }
      }
    }

    return dialog
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    // Saves the re-serialized data instead of the raw string. If data is null, this stores null
    // and onCreate falls back to the arguments' JSON.
    outState.putString(ARG_JSON, data?.let { gson.toJson(it) })
  }

  override fun onStart() {
    super.onStart()

    // Full width, with the height wrapping the fields.
    dialog?.window?.setLayout(
      WindowManager.LayoutParams.MATCH_PARENT,
      WindowManager.LayoutParams.WRAP_CONTENT
    )
  }

  // endregion

  // region Listeners

  interface OnSubmitListener {
    fun onSubmit(json: String)
  }

  fun setOnSubmitListener(listener: (json: String) -> Unit) {
    onSubmitListener = object : OnSubmitListener {
      override fun onSubmit(json: String) {
        listener(json)
      }
    }
  }

  interface OnCancelListener {
    fun onCancel()
  }

  fun setOnCancelListener(listener: () -> Unit) {
    onCancelListener = object : OnCancelListener {
      override fun onCancel() {
        listener()
      }
    }
  }

  // endregion

  companion object {
    /** JSON argument. */
    private const val ARG_JSON = "json"

    /** Read only argument. */
    private const val ARG_READONLY = "readOnly"

    /** The GSON parser overriding the resolution for the `UDF` deserialization. */
    private val gson by lazy {
      // Elements declared as UDF are routed through UDFDeserializer, and Date values through
      // DateDeserializer.
      GsonBuilder()
        .registerTypeAdapter(UDF::class.java, UDFDeserializer())
        .registerTypeAdapter(Date::class.java, DateDeserializer())
        .setPrettyPrinting()
        .create()
    }

    /**
     * Follows the factory pattern to build the `UDFDialog`.
     *
     * @param json The raw JSON for the CFS.
     * @param readOnly Whether the CFS is read only.
     */
    @JvmOverloads
    @JvmStatic
    fun fromJson(json: String?, readOnly: Boolean = false) = UDFDialog().apply {
      // A null json here makes the dialog show the no-CFS message.
      arguments = Bundle().apply {
        putString(ARG_JSON, json)
        putBoolean(ARG_READONLY, readOnly)
      }
    }
  }
}
