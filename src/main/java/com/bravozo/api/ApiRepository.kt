/*
 * Base for Retrofit-backed repositories; init must run first, since api and appId are lateinit and
 * throw if read earlier.
 */
package com.bravozo.api

import retrofit2.Retrofit

abstract class ApiRepository<Api : Any>(private val apiClass: Class<Api>) {

    private val TAG = javaClass.simpleName

    protected lateinit var api: Api

    protected lateinit var appId: String

    fun init(retrofit: Retrofit, appId: String) {
        api = retrofit.create(apiClass)
        this.appId = appId
    }
}
