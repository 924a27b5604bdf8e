/*
 * Binds the internal prim functions that LanPrims calls to PlatformPrims, passing every argument
 * and result through as is. Any checks or failure behaviour beyond LanPrims' own therefore come
 * from PlatformPrims.
 */
package com.brarirex.lan

internal fun primRandom(n: Int): ByteArray = PlatformPrims.random(n)

internal fun primSha256(data: ByteArray): ByteArray = PlatformPrims.sha256(data)

internal fun primHmacSha256(key: ByteArray, data: ByteArray): ByteArray =
    PlatformPrims.hmacSha256(key, data)

internal fun primPbkdf2Sha256(
    password: ByteArray,
    salt: ByteArray,
    iterations: Int,
    length: Int,
): ByteArray = PlatformPrims.pbkdf2Sha256(password, salt, iterations, length)

internal fun primGcmSeal(key: ByteArray, nonce: ByteArray, plain: ByteArray, aad: ByteArray): ByteArray =
    PlatformPrims.gcmSeal(key, nonce, plain, aad)

/**
 * The nullable result of PlatformPrims.gcmOpen, like that of p256Agree below, is returned without
 * interpretation.
 */
internal fun primGcmOpen(key: ByteArray, nonce: ByteArray, sealed: ByteArray, aad: ByteArray): ByteArray? =
    PlatformPrims.gcmOpen(key, nonce, sealed, aad)

internal fun primP256KeyPair(): EcKeyPair = PlatformPrims.p256KeyPair()

internal fun primP256Agree(own: EcKeyPair, peerX963: ByteArray): ByteArray? =
    PlatformPrims.p256Agree(own, peerX963)
