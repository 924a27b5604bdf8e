package com.brarirex.lan

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * The cryptography of the LAN channel: HKDF key derivation, AES-GCM sealing,
 * pairing key derivation and the base64/base32 encodings used on the wire.
 */
object LanCrypto {

    const val NONCE_BYTES = 12
    const val TAG_BYTES = 16
    const val KEY_BYTES = 32

    /** PBKDF2 iteration count for the manual pairing code. */
    const val MANUAL_CODE_ROUNDS = 131_072

    class Sealed(val nonce: ByteArray, val box: ByteArray)

    /**
     * RFC 5869 HKDF with HMAC-SHA-256. An empty salt stands for 32 zero bytes.
     */
    fun hkdf(ikm: ByteArray, salt: ByteArray, info: ByteArray, length: Int): ByteArray {
        /**
         * The block counter is one byte, so output stops at 255 blocks of 32 bytes: 8160 bytes.
         */
        require(length in 1..(255 * 32)) { "طولِ HKDF بیرون از بازه" }
        val prk = LanPrims.hmacSha256(if (salt.isEmpty()) ByteArray(32) else salt, ikm)
        val okm = ByteArray(length)
        var t = ByteArray(0)
        var filled = 0
        var block = 1
        while (filled < length) {
            // Each block is T(i) = HMAC(PRK, T(i-1) | info | i), with an empty T(0) and i counting
            // from 1.
            t = LanPrims.hmacSha256(prk, t + info + byteArrayOf(block.toByte()))
            // Only the last block is cut short: a length of 40 takes 32 bytes from block 1 and 8
            // from block 2.
            val n = minOf(t.size, length - filled)
            t.copyInto(okm, filled, 0, n)
            filled += n
            block++
        }
        return okm
    }

    fun seal(key: ByteArray, plain: ByteArray, aad: String): Sealed {
        // Every seal draws a fresh random nonce, and the nonce travels with the box so open can
        // use it.
        val nonce = LanPrims.random(NONCE_BYTES)
        return Sealed(nonce, LanPrims.gcmSeal(key, nonce, plain, aad.encodeToByteArray()))
    }

    fun open(key: ByteArray, nonce: ByteArray, box: ByteArray, aad: String): ByteArray? =
        LanPrims.gcmOpen(key, nonce, box, aad.encodeToByteArray())

    class Directional(val request: ByteArray, val response: ByteArray) {
        // Keeps the key bytes out of logs and string output.
        override fun toString() = "Directional(…)"
    }

    /** Derives the request and response keys from the device key; the two
     *  keys differ, so a request cannot be read back as a response. */
    fun directional(deviceKey: ByteArray): Directional {
        require(deviceKey.size == KEY_BYTES) { "کلیدِ دستگاه باید ۳۲ بایت باشد" }
        return Directional(
            request = hkdf(deviceKey, ByteArray(0), "ky2/sync/request".encodeToByteArray(), KEY_BYTES),
            response = hkdf(deviceKey, ByteArray(0), "ky2/sync/response".encodeToByteArray(), KEY_BYTES),
        )
    }

    /** Derives the pairing key from the ECDH secret and the pairing secret;
     *  [transcript] is the HKDF info, binding the key to the session. */
    fun pairKey(shared: ByteArray, secret: ByteArray, transcript: String): ByteArray {
        require(shared.size == KEY_BYTES) { "رازِ ECDH باید ۳۲ بایت باشد" }
        require(secret.isNotEmpty()) { "رازِ جفت شدن خالی است" }
        // Length-prefix the secret so the input keying material is unambiguous.
        val ikm = shared + byteArrayOf((secret.size ushr 8).toByte(), secret.size.toByte()) + secret
        return hkdf(ikm, "khayatyar/pair/v2".encodeToByteArray(), transcript.encodeToByteArray(), KEY_BYTES)
    }

    /** Manual codes are guessable, so run them through the slow KDF before
     *  they touch the pair key. The pairing id salts the KDF so the same code
     *  yields different secrets in different pairings. */
    fun codeSecret(code: ByteArray, pairingId: String): ByteArray =
        LanPrims.pbkdf2Sha256(code, "ky2/manual-code|$pairingId".encodeToByteArray(), MANUAL_CODE_ROUNDS, KEY_BYTES)

    /**
     * Returns early only on length; the loop visits every byte whatever they hold.
     */
    fun sameBytes(a: ByteArray, b: ByteArray): Boolean {
        if (a.size != b.size) return false
        var diff = 0
        for (i in a.indices) diff = diff or (a[i].toInt() xor b[i].toInt())
        return diff == 0
    }

    @OptIn(ExperimentalEncodingApi::class)
    fun b64(bytes: ByteArray): String = Base64.Default.encode(bytes)

    @OptIn(ExperimentalEncodingApi::class)
    fun unb64(text: String?): ByteArray? =
        if (text == null) null else runCatching { Base64.Default.decode(text) }.getOrNull()

    private const val B32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

    /** RFC 4648 base32 alphabet, no padding. */
    fun b32(bytes: ByteArray): String {
        val out = StringBuilder()
        var buffer = 0
        var bits = 0
        for (b in bytes) {
            // Bits above the lowest `bits` are never read, so bits shifted out the top do no harm.
            buffer = (buffer shl 8) or (b.toInt() and 0xFF)
            bits += 8
            while (bits >= 5) {
                out.append(B32[(buffer shr (bits - 5)) and 31]); bits -= 5
            }
        }
        // Leftover bits are padded with zeros to one more character: 1 byte gives 2 characters, 5
        // bytes exactly 8.
        if (bits > 0) out.append(B32[(buffer shl (5 - bits)) and 31])
        return out.toString()
    }

    /** Decodes unpadded base32, case-insensitively; returns null for a
     *  malformed string. */
    fun unb32(text: String): ByteArray? {
        val out = ArrayList<Byte>()
        var buffer = 0
        var bits = 0
        for (c in text) {
            val v = B32.indexOf(c.uppercaseChar())
            if (v < 0) return null
            buffer = (buffer shl 5) or v; bits += 5
            if (bits >= 8) { out.add(((buffer shr (bits - 8)) and 0xFF).toByte()); bits -= 8 }
            // Keeps only the pending bits, so the buffer stays small on long input.
            buffer = buffer and ((1 shl bits) - 1)
        }
        // Extra zero padding is tolerated, a set pad bit is not.
        if (bits >= 5 || (buffer and ((1 shl bits) - 1)) != 0) return null
        return out.toByteArray()
    }

    /**
     * The id has ceil(bytes * 8 / 5) characters: 10 bytes give 16.
     */
    fun randomId(bytes: Int): String = b32(LanPrims.random(bytes))
}
