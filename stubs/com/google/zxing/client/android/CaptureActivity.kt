// Stand-in for a barcode scanner app (ZXing's "com.google.zxing.client.android.SCAN" intent): a device reading a
// code is not to be had here, so the code is typed in and handed back in "SCAN_RESULT", as the scanner answers.
package com.google.zxing.client.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.bravozo.purchasesso.R

class CaptureActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = EditText(this).apply { id = R.id.scannedCode }
        val use = Button(this).apply {
            setText(R.string.barcode_scanner_use_code)
            setOnClickListener {
                setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", input.text.toString()))
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(use)
        })
    }
}
