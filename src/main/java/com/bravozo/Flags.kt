package com.bravozo

/**
 * An enum constant that is one bit of a [BitMask], by its ordinal.
 */
interface Flags

data class BitMask(val value: Int)

fun <E> toBitMask(values: List<E>): BitMask? where E : Enum<E>, E : Flags =
    values.takeIf { it.isNotEmpty() }?.fold(0) { mask, value -> mask or (1 shl value.ordinal) }?.let(::BitMask)

fun <E> enabledValues(bitMask: BitMask, enumClass: Class<E>): List<E> where E : Enum<E>, E : Flags =
    enumClass.enumConstants.filter { bitMask.value and (1 shl it.ordinal) != 0 }
