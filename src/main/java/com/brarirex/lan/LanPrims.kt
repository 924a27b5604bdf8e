/*
 * Exposes the protocol's hashing, HMAC, key derivation, GCM sealing and P-256 key operations by
 * forwarding each call unchanged to the matching internal prim function. Only pbkdf2Sha256
 * validates its arguments first.
 */
package com.brarirex.lan

/**
 * Cryptographic primitives for the LAN protocol core, backed by
 * [PlatformPrims].
 */
object LanPrims {
    fun random(n: Int): ByteArray = primRandom(n)

    fun sha256(data: ByteArray): ByteArray = primSha256(data)

    fun hmacSha256(key: ByteArray, data: ByteArray): ByteArray = primHmacSha256(key, data)

    fun pbkdf2Sha256(password: ByteArray, salt: ByteArray, iterations: Int, length: Int): ByteArray {
        // Password and salt must be non-empty, and the password must hold only printable ASCII
        // bytes 32..126. Iterations must be at least 1 and the output length 1..8160 bytes, and
        // any violation throws IllegalArgumentException before derivation.
        require(password.isNotEmpty() && salt.isNotEmpty()) { "" }
        require(password.all { it in 32..126 }) { "" }
        require(iterations >= 1 && length in 1..8160) { "" }
        return primPbkdf2Sha256(password, salt, iterations, length)
    }

    fun gcmSeal(key: ByteArray, nonce: ByteArray, plain: ByteArray, aad: ByteArray): ByteArray =
        primGcmSeal(key, nonce, plain, aad)

    fun gcmOpen(key: ByteArray, nonce: ByteArray, sealed: ByteArray, aad: ByteArray): ByteArray? =
        primGcmOpen(key, nonce, sealed, aad)

    fun p256KeyPair(): EcKeyPair = primP256KeyPair()

    fun p256Agree(own: EcKeyPair, peerX963: ByteArray): ByteArray? = primP256Agree(own, peerX963)
}
