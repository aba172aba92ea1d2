/*
 * Shows a sync icon, tinted white, that can rotate continuously. The drawable is set once at
 * construction. The rotation is built only on the first call to startSyncAnimation and is then
 * reused by later calls.
 */
package com.bravozo.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.bravozo.extensions.tinted
import com.bravozo.ui.udf.R

import java.util.concurrent.TimeUnit

class SyncIconActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Loaded on first use, then kept. Repeat count, one-second duration and linear interpolator
     * are set in code, so they replace any values in the resource.
     */
    private val syncAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.sync_rotate).apply {
            repeatCount = Animation.INFINITE
            duration = TimeUnit.SECONDS.toMillis(1)
            interpolator = LinearInterpolator()
        }
    }

    init {
        setImageDrawable(ContextCompat.getDrawable(
                context, R.drawable.ic_sync_black_24dp)?.tinted(Color.WHITE))
    }

    fun startSyncAnimation() {
        // Each call starts the same Animation instance from its beginning.
        startAnimation(syncAnimation)
    }
}
