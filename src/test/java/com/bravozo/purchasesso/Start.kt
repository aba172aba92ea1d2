package com.bravozo.purchasesso

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.commons.datainterface.CommonsTestHost
import com.bravozo.commons.datainterface.R
import com.bravozo.commons.datainterface.accountmanager.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README "Start"), not a test: runs the program under Robolectric, its host here. The middleware
 * stand-in starts and the app, as a new process, is pointed at it; the manifest's launcher activity is launched; the
 * host plays the Android system's part (opens the activity the app starts, runs a sync the app requests through the
 * app's own sync service); with `-Dlogin=... -Dpassword=...` the login screen is filled in and submitted as a user
 * would. Then it prints the visible texts of the screen and saves a PNG of it (`-Dpng=`, default target/start.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PurchaseTestHost.NewProcess::class)
class Start {

    private val app = PurchaseTestHost.app

    @Test
    fun start() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = open(launcher)
        var screen = shadowOf(app).nextStartedActivity?.let(::open) ?: main

        val login = System.getProperty("login")
        if (login != null && screen is LoginActivity) {
            screen.findViewById<EditText>(R.id.loginField).setText(login)
            screen.findViewById<EditText>(R.id.passwordField).setText(System.getProperty("password").orEmpty())
            screen.findViewById<View>(R.id.loginButton).performClick()
            val loginScreen = screen
            CommonsTestHost.waitFor(PurchaseTestHost.TIMEOUT) { loginScreen.isFinishing || loginScreen.findViewById<View>(R.id.errorView).isShown }
            if (loginScreen.isFinishing) {
                screen = main
                CommonsTestHost.runRequestedSync(app, PurchaseTestHost.TIMEOUT)
            }
        }

        settle(screen)
        println("---- ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).forEach(::println)
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("png") ?: "target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- saved ${png.absolutePath}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Runs the main looper until nothing loads and the texts stay the same for a few seconds. */
    private fun settle(screen: Activity) {
        var last = emptyList<String>()
        var since = System.currentTimeMillis()
        val end = since + PurchaseTestHost.TIMEOUT
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            val now = texts(screen.window.decorView)
            val loading = screen.window.decorView.views().any { it is ProgressBar && it.isShown }
            if (now != last || loading) {
                last = now
                since = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - since > 5_000) {
                return
            }
        }
    }

    private fun View.views(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).views() } } ?: emptyList())

    /** The visible texts in screen order, a list row on one line. */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is RecyclerView -> (0 until view.childCount).map { texts(view.getChildAt(it)).joinToString("  ") }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
