package com.brarirex.data.entities

/**
 * هزینهٔ تکرارشوندهٔ ماهانه.
 */
data class RecurringExpense(
    val id: Long = 0,
    val title: String,
    val amount: Long,
    /** روز ماه. */
    val dayOfMonth: Int,
    val source: String,
    val category: String = "",
    val enabled: Boolean = true,
    /** آخرین ماهِ ثبت‌شده، برای جلوگیری از ثبت تکراری در همان ماه. */
    val lastPostedYm: Int = 0,
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
