package com.brarirex.util

/**
 * Normalises a phone number as typed or imported into a spaceless international number.
 */
object PhoneNumber {

    /**
     * Only these may pad the zero inside "(0)"; any other separator there means it is not a trunk
     * prefix.
     */
    private val SPACES = setOf(' ', '\u00a0')

    /**
     * Spaces and formatting characters that are skipped. This is a closed list: any other
     * non-digit makes the whole input invalid.
     */
    private val SEPARATORS = setOf(
        ' ', '\u00a0',
        '-', '\u2010', '\u2013', '.', '(', ')', '/',
        '\u200e', '\u200f', '\u200c',
        '\u202a', '\u202b', '\u202c', '\u2066', '\u2067', '\u2069',
    )

    /**
     * Normalises [raw] to `+` followed by digits, or returns null when it cannot be interpreted.
     */
    fun international(raw: String): String? {
        val s = raw.trim()
        if (s.isEmpty()) return null
        // Only honoured at the very front.
        val hasPlus = s.startsWith('+') || s.startsWith('＋')

        val out = StringBuilder()
        var i = 0
        while (i < s.length) {
            val c = s[i]
            // "(0)" in the middle is the domestic trunk written out; the 0 goes with it.
            // Only valid once there is something in front of it, so a leading "(...)" is left
            // as an unknown character instead of quietly losing its first digit.
            if (c == '(' && out.isNotEmpty()) {
                val close = trunkZeroEnd(s, i)
                // Resume after the ")" so the bracketed zero is never appended: "+93 (0)70 123
                // 4567" gives "93701234567".
                if (close >= 0) { i = close + 1; continue }
            }
            val d = asciiDigit(c)
            when {
                d != null -> out.append(d)
                // The leading plus, ASCII or fullwidth, is dropped here; a plus anywhere else
                // reaches the else branch and rejects the input.
                hasPlus && i == 0 -> {}
                c in SEPARATORS -> {}
                else -> return null
            }
            i++
        }
        val n = out.toString()
        if (hasPlus) return withCountryCode(n)

        // A leading "00" is the international access prefix: "0093 70 123 4567" becomes
        // "+93701234567".
        if (n.startsWith("00")) return withCountryCode(n.drop(2))

        // 93 followed by nine subscriber digits is already international, just without the plus.
        if (n.startsWith("93") && n.length == 11) return "+$n"

        // Bare national numbers: trunk 0 plus nine digits, or nine digits starting with 7.
        if (n.length == 10 && n[0] == '0' && n[1] in '2'..'7') return "+93${n.drop(1)}"
        // For example "701234567" becomes "+93701234567".
        if (n.length == 9 && n[0] == '7') return "+93${n}"

        return null // country unknown, so refuse rather than guess
    }

    /** Pulls out the duplicated trunk digit and validates what remains. */
    private fun withCountryCode(n: String): String? {
        // "+930XYZ" is 93 then the trunk 0. X must be 2..7, which also tells "+930" apart
        // from an unknown country that happens to be 930.
        val body = if (n.length == 12 && n.startsWith("930") && n[3] in '2'..'7')
            "93" + n.drop(3) else n
        // A 93 number must be exactly 93 plus nine subscriber digits, 11 in all.
        if (body.startsWith("93") && body.length != 11) return null
        // E.164 allows at most 15 digits.
        if (body.length !in 8..15) return null
        // A plus followed by a trunk digit is a dialling habit, not a code assignment.
        if (body[0] == '0') return null
        return "+$body"
    }

    /**
     * Returns the index of the `)` closing a "(0)" trunk prefix whose `(` is at [start],
     * or -1 when the brackets hold anything but a single zero (spaces allowed).
     */
    private fun trunkZeroEnd(s: String, start: Int): Int {
        var i = start + 1
        while (i < s.length && s[i] in SPACES) i++
        val d = asciiDigit(s.getOrNull(i) ?: return -1)
        if (d != '0') return -1
        // One zero only; "(00)" is not a trunk prefix.
        i++
        while (i < s.length && s[i] in SPACES) i++
        return if (s.getOrNull(i) == ')') i else -1
    }

    /** Without the leading "+", which is the form `wa.me/<digits>` wants. */
    fun forWhatsApp(raw: String): String? = international(raw)?.removePrefix("+")

    /** Maps Eastern Arabic and Arabic-Indic digits down to ASCII; null for anything else. */
    private fun asciiDigit(c: Char): Char? = when (c) {
        in '0'..'9' -> c
        in '\u06f0'..'\u06f9' -> '0' + (c - '\u06f0') // Extended Arabic-Indic
        in '\u0660'..'\u0669' -> '0' + (c - '\u0660') // Arabic-Indic
        else -> null
    }
}
