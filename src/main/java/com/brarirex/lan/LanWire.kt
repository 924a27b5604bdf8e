package com.brarirex.lan

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Locale

/** Minimal request parser over an input stream. Every read is bounded: header bytes, header
 *  lines and body size each have an explicit cap. */
object LanWire {

    const val MAX_HEADER_BYTES = 8 * 1024
    const val MAX_HEADER_LINES = 50
    const val MAX_BODY_BYTES = 64 * 1024

    const val MALFORMED = "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062e\u0648\u0627\u0646\u062f\u0647 \u0646\u0634\u062f."
    const val TOO_LARGE = "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062e\u06cc\u0644\u06cc \u0628\u0632\u0631\u06af \u0627\u0633\u062a."
    const val TRUNCATED = "\u0628\u062f\u0646\u0647\u0654 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0646\u0627\u0642\u0635 \u0631\u0633\u06cc\u062f."

    /** Result of reading one request: the parsed request, a client error to answer, or the
     *  "connection ended cleanly before any bytes" case (nothing to reply to). */
    sealed interface Read {
        data class Ok(val request: Request) : Read
        data class Bad(val status: Int, val message: String) : Read
        data object Closed : Read   // peer closed before sending anything
    }

    class Request(
        val method: String,
        val target: String,          // second token of the request line, as received
        private val headers: Map<String, String>,   // lowercased names
        val body: String,            // UTF-8; "" when none
    ) {
        fun header(name: String): String? = headers[name.lowercase(Locale.ROOT)]
    }

    /** Thrown when the header byte budget runs out. */
    private class Over : Exception()

    /** Reads one request. Headers are read a byte at a time against a shared byte budget, so a
     *  too-long header stops being read the moment it crosses the cap. The body then arrives in bulk. */
    fun readRequest(input: InputStream): Read {
        /**
         * One byte budget covers the request line and all header lines together, so 8 KiB is the
         * total before the blank line, not a per-line limit.
         */
        var budget = MAX_HEADER_BYTES

        fun readLine(): String? {
            val buf = ByteArrayOutputStream()
            while (true) {
                val b = input.read()
                if (b == -1) {
                    // EOF: null only when nothing was read; otherwise the partial line is returned.
                    return if (buf.size() == 0) null else buf.toString(Charsets.ISO_8859_1.name())
                }
                // Every byte counts against the budget, including the CR and LF, and it is checked
                // before the byte is used, so reading stops at byte 8193.
                if (--budget < 0) throw Over()
                if (b == '\n'.code) break
                buf.write(b)
            }
            // ISO-8859-1 maps each byte to exactly one char, so any header byte survives
            // unchanged; only the body is decoded as UTF-8.
            var s = buf.toString(Charsets.ISO_8859_1.name())
            if (s.endsWith('\r')) s = s.dropLast(1)
            return s
        }

        return try {
            val first = readLine() ?: return Read.Closed
            // Dropping empty tokens lets repeated spaces through; tokens after the second are
            // ignored.
            val parts = first.split(' ').filter { it.isNotEmpty() }
            if (parts.size < 2) return Read.Bad(400, MALFORMED)

            val headers = LinkedHashMap<String, String>()
            var lines = 0
            while (true) {
                // EOF before the blank line is malformed, even if the last header line was
                // complete.
                val line = readLine() ?: return Read.Bad(400, MALFORMED)
                if (line.isEmpty()) break
                if (++lines > MAX_HEADER_LINES) return Read.Bad(413, TOO_LARGE)
                val colon = line.indexOf(':')
                // Lines with no colon, or an empty name, are skipped; a repeated name keeps its
                // last value.
                if (colon > 0) {
                    headers[line.substring(0, colon).trim().lowercase(Locale.ROOT)] =
                        line.substring(colon + 1).trim()
                }
            }

            val length = headers["content-length"]?.let {
                // This return leaves readRequest. A value too big for Int, such as "99999999999",
                // gives 400, not 413.
                it.toIntOrNull()?.takeIf { n -> n >= 0 } ?: return Read.Bad(400, MALFORMED)
            } ?: 0
            if (length > MAX_BODY_BYTES) return Read.Bad(413, TOO_LARGE)

            // Allocation happens only after the cap check, so it never exceeds 64 KiB.
            val bodyBytes = ByteArray(length)
            var got = 0
            while (got < length) {
                val n = input.read(bodyBytes, got, length - got)
                if (n < 0) return Read.Bad(400, TRUNCATED)
                got += n
            }
            Read.Ok(Request(parts[0], parts[1], headers, String(bodyBytes, Charsets.UTF_8)))
        } catch (e: Over) {
            Read.Bad(413, TOO_LARGE)
        }
    }
}
