/*
 * Maps numeric signal levels 0 to 4 onto named strengths.
 */
package com.bravozo

enum class SignalStrength(val level: Int) {
    NONE(0),
    POOR(1),
    MODERATE(2),
    GOOD(3),
    GREAT(4),
    UNKNOWN(-1);

    companion object {
        /**
         * Unmatched levels such as 7 return UNKNOWN, as does -1.
         */
        fun fromLevel(level: Int) = values().find { it.level == level } ?: UNKNOWN
    }
}
