package com.brarirex.util

/** Finds a name among known ones the way a person reads them: spacing and Arabic letter forms aside. */
object NameMatch {
    /** The comparable form: Arabic yeh/kaf as Persian, no joiners, single spaces, trimmed, lower case. */
    fun normalize(name: String): String = name
        .replace('ي', 'ی').replace('ى', 'ی').replace('ك', 'ک')
        .replace("\u200c", " ").replace("\u200f", "").replace("\u200e", "")
        .trim().replace(Regex("\\s+"), " ").lowercase()

    /** The known name that reads the same as [name], or null; a blank name matches nothing. */
    fun exact(name: String, known: List<String>): String? {
        val n = normalize(name)
        if (n.isEmpty()) return null
        return known.firstOrNull { normalize(it) == n }
    }
}
