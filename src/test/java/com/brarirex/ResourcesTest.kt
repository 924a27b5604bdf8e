/*
 * Checks that R ids resolve to real resources under Robolectric: the app name matches
 * AppInfo.NAME, and a string, a font and a raw resource all load.
 */
package com.brarirex

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun resourcesLoadAtTheIdsOfRJava() {
        assertEquals(AppInfo.NAME, ctx.getString(R.string.app_name))
        assertEquals("جستجو", ctx.getString(R.string.search))
        assertNotNull(ctx.resources.getFont(R.font.vazirmatn_regular))
        // More than 1000 bytes shows that the real raw file was read.
        ctx.resources.openRawResource(R.raw.earning_money).use { assertTrue(it.readBytes().size > 1000) }
    }
}
