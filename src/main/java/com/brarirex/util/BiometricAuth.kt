/*
 * Shows the system prompt for weak biometrics and passes the outcome to the two callbacks.
 */
package com.brarirex.util

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** The system's fingerprint or face prompt. */
object BiometricAuth {
    fun confirm(
        activity: FragmentActivity,
        title: String,
        subtitle: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    ) {
        // When biometrics can't be used, `onError` is called at once and no prompt is shown.
        if (BiometricManager.from(activity).canAuthenticate(BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
            onError("اثر انگشت یا چهره روی این دستگاه فعال نیست.")
            return
        }
        // Callbacks run on the main executor, and a single unrecognised attempt only calls the
        // callback's `onAuthenticationFailed`, which is not overridden here, so neither callback
        // fires and the prompt stays open.
        val prompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onError(errString.toString())
            },
        )
        // Pressing the cancel button reaches `onError` through `onAuthenticationError`; the
        // builder needs negative button text whenever device credentials are not among the allowed
        // authenticators.
        prompt.authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setAllowedAuthenticators(BIOMETRIC_WEAK)
                .setNegativeButtonText("انصراف")
                .build(),
        )
    }
}
