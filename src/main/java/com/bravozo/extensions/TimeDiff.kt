package com.bravozo.extensions

import com.bravozo.TimeUnit

data class TimeDiff(val value: Int, val unit: TimeUnit)
