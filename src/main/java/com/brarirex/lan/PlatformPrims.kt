package com.brarirex.lan

import com.brarirex.util.pbkdf2
import com.brarirex.util.secureRandomBytes
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The LAN primitives on the platform's own JCA providers. */
internal object PlatformPrims {
    fun random(n: Int): ByteArray = secureRandomBytes(n)

    fun sha256(data: ByteArray): ByteArray = com.brarirex.util.sha256(data)

    fun hmacSha256(key: ByteArray, data: ByteArray): ByteArray =
        Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(key, "HmacSHA256")); doFinal(data) }

    /** [password] is printable ASCII (LanPrims checks it), so it maps onto chars one to one. */
    fun pbkdf2Sha256(password: ByteArray, salt: ByteArray, iterations: Int, length: Int): ByteArray =
        pbkdf2(String(password, Charsets.US_ASCII), salt, iterations, length * 8, "PBKDF2WithHmacSHA256")
            ?: throw IllegalStateException("PBKDF2WithHmacSHA256")

    /** The ciphertext followed by the 16-byte tag. */
    fun gcmSeal(key: ByteArray, nonce: ByteArray, plain: ByteArray, aad: ByteArray): ByteArray =
        gcm(Cipher.ENCRYPT_MODE, key, nonce, aad).doFinal(plain)

    /** Null when the box does not open: a wrong key, nonce or aad, or a changed byte. */
    fun gcmOpen(key: ByteArray, nonce: ByteArray, sealed: ByteArray, aad: ByteArray): ByteArray? =
        runCatching { gcm(Cipher.DECRYPT_MODE, key, nonce, aad).doFinal(sealed) }.getOrNull()

    private fun gcm(mode: Int, key: ByteArray, nonce: ByteArray, aad: ByteArray) =
        Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(LanCrypto.TAG_BYTES * 8, nonce))
            updateAAD(aad)
        }

    fun p256KeyPair(): EcKeyPair {
        val pair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val w = (pair.public as ECPublicKey).w
        return EcKeyPair(byteArrayOf(4) + unsigned32(w.affineX) + unsigned32(w.affineY), pair.private)
    }

    /** The 32-byte ECDH secret; null when [peerX963] is not an uncompressed point on the curve. */
    fun p256Agree(own: EcKeyPair, peerX963: ByteArray): ByteArray? = runCatching {
        require(peerX963.size == 65 && peerX963[0] == 4.toByte())
        val mine = own.secret as ECPrivateKey
        val point = ECPoint(BigInteger(1, peerX963.copyOfRange(1, 33)), BigInteger(1, peerX963.copyOfRange(33, 65)))
        val peer = KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(point, mine.params))
        KeyAgreement.getInstance("ECDH").run { init(mine); doPhase(peer, true); generateSecret() }
    }.getOrNull()

    private fun unsigned32(n: BigInteger): ByteArray {
        val raw = n.toByteArray()
        return if (raw.size >= 32) raw.copyOfRange(raw.size - 32, raw.size) else ByteArray(32 - raw.size) + raw
    }
}
