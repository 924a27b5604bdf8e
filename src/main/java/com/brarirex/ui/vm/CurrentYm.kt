package com.brarirex.ui.vm

import com.brarirex.ui.format.PersianDate
import com.brarirex.util.nowMillis

/** The Jalali year and month of [now] as one number, 1403 month 1 giving 140301, as RecurringExpense.lastPostedYm holds it. */
fun currentYm(now: Long = nowMillis()): Int = PersianDate.todayJalali(now).let { it[0] * 100 + it[1] }
