/*
 * Builds one label sheet for stock code 42 with the platform text measurer, then inspects its draw
 * ops. The tests check the texts, the watermark path, and that the black rectangles form a QR code
 * ZXing can read. doc and sheet are built per test instance and never changed.
 */
package com.brarirex.pdf

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.brarirex.data.StockLabel
import com.brarirex.licence.LicenceGate
import com.brarirex.platform.AndroidDocs
import com.brarirex.prefs.Settings
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StockLabelSheetTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * The encoded code is expected both among the drawn texts and as the QR payload.
     */
    private val code = StockLabel.encode(42)
    private val doc = stockLabelSheet(
        StockLabelInfo("پیراهنِ مردانهٔ یقه‌دار", "XL", code), "خیاطیِ نمونه", AndroidDocs(ctx, Settings(ctx)).measurer,
    )
    private val sheet = doc.pages.single()

    @Test
    fun labelHoldsNameSizeAndCode() {
        // Joined with newlines because the long name may wrap, which is why the next check
        // replaces newlines with spaces before searching.
        val texts = sheet.ops.filterIsInstance<DrawOp.Text>().joinToString("\n") { it.text }
        assertTrue(texts, "پیراهنِ مردانهٔ یقه‌دار" in texts.replace("\n", " "))
        // The size must end some line, after a space.
        assertTrue(texts, texts.lines().any { it.endsWith(" XL") })
        assertTrue(texts, code in texts)
    }

    @Test
    fun unlicensedLabelCarriesTheFreeTierWatermark() {
        LicenceGate.evaluate(Settings(ctx))
        val stamped = Watermark.apply(doc)
        // With the licence evaluated as unlicensed, apply(doc) must equal forcing the watermark
        // on, and must differ from the bare doc.
        assertEquals(Watermark.apply(doc, on = true), stamped)
        assertNotEquals(doc, stamped)
    }

    /** Paints the black rectangles at 4 px a point and reads them back as a QR code. */
    @Test
    fun qrModulesDecodeToTheStockCode() {
        val scale = 4
        // Paper points times 4 give the bitmap size. Every pixel starts white, since -1 is
        // 0xFFFFFFFF.
        val w = (sheet.paper.w * scale).toInt()
        val h = (sheet.paper.h * scale).toInt()
        val px = IntArray(w * h) { -1 }
        sheet.ops.filterIsInstance<DrawOp.Rect>().filter { it.color == 0xFF000000.toInt() }.forEach { r ->
            for (y in Math.round(r.t * scale) until Math.round(r.b * scale))
                for (x in Math.round(r.l * scale) until Math.round(r.r * scale)) px[y * w + x] = 0xFF000000.toInt()
        }
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w, h, px))))
        assertEquals(code, read.text)
    }
}
