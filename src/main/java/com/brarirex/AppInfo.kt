package com.brarirex

/**
 * The app's identity as it appears to the user. The Persian name is the main one; the Latin mark is
 * for places where Persian text may not render well.
 */
object AppInfo {
    const val NAME = "خیاط\u200cیار"
    const val NAME_LATIN = "KhayatYar"

    /** Where support mail goes. */
    const val SUPPORT_EMAIL = "support@mail.example"
}
