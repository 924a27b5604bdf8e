package com.brarirex.licence

import java.util.Base64
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime

data class Licence(
    val id: String,
    val customer: String,
    val machine: String,     // "*" for any machine
    val issued: LocalDate,
    val expires: LocalDate?,
    val edition: String,
    val features: List<String>,
) {
    /**
     * Only the literal "*" matches every machine.
     */
    val anyMachine: Boolean get() = machine == "*"

    /** The start of the last licensed day (ms, local time); 0 when the licence never expires. */
    val expiresAt: Long
        get() = expires?.atStartOfDayIn(TimeZone.currentSystemDefault())?.toEpochMilliseconds() ?: 0L

    /** Whether the local day at [now] is after the last licensed day. */
    fun expired(now: Long): Boolean =
        expires != null && Instant.fromEpochMilliseconds(now).toLocalDateTime(TimeZone.currentSystemDefault()).date > expires

    companion object {
        /**
         * The maker's public key (X.509 SubjectPublicKeyInfo, DER, P-256). It is not part of this
         * source: while it is empty no signature verifies, so no licence file is accepted.
         */
        private val MAKER_KEY = ByteArray(0)

        const val MALFORMED = "این فایل، فایلِ لایسنسِ این برنامه نیست یا خراب شده است."
        const val BAD_SIGNATURE = "امضای این لایسنس درست نیست؛ فایل از سازندهٔ برنامه نیست یا دست خورده است."
        const val EXPIRED = "تاریخِ این لایسنس گذشته است؛ لایسنسِ تازه از سازنده بگیرید."
        fun otherMachine(code: String) = "این لایسنس برای دستگاهِ دیگری صادر شده است. کدِ این دستگاه: $code"

        /**
         * Reads a licence file: lines `key=value` (id, customer, machine, issued, expires — left
         * out for a lifetime licence —, edition, features separated by commas), then a last line
         * `signature=` with the base64 DER ECDSA P-256/SHA-256 signature of the lines above, each
         * trimmed, blank ones dropped, joined by "\n". Throws [LicenceRefused] when the file
         * doesn't parse, its signature doesn't verify or it names a machine other than [machine].
         */
        fun read(text: String, machine: String): Licence {
            val lines = text.removePrefix("\uFEFF").lines().map { it.trim() }.filter { it.isNotEmpty() }
            val parsed = runCatching {
                val body = lines.dropLast(1)
                require(lines.last().startsWith("signature=") && body.all { '=' in it })
                val f = body.associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
                val licence = Licence(
                    id = f.getValue("id"),
                    customer = f.getValue("customer"),
                    machine = f.getValue("machine"),
                    issued = LocalDate.parse(f.getValue("issued")),
                    expires = f["expires"]?.let { LocalDate.parse(it) },
                    edition = f.getValue("edition"),
                    features = f["features"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() },
                )
                Triple(licence, body.joinToString("\n").toByteArray(), Base64.getDecoder().decode(lines.last().substringAfter('=')))
            }.getOrNull() ?: throw LicenceRefused(MALFORMED)
            val (licence, signed, signature) = parsed
            if (!verifyEcdsaP256Sha256(MAKER_KEY, signed, signature)) throw LicenceRefused(BAD_SIGNATURE)
            if (!licence.anyMachine && licence.machine != machine) throw LicenceRefused(otherMachine(machine))
            return licence
        }
    }
}
