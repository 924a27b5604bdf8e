package com.brarirex.util

import java.util.Calendar
import kotlin.uuid.Uuid

/** The current moment in epoch milliseconds. */
fun nowMillis(): Long = System.currentTimeMillis()

/** A new random (version 4) id. */
fun randomUuid(): Uuid = Uuid.random()

/** The id this text spells, or null when it is not a UUID. */
fun String.uuidOf(): Uuid? = runCatching { Uuid.parse(trim()) }.getOrNull()

/** The same local day as [ms], at [hour]:[minute]:00.000. */
fun withTime(ms: Long, hour: Int, minute: Int): Long = Calendar.getInstance().apply {
    timeInMillis = ms
    set(Calendar.HOUR_OF_DAY, hour)
    set(Calendar.MINUTE, minute)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis
