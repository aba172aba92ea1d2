package com.bravozo.commons.datainterface.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.widget.Toast

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bravozo.commons.datainterface.AppId
import com.bravozo.commons.datainterface.R
import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import com.bravozo.commons.datainterface.middleware.exceptions.InvalidSessionException
import com.bravozo.commons.datainterface.notificationcenter.BravozoNotificationCenter
import com.bravozo.commons.datainterface.syncmanager.BravozoSyncManager
import com.google.firebase.FirebaseApp
import com.lokalise.sdk.LokaliseResources

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Response

/*
The AccountManager takes care of all account (app user) related actions. It takes care of
middleware authentication during login, first login, background apps re-login, account lifecycle
and user data saving.
 */
class BravozoAccountManager private constructor(context: Context) {

    // Account manager static methods
    companion object {

        // Remote setting key name, used to know if the encrypted auth should be used
        const val ENCRYPTED_AUTH_REMOTE_SETTING = "android_encrypted_auth_enabled"

        /* Account custom data key names */
        const val PARAM_PREFIX = "com.bravozo.account"
        /**
         * These keys name data stored inside the system account; renaming one leaves values saved
         * by existing installs unreadable.
         */
        const val ID_PARAM = "$PARAM_PREFIX.id"
        const val ORGANIZATION_PARAM = "$PARAM_PREFIX.organization"
        const val USERNAME_PARAM = "$PARAM_PREFIX.username"
        const val PERMISSIONS_PARAM = "$PARAM_PREFIX.permissions"
        const val EMPLOYEE_IDS_PARAM = "$PARAM_PREFIX.sapUser.employeeId"
        /**
         * Stored as a string formatted by dateParser, so reads and writes must keep using the same
         * pattern.
         */
        const val SESSION_EXPIRATION_DATE_PARAM = "$PARAM_PREFIX.sessionExpirationDate"

        // Account manager token type
        private const val TOKEN_TYPE = "mobile"

        // Singleton instance
        @SuppressLint("StaticFieldLeak")
        private var instance: BravozoAccountManager? = null

        // Logged out action broadcast ID
        const val LOGOUT_BROADCAST_ACTION = "com.bravozo.commons.account.live.logout.broadcast"
        // Action of another module that will be performed on logging out
        const val LOGOUT_BROADCAST_ACTION_MODULE
                = "com.bravozo.commons.account.live.logout.broadcast.module"

        // Logged out and logged in action broadcast intent filters
        val LOGOUT_BROADCAST_FILTER = IntentFilter(LOGOUT_BROADCAST_ACTION)
        /**
         * Used only with LocalBroadcastManager in requestFirstLogin.
         */
        val LOGIN_BROADCAST_FILTER = IntentFilter(LoginActivity.LOGIN_ACTION_BROADCAST)

        // Method that allows for requesting the singleton instance of the class
        operator fun get(context: Context): BravozoAccountManager {

            synchronized(BravozoAccountManager::class.java) {

                // Firebase is initialized only once, inside the lock and before the constructor,
                // on the first call to get.
                if (instance == null) {

                    // Initialize the firebase database
                    FirebaseApp.initializeApp(context)

                    // Call the constructor to get the instance
                    instance = BravozoAccountManager(context)
                }

                // Non-null here because it is assigned under the same lock whenever it was null.
                return instance!!
            }
        }

        // Used in logs
        internal val TAG = BravozoAccountManager::class.java.name
    }

    // Class attributes
    private val ACCOUNT_TYPE: String
    internal val accountManager: AccountManager
    /**
     * Null while logged out; created in the constructor or on first login, and cleared by the
     * logout receiver.
     */
    var syncManager: BravozoSyncManager? = null
    var notificationCenter: BravozoNotificationCenter? = null
    private val logoutReceiver = LogoutBroadcastReceiver()
    private val mwAuth: AuthenticationMiddleware
    internal val context: Context
    private val dateParser: SimpleDateFormat
    private lateinit var appId: AppId
    /**
     * Only read when building login requests; it is not applied to the authenticate call, which
     * takes its own encrypt flag.
     */
    private var useEncryptedAuth = false
    private val mwSession: MiddlewareSession

