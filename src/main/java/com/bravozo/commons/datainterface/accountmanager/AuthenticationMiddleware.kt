/*
 * Logs in and validates sessions against the middleware, blocking the calling thread. The init
 * block builds one Retrofit client and an ErrorParser that share one Gson instance. Both methods
 * run their call synchronously and pass the response to detectError before reading it.
 * authenticate can hash the password first. It then flattens the response into a Bundle of token,
 * ids, chosen organisation, permission and employee-id JSON, and the expiry header, and records
 * any failure under an error-message key instead of throwing. validateSession lets its failures
 * reach the caller.
 */
package com.bravozo.commons.datainterface.accountmanager

import android.accounts.AccountManager
import android.os.Bundle
import android.util.Log
import androidx.annotation.WorkerThread
import com.bravozo.commons.datainterface.AppId
import com.bravozo.commons.datainterface.middleware.ErrorParser
import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import com.bravozo.commons.datainterface.middleware.exceptions.MiddlewareException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.security.MessageDigest

class AuthenticationMiddleware {

    private val authApi: AuthenticationApi
    private val errorParser: ErrorParser

    init {
        // The same Gson instance feeds both the response converter and the ErrorParser.
        val gson = MiddlewareConfig.buildGsonConverter()
        authApi = Retrofit.Builder()
            .baseUrl(MiddlewareConfig.getCommonBaseUrl("1.20.132.16"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(MiddlewareConfig.buildHttpClient())
            .build()
            .create(AuthenticationApi::class.java)
        errorParser = ErrorParser(gson)
    }

    /**
     * Authentication api call
     **/
    @WorkerThread
    internal fun authenticate(
        appId: AppId,
        username: String,
        password: String,
        encryptPassword: Boolean
    ): Bundle {
        Log.v(BravozoAccountManager.TAG, "Authenticating $username on live")

        // The flag picks both the key form and the endpoint below, so a hashed key is only sent
        // through authenticateEncrypted and a plain password only through authenticate.
        val key = if (encryptPassword) encryptWithSha512(password, username) else password
        val authorization = AuthenticationRequestBody(username, key)

        val call =
            if (encryptPassword) authApi.authenticateEncrypted(authorization)
            else authApi.authenticate(authorization)

        val result = Bundle()

        // catching the exception and stores its message in the result bundle
        try {
            // Any exception from execute, from detectError or from the !! on a missing body is
            // caught below. The bundle then carries the error message plus whatever keys were
            // already put.
            val response = call.execute()
            errorParser.detectError(response)
            val responseBody = response.body()!!

            result.putString(AccountManager.KEY_AUTHTOKEN, responseBody.surferAuth)
            result.putString(BravozoAccountManager.ID_PARAM, responseBody.id)
            result.putString(BravozoAccountManager.USERNAME_PARAM, responseBody.name)

            // For example, with surferOrganisationId B: if B's apps map has permissionId set to
            // true, B is stored. Otherwise the first organisation whose map has it true, say A, is
            // stored. If there is none, B is stored anyway. A missing list, permissions map or
            // entry counts as false.
            val selectedOrganisationEnabledForThisApp = responseBody.organisations
                ?.firstOrNull { it.organisation == responseBody.surferOrganisationId }
                ?.permissions
                ?.apps
                ?.get(appId.permissionId)
                ?: false

            if (selectedOrganisationEnabledForThisApp) {
                result.putString(BravozoAccountManager.ORGANIZATION_PARAM, responseBody.surferOrganisationId)
            } else {
                val organisationId = responseBody.organisations
                    ?.firstOrNull { it.permissions.apps?.get(appId.permissionId) == true }
                    ?.organisation
                    ?: responseBody.surferOrganisationId

                result.putString(BravozoAccountManager.ORGANIZATION_PARAM, organisationId)
            }

            responseBody.organisations?.let { organisations ->
                val permissions = organisations.associateBy { it.organisation }
                result.putString(
                    BravozoAccountManager.PERMISSIONS_PARAM,
                    JsonConverter.convertPermissionsMapToJson(permissions)
                )

                // Organisations without a sapUser map to a null employee id.
                val employeeIds = organisations.associate { it.organisation to it.sapUser?.employeeId }
                result.putString(
                    BravozoAccountManager.EMPLOYEE_IDS_PARAM,
                    JsonConverter.convertEmployeeIdsMapToJson(employeeIds)
                )
            }

            // refresh the new session expire date to the account manager
            result.putString(
                BravozoAccountManager.SESSION_EXPIRATION_DATE_PARAM,
                response.headers()[MiddlewareConfig.HEADER_EXPIRATION_DATE]
            )
        } catch (e: Exception) {
            // Callers read failures from this key. For an exception without a message the stored
            // value is null.
            result.putString("com.bravozo.expense.login.errorMessage", e.message)
        }

        return result
    }

    /**
     * Validation of the current session
     **/
    @WorkerThread
    @Throws(IOException::class, MiddlewareException::class)
    internal fun validateSession(token: String, organizationId: String): Response<*>? {
        Log.v(BravozoAccountManager.TAG, "Validating session in MW")
        // Unlike authenticate, nothing is caught here. IO failures from execute and whatever
        // detectError throws reach the caller.
        val request = authApi.validate(token, organizationId)
        val response = request.execute()
        errorParser.detectError(response)
        return response
    }

    private fun encryptWithSha512(password: String, username: String): String {
        val digest = MessageDigest.getInstance("SHA-512")
        // toByteArray encodes the concatenation as UTF-8 before hashing.
        val text = password + "SALT_PLACEHOLDER" + username
        digest.update(text.toByteArray())
        val stringBuilder = StringBuilder()
        for (byteOfPassword in digest.digest()) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading one, leaving
            // two lowercase digits per byte. For example, byte 0x0A gives 266, then "10a", then
            // "0a". The 64-byte digest yields 128 characters.
            stringBuilder.append(((byteOfPassword.toInt() and 0xff) + 0x100).toString(16).substring(1))
        }
        return stringBuilder.toString()
    }
}
