/*
 * One selectable option: lookup key, stored value and display text.
 */
package com.bravozo.ui.udf

data class PossibleValue<T>(val key: String,
							val value: T,
							val description: String)
