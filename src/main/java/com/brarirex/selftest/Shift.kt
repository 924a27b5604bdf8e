package com.brarirex.selftest

/** One shift punch; checkOut is null while the worker is on shift. */
data class Shift(val checkIn: Long, val checkOut: Long?)
