package com.brarirex.data.dao

/** The latest time [at] an event of one type was recorded for the aggregate [id]. */
data class EventStamp(val id: String, val at: Long)
