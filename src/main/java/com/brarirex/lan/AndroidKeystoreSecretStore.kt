/*
 * Keeps small named secrets encrypted at rest. Each put or get fetches one AES key from the
 * Android Keystore under a fixed alias, creating it on first use, then encrypts or decrypts with
 * AES/GCM. The blob stored under the name in a private preference file is a one-byte IV length,
 * then the IV, then the ciphertext.
 */
package com.brarirex.lan

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * A [SecretStore] that encrypts values with an AES-GCM key held in the Android Keystore
 * and keeps the base64 ciphertext in app-private SharedPreferences. Failures while storing
 * or reading give `false` or `null` instead of throwing.
 */
class AndroidKeystoreSecretStore(context: Context) : SecretStore {

    /**
     * Using the application context keeps this store from holding on to an Activity.
     */
    private val prefs = context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /** Load the wrapping key or generate a new one. */
    private fun wrapKey(): SecretKey {
        // Open the hardware keystore.
        val store = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        // Return the key if it already exists.
        (store.getKey(ALIAS, null) as? SecretKey)?.let { return it }

        // Otherwise generate one
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE)
        // GCM with no padding has to match TRANSFORM; the key is made only once, and later calls
        // find it under ALIAS.
        generator.init(
            KeyGenParameterSpec.Builder(
                ALIAS,
                // Purposes for which this key could be used.
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                // Note that user authentication is not required.
                .build(),
        )

        return generator.generateKey()
    }

    /**
     * The cipher picks a fresh IV on init, so the IV is read back and stored with the data; commit
     * reports whether the write succeeded, and any thrown exception gives false.
     */
    override fun put(name: String, value: ByteArray): Boolean = runCatching {
        // Initialise cipher to encrypt.
        val cipher = Cipher.getInstance(TRANSFORM).apply { init(Cipher.ENCRYPT_MODE, wrapKey()) }
        // The IV length is prepended to allow decrypting later.
        val iv = cipher.iv
        // Encrypt the value to bytes.
        val bytes = cipher.doFinal(value)
        // Concatenate all encrypted bytes to prepended IV and store as base64.
        prefs.edit().putString(name, Base64.encodeToString(byteArrayOf(iv.size.toByte()) + iv + bytes, Base64.NO_WRAP)).commit()

    }.getOrDefault(false)

    override fun get(name: String): ByteArray? = runCatching {
        // Fetch bytes from storage.
        val bytes = Base64.decode(prefs.getString(name, null) ?: return null, Base64.NO_WRAP)
        // For a 12-byte IV, the header is 1 + 12 bytes, so the ciphertext and its tag start at
        // offset 13 and run to the end of the blob.
        val ivLen = bytes[0].toInt()
        // Extract the IV length and slice accordingly.
        val iv = bytes.copyOfRange(1, 1 + ivLen)

        // The 128-bit tag length must match what encryption produced. A wrong key or an altered
        // blob makes doFinal throw, which getOrNull turns into null, and a missing entry also
        // returns null.
        Cipher.getInstance(TRANSFORM).apply {
            init(Cipher.DECRYPT_MODE, wrapKey(), GCMParameterSpec(128, iv))
        }.doFinal(bytes, 1 + ivLen, bytes.size - 1 - ivLen)

    }.getOrNull()


    /** Remove bytes from the store. */
    override fun remove(name: String) = prefs.edit().remove(name).apply()


    private companion object {
        /** Keystore alias of the wrapping key. */
        const val ALIAS = "khayatyar_hub_wrap"
        /** Name of the Keystore provider. */
        const val KEYSTORE = "AndroidKeyStore"
        /** Name of the preference file. */
        const val FILE = "hub_secrets"
        /** Cipher transformation used. */
        const val TRANSFORM = "AES/GCM/NoPadding"
    }
}
