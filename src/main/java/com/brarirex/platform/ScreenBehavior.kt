package com.brarirex.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/** رفتارهای سیستمِ صفحه که نیاز به هُکِ پلتفرم دارند. */
interface ScreenBehavior {
    /** صفحه را بیدار/روشن نگه دار. */
    @Composable fun KeepAwake()

    /** دکمهٔ back را به `onBack` بسپار. */
    @Composable fun HandleBack(onBack: () -> Unit)
}

/** پیش‌فرض noop (NoScreenBehavior). */
val LocalScreenBehavior = staticCompositionLocalOf<ScreenBehavior> { NoScreenBehavior }
