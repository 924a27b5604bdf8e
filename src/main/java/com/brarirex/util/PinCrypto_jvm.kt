/*
 * Derives keys from a PIN with PBKDF2, draws random bytes and hashes with SHA-256, using the JVM's
 * standard crypto providers.
 */
package com.brarirex.util

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * Returns null rather than throwing when algo is unavailable or key generation fails for the given
 * parameters.
 */
fun pbkdf2(pin: String, salt: ByteArray, iterations: Int, keyBits: Int, algo: String): ByteArray? {
    val factory = runCatching { SecretKeyFactory.getInstance(algo) }.getOrNull() ?: return null
    val spec = PBEKeySpec(pin.toCharArray(), salt, iterations, keyBits)
    return runCatching { factory.generateSecret(spec).encoded }.getOrNull()
}

fun secureRandomBytes(n: Int): ByteArray = ByteArray(n).also { SecureRandom().nextBytes(it) }

fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)
