/*
 * Supplies a Gson type token whose captured type is Any.
 */
package com.bravozo.extensions

import com.google.gson.reflect.TypeToken

class AnyTypeToken : TypeToken<Any>()
