/*
 * Implements BiometricGate on Android by handing each confirm request, with its title, subtitle
 * and both callbacks, unchanged to BiometricAuth together with the activity given at construction.
 */
package com.brarirex.platform

import androidx.fragment.app.FragmentActivity
import com.brarirex.util.BiometricAuth

class AndroidBiometricGate(private val activity: FragmentActivity) : BiometricGate {
    override fun confirm(
        title: String,
        subtitle: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    ) {
        BiometricAuth.confirm(activity, title, subtitle, onSuccess, onError)
    }
}
