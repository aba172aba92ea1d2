package com.bravozo

enum class TimeUnit {
    DAY, HOUR, MINUTE, SECOND
}