    // Constructor
    init {

        // Avoid memory leaks, keeping the application context
        this.context = context.applicationContext

        // Get the account type
        ACCOUNT_TYPE = context.getString(R.string.login_account_type)

        // Get the account manager
        accountManager = AccountManager.get(this.context)

        // Create the middleware authentication module
        this.mwAuth = AuthenticationMiddleware()

        // Init the date parser
        this.dateParser = SimpleDateFormat(MiddlewareSession.DATE_FORMAT_ISO8601_STRING, Locale.getDefault())

        // Initialize the middleware session service
        mwSession = MiddlewareSession(this)

        //Requests the user session expiration date that was saved locally
        val sessionSavedExpirationDate = getSessionSavedExpirationDate()

        // If the user is logged in then initialize the account managers and update the session
        if (isUserLoggedIn) {

            // Initialize the sync manager
            syncManager = BravozoSyncManager(this.context, getBravozoAccount()!!)

            // If the session expiration date exists, update it
            if (sessionSavedExpirationDate != null) {
                // Restores the in-memory session from the date saved by saveSessionExpirationDate,
                // so a process restart keeps the previous expiry.
                mwSession.update(sessionSavedExpirationDate)
            }

            // Initialize the notification center
            notificationCenter = user?.let {
                // Built without an app id because setApp has not run yet during construction;
                // setApp forwards the id to this instance afterwards.
                BravozoNotificationCenter(it)
            }
        }

        // Register the logout receiver, so that the manager can perform some actions when the user
        // is logged out
        ContextCompat.registerReceiver(
                this.context,
                logoutReceiver,
                IntentFilter(LOGOUT_BROADCAST_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    // Update current login information and middleware session on login and app start
    fun onActivityStart(
            activity: Activity,
            sessionValidationListener: SessionValidationListener? = null,
            accessForbiddenCallback: (() -> Unit)? = null,
            loginListener: LoginListener? = null,
            firstLoginListener: LoginListener? = loginListener,
            userNotLoggedInCallback: (() -> Unit)? = null
    ) {

        // If the user has a session that is not yet expired, continue
        if (isUserActive()) {

            // If the access is allowed, continue
            if (isAccessAllowed()) {

                // Check if the session is still valid
                isSessionValid(false, sessionValidationListener)

            } else {

                // Show the forbidden access error
                Toast.makeText(
                        context,
                        LokaliseResources(activity).getString(R.string.login_access_forbidden),
                        Toast.LENGTH_LONG
                ).show()

                // Perform the forbidden access callback
                accessForbiddenCallback?.invoke()
            }

        } else {
            // If not active but the user is logged in, re-login in background
            if (isUserLoggedIn) {

                // Reached when an account exists but its cached token is gone, for example after
                // invalidateCurrentToken.
                requestReLoginIfNecessary(activity, loginListener)

            }
            // If the user is not logged in, cancel all notifications and request first login
            else {

                // Perform the user not logged in callback
                userNotLoggedInCallback?.invoke()

                // Cancel all notifications
                NotificationManagerCompat.from(activity).cancelAll()

                // Request the first login
                requestFirstLogin(firstLoginListener)
            }
        }
    }

    // Account manager application created logic
    fun onApplicationCreate(application: Application, app: AppId) {

        // Set the app
        setApp(app)

        // Register the device again only when the user is logged in
        if (isUserLoggedIn) {

            // notificationCenter is non-null only if the constructor found an account with a
            // cached token.
            notificationCenter?.registerDevice()
        }
    }

    //region Settings methods
    /*
    Sets the current app, so that authentication is possible
     */
    @Synchronized fun setApp(app: AppId) {
        // appId is lateinit: isAccessAllowedIn, authenticate and both login success paths read it,
        // and throw UninitializedPropertyAccessException if this has not run first.
        appId = app
        notificationCenter?.setApp(app)
    }

    /*
    Defines if the authentication will use encryption or not
     */
    @Synchronized fun enableEncryptedAuth(enable: Boolean) {
        // Read when a login intent or re-login bundle is built, so a change affects only later
        // login requests.
        useEncryptedAuth = enable
    }
    //endregion

    //region Login methods
    /*
    Starts the first login process for this user
     */
    fun requestFirstLogin(listener: LoginListener? = null) {

        // Only allow first login if not logged in
        if (isUserLoggedIn) return

        // Create the login activity intent
        val intent = Intent(context, LoginActivity::class.java)

        // Store this is first login
        intent.putExtra("com.bravozo.commons.login.first", true)

        // Store if encrypted authentication is set to be used
        intent.putExtra("com.bravozo.commons.login.encrypted", useEncryptedAuth)

        // Add the clear top and new task flags
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Create the login activity
        context.startActivity(intent)

        // Create the local broadcast manager to receive a response from the login activity
        val broadcastManager = LocalBroadcastManager.getInstance(context)
        // Registered on the local broadcast manager with LOGIN_BROADCAST_FILTER, so the login
        // activity must reply through LocalBroadcastManager. The receiver removes itself after the
        // first reply on both the success and the cancel paths.
        broadcastManager.registerReceiver(
                object : BroadcastReceiver() {
                    // Success needs both RESULT_OK and an auth token extra; a missing result code
                    // defaults to RESULT_CANCELED and goes to onCancelled.
                    override fun onReceive(receiverContext: Context, intent: Intent) {

                        // Get the response intent login response code
                        val loginResponse = intent.getIntExtra(
                                "com.bravozo.commons.broadcast.login.action.param",
                                Activity.RESULT_CANCELED
                        )

                        // If the login was successful
                        if (loginResponse == Activity.RESULT_OK && intent.hasExtra(
                                        AccountManager.KEY_AUTHTOKEN
                                )
                        ) {

                            // Create the sync manager
                            syncManager = BravozoSyncManager(
                                    receiverContext,
                                    getBravozoAccount()!!
                            )

                            // Create the notification center
                            notificationCenter = BravozoNotificationCenter(user!!, appId)

                            //Get the logged in user token
                            val token = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN)
                                    ?: ""

                            // Call the login callback with the token
                            listener?.onLoggedIn(token)

                            // Perform a sync now
                            syncManager?.startSyncNow()

                            // Register for notifications
                            notificationCenter?.registerDevice()

                            // Stop listening once logged in
                            broadcastManager.unregisterReceiver(this)
                        }
                        // If the login failed or was cancelled
                        else {

                            // Call the cancelled callback
                            listener?.onCancelled()

                            // The login screen is gone: stop listening
                            broadcastManager.unregisterReceiver(this)
                        }
                    }
                },
                LOGIN_BROADCAST_FILTER
        )
    }

    /*
    Method used to login the user in the background when the session is expired
     */
    @Suppress("DEPRECATION")
    @UiThread fun requestReLoginIfNecessary(caller: Activity, listener: LoginListener? = null) {

        // Get the account to authenticate
        val account = getBravozoAccount()

        // If there is a logged in account, prepare the re-login request
        if (account != null) {

            // Create a bundle to save the login parameters
            val loginParams = Bundle()

            // Save the authentication type the re-login should use
            loginParams.putBoolean("com.bravozo.commons.login.encrypted", useEncryptedAuth)

            // Save the original caller parameters
            val callerParams = caller.intent?.extras

            // If there are caller parameters, save them in the login parameters bundle
            if (callerParams != null) {
                // Caller extras are merged after the encryption flag, so a caller extra with the
                // same key overrides useEncryptedAuth for this re-login.
                loginParams.putAll(callerParams)
            }

            // Request the login token
            val accountManagerCall = accountManager.getAuthToken(
                    account,
                    TOKEN_TYPE,
                    loginParams,
                    caller,
                    null,
                    null
            )

            // Create a custom task to do the re-login in background
            object : AsyncTask<Void, Void, Bundle?>() {

                // A null result here always ends in onCancelled in onPostExecute.
                override fun doInBackground(vararg params: Void?): Bundle? {
                    return try {
                        // AccountManagerFuture.getResult blocks until the authenticator answers,
                        // possibly after the user re-enters credentials, so it stays off the main
                        // thread. Any failure, including cancellation or an authenticator error,
                        // becomes null.
                        accountManagerCall.result
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                // On task finish
                override fun onPostExecute(result: Bundle?) {

                    // If the call was successful and there are valid results
                    if (accountManagerCall.isDone && !accountManagerCall.isCancelled &&
                            result != null &&
                            result.containsKey(AccountManager.KEY_AUTHTOKEN)) {

                        // Create the notification center
                        notificationCenter = BravozoNotificationCenter(user!!, appId)

                        //Get the logged in user token
                        val token = result.getString(AccountManager.KEY_AUTHTOKEN, "")

                        // Call the login callback with the token
                        listener?.onLoggedIn(token)

                        // Register for notifications
                        notificationCenter?.registerDevice()
                    }
                    // on re-login failed (token invalid and user cancelled re-entering credentials)
                    else {

                        // Call the cancelled callback
                        listener?.onCancelled()
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }
    //endregion

    //region Logout, remove account and restart methods ------
    /*
    Removes the current account
    Also, optionally, the sync manager is stopped before the account removal
     */
    @SuppressLint("StaticFieldLeak")
    fun removeUser(listener: LogoutListener? = null) {

        // Get the account to remove
        val account = getBravozoAccount()

        // Only remove an account if there is a logged in user
        if (account != null) {

            // Create an action to remove the account
            val action = RemoveAccountAction(this, account, listener)

            // Stop the sync if necessary
            if (syncManager != null) {
                // The removal is handed to stopSync instead of being invoked here.
                syncManager?.stopSync(action)
            }
            // If there isn't a sync manager, remove the account
            else {
                // With no sync manager the account is removed immediately on the calling thread.
                action.invoke()
            }
        }
    }

    /*
    Triggers a restart of the app, the authentication is not requested right after restart, it's
    necessary to do that in the first activity launched in the app (or in the splash)
     */
    fun triggerAppRestart(context: Context, sessionExpired: Boolean = false) {

        // Create the intent to restart the app
        val intent =
                Intent.makeRestartActivityTask(
                        context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component
                )

        // Add the session expired parameter to the intent
        intent.putExtra("com.bravozo.commons.login.session.expired", sessionExpired)

        // Start the launch activity
        context.startActivity(intent)

        // End the app so that the new activity can start
        Runtime.getRuntime().exit(0)
    }
    //endregion

    //region Get the account info
    /*
    Returns true if there is a login account in this device, false otherwise
     */
    val isUserLoggedIn: Boolean get() {

        // If the account doesn't exist, the user is logged out
        return getBravozoAccount() != null
    }

    /*
    Returns true if there is a logged in account in this device and the local session is still
    valid, false otherwise
     */
    fun isUserActive(): Boolean {

        // If the logged in account still has a valid token, the user is active
        return token != null
    }

    /*
    Returns the user model instance of the logged in account
     */
    val user: User? get() {

        // Get the account
        val bravozoAccount = getBravozoAccount()

        // Get the user token (it can't be null when the user is logged in and the token is valid)
        val userToken = if (bravozoAccount != null) {
            // peekAuthToken reads only the cached token with no network call or prompt; null after
            // invalidateCurrentToken or before any token was set.
            accountManager.peekAuthToken(bravozoAccount, TOKEN_TYPE)

        } else {
            null
        }

        // Check if the user exists and has a valid token
        return if (bravozoAccount != null && userToken != null) {

            // Create the User object
            User(
                    accountManager.getUserData(
                            bravozoAccount,
                            ID_PARAM
                    ),
                    bravozoAccount.name,
                    accountManager.getUserData(
                            bravozoAccount,
                            USERNAME_PARAM
                    ),
                    accountManager.getUserData(
                            bravozoAccount,
                            ORGANIZATION_PARAM
                    ),
                    userToken
            )
        } else {
            null
        }
    }

    /*
    Returns the user token if there is an active session, null otherwise
     */
    val token: String? get() {

        // Get the account
        val account = getBravozoAccount()

        // Peek the token
        return account?.let {
            // isUserActive depends only on this cached token, not on the saved expiration date.
            accountManager.peekAuthToken(account, TOKEN_TYPE)
        }
    }

    /*
    Clears up the currently logged user's session token
     */
    @Synchronized
    @WorkerThread
    fun invalidateCurrentToken() {

        // Remove current authentication token
        accountManager.invalidateAuthToken(
                ACCOUNT_TYPE,
                token
        )

        // Request a new token, this will force re-authentication
        getTokenAndNotifyIfNecessary()
    }

    /*
    Updates the currently logged user's session expiration date using the surfer token expiration
    date (header of response), does nothing if the response doesn't have this property
     */
    @Synchronized
    fun updateSession(response: Response<*>?) {

        // Disrupt method if response is null
        response ?: return

        // Get the session expiration header of the response
        val sessionExpirationString = response.headers().get(MiddlewareConfig.HEADER_EXPIRATION_DATE)

        // Parse the expiration date
        val newSessionExpirationDate = parseExpirationDate(sessionExpirationString) ?: return

        // Update current session with the new received expiration date
        mwSession.update(newSessionExpirationDate)

        // Save the new session expiration date in the account manager
        saveSessionExpirationDate(newSessionExpirationDate)
    }

    /*
    Updates the default organization
     */
    @Synchronized
    fun updateDefaultOrganization(organizationId: String) {

        // Get the account
        val account = getBravozoAccount()

        // Save the new default organization in the account
        account?.let {
            // Does nothing when there is no account; the value is read back by user as
            // defaultOrganizationId.
            accountManager.setUserData(
                    it,
                    ORGANIZATION_PARAM,
                    organizationId
            )
        }
    }

    /*
    Evaluates if the current session is still valid, requesting the middleware when necessary.
    The weak reference allows for the activity to be garbage collected if this middleware session
    request takes more time to respond and the user (or system) closes the app, the activity, or
    another process.
     */
    fun isSessionValid(
            forceMwRequest: Boolean, listener: SessionValidationListener? = null
    ) {

        // A null listener gives a null reference, and the session check still runs.
        val listenerRef =
                listener?.let {
                    WeakReference(
                            listener
                    )
                }

        // Validate the current local and middleware session
        mwSession.isValid(
                forceMwRequest,
                listenerRef
        )
    }
    //endregion

    //region Access permissions
    /*
    Returns true if the logged in user is allowed to access this app for at least one of his
    enterprises (organizations), false otherwise (permission granted here means that the user is
    allowed to get into the app in the detail page, but has to choose at least one enterprise to
    have access to its resources).
     */
    fun isAccessAllowed(): Boolean {

        // Get the organizations (enterprises) of the user
        val organizations = getOrganizationsPermissions()

        // Check permission for those organizations
        return organizations?.let {

            // An empty map gives false through the collection overload; a missing or unparsable
            // permissions string gives null and therefore false.
            isAccessAllowedIn(
                    organizations.keys
            )

        } ?: false
    }

    /*
    This method only returns true if the logged in user is allowed to see and access the resources
    of a given enterprise (organization).
    To provide access in more than one organization, it's necessary to call this method for each one
    of those organizations or to call the isAccessAllowedIn with a list of all accesses that should
    be validate and if the access is provided in at least one one them, the method will return true.
     */
    fun isAccessAllowedIn(organizationId: String): Boolean {

        // Get the organizations (enterprises) of the user
        val organizations = getOrganizationsPermissions()

        // Get the permission for this organization
        return organizations?.get(organizationId)?.permissions?.apps?.get(appId.permissionId)
                ?: false
    }

    /*
    Checks if the user can access one of the provided organizations list
     */
    fun isAccessAllowedIn(organizationIds: Collection<String>): Boolean {

        // If the list is empty, return false
        if (organizationIds.isEmpty()) return false

        // If not empty, check the permission for each organization of the list
        return organizationIds.any { isAccessAllowedIn(it) }
    }

    /*
    Returns the employee ID the user has in SAP for a certain organization
     */
    fun getSapEmployeeId(organisationId: String): Int? {

        // Get the employee ID map (pair of and organizationId - employeeId values) of this user
        val employeeIds = getEmployeeIds()

        // Return the employee ID matching the provided organization ID
        return employeeIds?.get(organisationId)
    }
    //endregion

    //region Methods for authentication module save changes to the account
    /*
    Returns the password stored in the logged in account, null if there is no account
     */
    internal val password: String? get() {

        // Get the account
        val account = getBravozoAccount()

        // Get the stored password
        return account?.let {
            accountManager.getPassword(it)
        }
    }

    /*
    Validates the current session in the middleware, updating the local session with the response.
    If the session is invalid, the current token is invalidated
     */
    @WorkerThread
    internal fun validateSession(): Boolean {

        // Get the logged in user
        val user = this.user ?: return false

        // InvalidSessionException is caught before the generic Exception so that only an explicit
        // invalid session drops the token; network or other errors return false and keep the
        // current token.
        return try {

            // Request the session validation to the authentication middleware
            val response = mwAuth.validateSession(user.token, user.defaultOrganizationId)

            // Update the session with the response
            updateSession(response)

            // updateSession has already stored any expiration header, even from an unsuccessful
            // response; the return value reflects only the HTTP status.
            response != null && response.isSuccessful
        } catch (e: InvalidSessionException) {

            // Force re-authentication
            invalidateCurrentToken()
            // Invalidating the token makes token and user null, so isUserActive becomes false
            // until a new token is obtained.
            false
        } catch (e: Exception) {
            false
        }
    }

    /*
    Performs the middleware authentication request for a given app and user credentials
     */
    @WorkerThread
    internal fun authenticate(
            login: String, password: String, encrypt: Boolean
    ): Bundle {

        // Request to the authentication middleware
        return mwAuth.authenticate(appId, login, password, encrypt)
    }

    /*
    Saves a new login account in this device
     */
    @Synchronized
    internal fun createAccount(
            id: String?,
            login: String,
            name: String,
            password: String?,
            token: String,
            defaultOrganizationId: String,
            sessionExpirationDateString: String,
            permissionsMap: String,
            employeeIdsMap: String
    ) {

        // Create a new account
        val account = Account(
                login,
                ACCOUNT_TYPE
        )

        // Create a bundle object to save all the custom account parameters
        val accountData = Bundle()
        // id may be null, and then user gets a null id from getUserData.
        accountData.putString(
                ID_PARAM,
                id
        )
        accountData.putString(
                USERNAME_PARAM,
                name
        )
        accountData.putString(
                ORGANIZATION_PARAM,
                defaultOrganizationId
        )

        // If the account was created, continue
        if (accountManager.addAccountExplicitly(account, password, accountData)) {

            // Update token with the new received one
            updateToken(token)

            // Parse the session expiration date and store it
            val sessionExpirationDate =
                    parseExpirationDate(sessionExpirationDateString)
            // An unparsable expiration string still leaves the account created, just with no saved
            // expiry; getSessionSavedExpirationDate then returns null.
            if (sessionExpirationDate != null) {
                saveSessionExpirationDate(sessionExpirationDate)
            }

            // Save the organization permissions map string
            saveOrganizationPermissions(permissionsMap)

            // Save the employee IDs map string
            saveEmployeeIds(employeeIdsMap)
        } else {

            // Throw an exception if the account creation failed
            throw InvalidSessionException(
                    "User $name not created"
            )
        }
    }

    /*
    Updates the current user's security token
     */
    @Synchronized
    internal fun updateToken(token: String) {
        // Relies on the account just added by addAccountExplicitly being the first of its type;
        // with no account, this passes null to setAuthToken.
        accountManager.setAuthToken(getBravozoAccount(), TOKEN_TYPE, token)
    }

    /*
    Updates currently logged user's password
     */
    @Synchronized
    internal fun updatePassword(password: String?) {
        // A null password clears the stored password.
        accountManager.setPassword(getBravozoAccount(), password)
    }

    /*
    Gets the session expiration date that was saved locally
     */
    internal fun getSessionSavedExpirationDate(): Date? {

        val account = getBravozoAccount()

        if (account != null) {

            // Get the expiration date as a string from the Account Manager
            val accountManagerData =
                    accountManager.getUserData(
                            account,
                            SESSION_EXPIRATION_DATE_PARAM
                    )

            // Parse the expiration date
            return try {
                // A missing stored value makes parse throw, which is turned into null, same as a
                // malformed one.
                dateParser.parse(accountManagerData)
            } catch (e: Exception) {
                null
            }
        }

        return null
    }
    //endregion

    //region Methods to store and retrieve Account custom data
    /*
    Saves the new session expiration date in the account manager
     */
    @Synchronized
    internal fun saveSessionExpirationDate(date: Date) {

        // Get the account
        val account = getBravozoAccount()

        // Save the new session expiration date in the account
        if (account != null) {
            // Without an account nothing is saved and the date is kept only by mwSession.
            accountManager.setUserData(
                    account,
                    SESSION_EXPIRATION_DATE_PARAM,
                    dateParser.format(date)
            )
        }
    }

    /*
    Saves the organization permissions map to the account manager
     */
    @Synchronized
    internal fun saveOrganizationPermissions(permissionsMap: String?) {

        // Get the account
        val account = getBravozoAccount()

        // Save the permissions map in the account
        if (account != null) {
            // A null map is stored as no value, and getOrganizationsPermissions then returns null.
            accountManager.setUserData(
                    account,
                    PERMISSIONS_PARAM,
                    permissionsMap
            )
        }
    }

    /*
    Saves the Organisation-EmployeeId map to the account manager
     */
    @Synchronized
    internal fun saveEmployeeIds(employeeIdsMap: String?) {

        //Get the account
        val account = getBravozoAccount()

        // Save the employee IDs map of this account manager
        if (account != null) {
            // A null map leaves getSapEmployeeId returning null for every organization.
            accountManager.setUserData(
                    account,
                    EMPLOYEE_IDS_PARAM,
                    employeeIdsMap
            )
        }
    }

    // Automatically gets the account for this device
    private fun getBravozoAccount(): Account? {

        // Only the first account of this type is used; every method in this class reads and writes
        // that one account, and any others are ignored.
        val bravozoAccounts =
                accountManager.getAccountsByType(ACCOUNT_TYPE)
        // No account of this type means logged out: every getter then returns null or false.
        return if (bravozoAccounts.isNotEmpty()) {
            bravozoAccounts[0]
        } else {
            null
        }
    }

    // Gets a pair of (organization ID - Organisation object) of the logged in user
    private fun getOrganizationsPermissions(): Map<String, AuthenticationResponse.Organisation>? {

        // Get the account
        val account = getBravozoAccount()

        // Get the permission map for this account
        val permissionsMap = if (account != null) {
            accountManager.getUserData(
                    account,
                    PERMISSIONS_PARAM
            )
        } else {
            null
        }

        // Convert the string to the map object
        return try {
            // The !! throws when nothing is stored; that is caught along with any JSON error, so
            // callers only ever see null.
            JsonConverter.convertJsonToPermissionsMap(
                    permissionsMap!!
            )
        } catch (e: Exception) {
            null
        }
    }

    // Gets a pair of (organization ID - employee ID) of the logged in user and this app
    private fun getEmployeeIds(): Map<String, Int>? {

        // Get the Account
        val account = getBravozoAccount()

        // Get the employee IDs map for this account
        val employeeIdsMap = if (account != null) {
            accountManager.getUserData(
                    account,
                    EMPLOYEE_IDS_PARAM
            )
        } else {
            null
        }

        // Convert the string to a map object
        return try {
            // Same as the permissions map: no stored value or invalid JSON both give null.
            JsonConverter.convertJsonToEmployeeIdsMap(
                    employeeIdsMap!!
            )
        } catch (e: Exception) {
            null
        }
    }
    //endregion

    //region Authentication
    /*
    Gets the current user's security token, notifying the user to re-enter the password if the
    user token is no longer valid
     */
    @WorkerThread
    private fun getTokenAndNotifyIfNecessary(): String? {

        // Get the account
        val account = getBravozoAccount()

        // Get the token, notifying on authentication failure
        return if (account != null) {
            try {
                // With notifyAuthFailure set to true, if the authenticator needs user input it
                // posts a notification asking for credentials and this returns null instead of
                // launching a screen. Blocking, so never call it on the main thread.
                accountManager.blockingGetAuthToken(
                        account,
                        TOKEN_TYPE,
                        true
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }
    //endregion

    //region Date methods
    // From a date string passed by the server, returns the corresponding date object
    private fun parseExpirationDate(dateString: String?): Date? {

        return try {
            // A null header value makes parse throw; it is caught, so updateSession and
            // createAccount just skip saving the date.
            dateParser.parse(dateString)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    //endregion

    // Clears the account managers and the notifications once the user is logged out
    inner class LogoutBroadcastReceiver : BroadcastReceiver() {
        /**
         * Dropping both managers makes the next successful login build new ones bound to the new
         * account. The receiver is registered as not exported, so only this app can trigger it.
         */
        override fun onReceive(receiverContext: Context, intent: Intent) {
            syncManager = null
            notificationCenter = null
            NotificationManagerCompat.from(receiverContext).cancelAll()
        }
    }

    //region Listeners
    // Listener that's triggered when a session is validated and the request was made to the
    // middleware
    interface SessionValidationListener {

        /**
         * Reports the outcome of the session check as a single boolean.
         */
        fun onSessionValidated(valid: Boolean)
    }

    // Listener that's triggered when the log in process finishes
    interface LoginListener {

        /**
         * The token is an empty string if the login reply carried a null token value.
         */
        fun onLoggedIn(token: String)

        fun onCancelled()
    }

    interface LogoutListener {

        /**
         * Receives the username of the removed account.
         */
        fun onLoggedOut(username: String)

        fun onCancelled()
    }
    //endregion
}
