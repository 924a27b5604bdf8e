/*
 * Do-nothing ScreenBehavior, the default when no platform provides one.
 */
package com.brarirex.platform

import androidx.compose.runtime.Composable

/** No-op؛ پیش‌فرضِ LocalScreenBehavior. */
object NoScreenBehavior : ScreenBehavior {
    @Composable override fun KeepAwake() {}
    /**
     * onBack is never called here.
     */
    @Composable override fun HandleBack(onBack: () -> Unit) {}
}
