package com.brarirex.data

/**
 * Label code for a stock item: the "ks" prefix, a "9" marker, the id,
 * then two mod-97 check digits over marker and id.
 */
object StockLabel {

    const val PREFIX = "ks"
    private const val MARKER = '9'
    private const val MIN_DIGITS = 4
    private const val MAX_DIGITS = 22

    fun encode(id: Long): String {
        require(id > 0) { "\u0634\u0646\u0627\u0633\u0647\u0654 \u06a9\u0627\u0644\u0627 \u0628\u0627\u06cc\u062f \u0645\u062b\u0628\u062a \u0628\u0627\u0634\u062f" }
        val body = MARKER + id.toString()
        return PREFIX + body + checkDigits(body)
    }

    /** The id carried by [raw], or null when it isn't a valid code. */
    fun parse(raw: String): Long? {
        val digits = raw.trim().normalizeDigits()
        // Length 6..24 is the prefix plus a body of 4..22: marker, 1..19 id digits and two check
        // digits; 19 digits is as long as a Long gets.
        if (digits.length !in (MIN_DIGITS + 2)..(MAX_DIGITS + 2)) return null
        // The first two characters are the prefix and must not be digits.
        if (digits[0].isAsciiDigit() || digits[1].isAsciiDigit()) return null
        val body = digits.substring(2)
        if (body.any { !it.isAsciiDigit() }) return null
        // Any number of digits is accepted here, since the check digits make the whole body equal
        // 1 mod 97.
        if (mod97(body) != 1) return null
        if (body[0] != MARKER) return null
        val idPart = body.substring(1, body.length - 2)
        // A leading zero is refused because encode never writes one, so each id has exactly one
        // valid code.
        if (idPart.isEmpty() || idPart[0] == '0') return null
        return idPart.toLongOrNull()?.takeIf { it > 0 }
    }

    internal fun checkDigits(body: String): String {
        // Gives 1..98; for body "912", 91200 mod 97 = 20, check "78", and 91278 mod 97 = 1.
        val check = 98 - mod97(body + "00")
        return check.toString().padStart(2, '0')
    }

    private fun mod97(digits: String): Int {
        var m = 0
        // Reducing at each digit keeps m below 97, so long strings never overflow Int.
        for (c in digits) m = (m * 10 + (c - '0')) % 97
        return m
    }

    /** Maps Arabic-Indic and Persian digits to ASCII digits. */
    private fun String.normalizeDigits(): String = buildString(length) {
        for (c in this@normalizeDigits) {
            append(
                when (c.code) {
                    in 0x0660..0x0669 -> c.code - 0x0660 + '0'.code
                    in 0x06F0..0x06F9 -> c.code - 0x06F0 + '0'.code
                    else -> c.code
                }.toChar()
            )
        }
    }

    private fun Char.isAsciiDigit() = this in '0'..'9'
}
