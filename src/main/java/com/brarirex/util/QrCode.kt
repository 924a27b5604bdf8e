package com.brarirex.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.ByteMatrix
import com.google.zxing.qrcode.encoder.Encoder

/** The module grid of a QR code (ZXing's encoder, medium error correction, UTF-8). */
class QrCode private constructor(private val modules: ByteMatrix) {
    /** Modules per side. */
    val size: Int get() = modules.width

    fun isDark(x: Int, y: Int): Boolean = modules.get(x, y).toInt() == 1

    companion object {
        fun encodeText(text: String): QrCode = QrCode(
            Encoder.encode(text, ErrorCorrectionLevel.M, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")).matrix,
        )
    }
}

/** QR codes as bitmaps. */
object QrGen {
    /** [text] as a black-on-white QR with a four-module quiet zone, [scale] pixels a module; null if it can't be encoded. */
    fun bitmap(text: String, scale: Int = 8): Bitmap? {
        val code = runCatching { QrCode.encodeText(text) }.getOrNull() ?: return null
        val side = (code.size + 8) * scale
        val pixels = IntArray(side * side) { i ->
            val x = (i % side) / scale - 4
            val y = (i / side) / scale - 4
            if (x in 0 until code.size && y in 0 until code.size && code.isDark(x, y)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888)
    }
}
