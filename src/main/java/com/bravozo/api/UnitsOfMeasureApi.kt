/*
 * Declares a Retrofit call that fetches unit-of-measure groups as dictionary items keyed by Int,
 * with the organisation passed in a request header.
 */
package com.bravozo.api

import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import com.bravozo.model.middleware.SyncDictionaryItem
import com.bravozo.model.middleware.SyncUnitOfMeasureGroup
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface UnitsOfMeasureApi {

  /**
   * The path is fixed, and the returned Call sends nothing until the caller executes or enqueues
   * it.
   */
  @GET("dictionary/dictionary_unit_of_measure_groups")
  fun getUnitsOfMeasure(
      @Header(MiddlewareConfig.HEADER_ORGANIZATION) organisationId: String
  ): Call<List<SyncDictionaryItem<Int, SyncUnitOfMeasureGroup>>>
}
