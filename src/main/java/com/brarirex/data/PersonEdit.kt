package com.brarirex.data

/** Result of editing or removing a person. */
enum class PersonEdit {
    DONE, BLANK, NAME_TAKEN, HAS_HISTORY, MISSING;

    /** Dari message for this result, referring to the person by [noun]; empty for [DONE]. */
    fun message(noun: String): String = when (this) {
        DONE -> ""
        BLANK -> "نام نمی‌تواند خالی باشد."
        // The escaped U+0650 adds a kasra to the end of noun, linking it to the word that follows.
        NAME_TAKEN -> "این نام را ${noun}\u0650 دیگری دارد، یا سابقه‌ای زیرِ همین نام است. دو حساب یکی نمی‌شوند؛ نامِ دیگری بدهید."
        HAS_HISTORY -> "این $noun در کار و حسابِ کارگاه سابقه دارد و حذف نمی‌شود — نامش را می‌شود عوض کرد. اگر از کارگاهِ نمونه است، اول «پاک‌کردن کارها و حساب‌ها» را در تنظیمات بزنید."
        MISSING -> "این $noun دیگر در فهرست نیست."
    }
}
