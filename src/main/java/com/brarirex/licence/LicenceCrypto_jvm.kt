/*
 * Verifies an ECDSA SHA-256 signature in DER form against an EC public key given as X.509 DER
 * bytes.
 */
package com.brarirex.licence

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Any exception from decoding the key, including an empty key, or from verifying returns false
 * instead of being thrown.
 */
fun verifyEcdsaP256Sha256(spkiDer: ByteArray, message: ByteArray, derSignature: ByteArray): Boolean = try {
    val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(spkiDer))
    val sig = Signature.getInstance("SHA256withECDSA").apply { initVerify(key); update(message) }
    sig.verify(derSignature)
} catch (_: Throwable) {
    false
}
