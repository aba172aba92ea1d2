package com.bravozo.commons.datainterface.accountmanager

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bravozo.commons.datainterface.R

/*
The sign in screen. It is opened for the first login (by the account manager or the Authenticator) and
when the session can't be renewed with a stored password. It authenticates against the middleware,
saves the account and tells the one who opened it through the authenticator response and the local
login broadcast.
 */
class LoginActivity : AppCompatActivity() {

    companion object {
        // Local broadcast sent when the login finishes (successfully or not)
        const val LOGIN_ACTION_BROADCAST = "com.bravozo.commons.broadcast.login.action"
    }

    private lateinit var loginField: EditText
    private lateinit var passwordField: EditText
    private lateinit var rememberPasswordBox: CheckBox
    private lateinit var loginButton: Button
    private lateinit var errorView: TextView
    private lateinit var progressBar: ProgressBar

    private var authenticatorResponse: AccountAuthenticatorResponse? = null
    private var loggedIn = false
    private var loginTask: AsyncTask<Void, Void, Bundle>? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        loginField = findViewById(R.id.loginField)
        passwordField = findViewById(R.id.passwordField)
        rememberPasswordBox = findViewById(R.id.rememberPasswordBox)
        loginButton = findViewById(R.id.loginButton)
        errorView = findViewById(R.id.errorView)
        progressBar = findViewById(R.id.progressBar)

        // Opened through the Android account manager: keep its response to answer it
        authenticatorResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        authenticatorResponse?.onRequestContinued()

        loginButton.setOnClickListener { attemptLogin() }
    }

    // Checks the fields and authenticates in background
    @SuppressLint("StaticFieldLeak")
    @Suppress("DEPRECATION")
    private fun attemptLogin() {
        val login = loginField.text.toString().trim()
        val password = passwordField.text.toString()
        errorView.visibility = View.GONE

        // Refuse empty fields before any request
        if (login.isEmpty()) {
            loginField.error = getString(R.string.login_error_field_required)
            return
        }
        if (password.isEmpty()) {
            passwordField.error = getString(R.string.login_error_field_required)
            return
        }

        val encrypted = intent.getBooleanExtra("com.bravozo.commons.login.encrypted", false)
        val remember = rememberPasswordBox.isChecked
        setWorking(true)

        loginTask = object : AsyncTask<Void, Void, Bundle>() {
            override fun doInBackground(vararg params: Void?): Bundle =
                    BravozoAccountManager.get(this@LoginActivity).authenticate(login, password, encrypted)

            override fun onPostExecute(result: Bundle) {
                setWorking(false)
                val token = result.getString(AccountManager.KEY_AUTHTOKEN)
                if (token == null) {
                    showError(result.getString("com.bravozo.expense.login.errorMessage"))
                    return
                }
                try {
                    saveAccount(result, login, password, remember, token)
                } catch (e: Exception) {
                    showError(e.message)
                    return
                }
                onLoggedIn(login, token)
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    // Creates the account on first login, or renews the stored one
    private fun saveAccount(result: Bundle, login: String, password: String, remember: Boolean, token: String) {
        if (intent.getBooleanExtra("com.bravozo.commons.login.first", false)) {
            SessionManager.createAccount(this, result, login, password, remember)
        } else {
            BravozoAccountManager.get(this).apply {
                updateToken(token)
                updatePassword(if (remember) password else null)
                saveOrganizationPermissions(result.getString(BravozoAccountManager.PERMISSIONS_PARAM))
                saveEmployeeIds(result.getString(BravozoAccountManager.EMPLOYEE_IDS_PARAM))
            }
        }
    }

    private fun onLoggedIn(login: String, token: String) {
        loggedIn = true

        authenticatorResponse?.onResult(Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, login)
            putString(AccountManager.KEY_ACCOUNT_TYPE, getString(R.string.login_account_type))
            putString(AccountManager.KEY_AUTHTOKEN, token)
        })
        authenticatorResponse = null

        sendLoginBroadcast(Activity.RESULT_OK, token)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        // The authentication answers this screen only
        loginTask?.cancel(false)
        // Left without logging in: the login was cancelled
        if (isFinishing && !loggedIn) {
            authenticatorResponse?.onError(AccountManager.ERROR_CODE_CANCELED, "Login cancelled")
            sendLoginBroadcast(Activity.RESULT_CANCELED, null)
        }
        super.onDestroy()
    }

    private fun sendLoginBroadcast(resultCode: Int, token: String?) {
        val intent = Intent(LOGIN_ACTION_BROADCAST)
        intent.putExtra("com.bravozo.commons.broadcast.login.action.param", resultCode)
        token?.let { intent.putExtra(AccountManager.KEY_AUTHTOKEN, it) }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun setWorking(working: Boolean) {
        progressBar.visibility = if (working) View.VISIBLE else View.GONE
        loginButton.isEnabled = !working
    }

    private fun showError(message: String?) {
        errorView.text = message ?: getString(R.string.login_error_unknown)
        errorView.visibility = View.VISIBLE
    }
}
