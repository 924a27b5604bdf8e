/*
 * Turns SheetDocs into files and hands them on: pages are watermarked, drawn on a PdfDocument or a
 * bitmap, written to a docs folder in the cache, then shared or sent to the print dialog. The same
 * Paint setup serves both measuring and drawing, so text laid out with [measurer] occupies the
 * width it was measured at. Each public method builds its sheet with the sheet builders from the
 * pdf package and passes [measurer] to them. It then ends in share, shareImage or print, which
 * write the file on the IO dispatcher before sharing or printing it.
 */
package com.brarirex.platform

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import androidx.core.content.res.ResourcesCompat
import com.brarirex.R
import com.brarirex.data.StockLabel
import com.brarirex.data.entities.CustomerPayment
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.OrderFabric
import com.brarirex.data.entities.OrderWorkItem
import com.brarirex.pdf.Align
import com.brarirex.pdf.DrawOp
import com.brarirex.pdf.Sheet
import com.brarirex.pdf.SheetDoc
import com.brarirex.pdf.StockLabelInfo
import com.brarirex.pdf.TextMeasurer
import com.brarirex.pdf.Watermark
import com.brarirex.pdf.Weight
import com.brarirex.pdf.orderInvoiceSheet
import com.brarirex.pdf.partyStatementSheet
import com.brarirex.pdf.stockLabelSheet
import com.brarirex.prefs.CompanyPrefs
import com.brarirex.prefs.Settings
import com.brarirex.ui.components.SheetAction
import com.brarirex.util.ShareUtil
import com.brarirex.util.nowMillis
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Android: sheets are stamped with the free-tier [Watermark], drawn with the app's Vazirmatn
 * through [PdfDocument] into the cache, and handed on through the app's FileProvider.
 */
class AndroidDocs(private val ctx: Context, private val settings: Settings) : Docs {
    /**
     * Either font may be null; a null typeface leaves the Paint on the system default, so
     * measuring and drawing still agree with each other.
     */
    private val regular: Typeface? = ResourcesCompat.getFont(ctx, R.font.vazirmatn_regular)
    private val bold: Typeface? = ResourcesCompat.getFont(ctx, R.font.vazirmatn_bold)

    /**
     * A fresh Paint on every call, so the colour and alignment set in draw never carry over into a
     * measurement.
     */
    private fun paint(size: Float, weight: Weight) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = size
        typeface = if (weight == Weight.Bold) bold else regular
    }

    override val measurer: TextMeasurer = object : TextMeasurer {
        override fun width(text: String, size: Float, weight: Weight): Float = paint(size, weight).measureText(text)

        override fun lineHeight(size: Float, weight: Weight): Float = size * 1.4f

        // Greedy by words; a word wider than the line is broken between letters.
        override fun wrap(text: String, size: Float, maxWidth: Float, weight: Weight): List<String> {
            // Blank or whitespace-only text yields an empty list. Because n never drops below 1,
            // each broken piece keeps at least one character, even when that character alone is
            // wider than the line.
            val lines = mutableListOf<String>()
            var cur = ""
            for (word in text.split(Regex("\\s+")).filter { it.isNotEmpty() }) {
                val joined = if (cur.isEmpty()) word else "$cur $word"
                if (width(joined, size, weight) <= maxWidth) { cur = joined; continue }
                if (cur.isNotEmpty()) lines += cur
                cur = word
                // A word of "abcdef" where only four letters fit gives "abcd" as a line and
                // carries "ef" on, where later words may still join it.
                while (width(cur, size, weight) > maxWidth && cur.length > 1) {
                    var n = cur.length - 1
                    while (n > 1 && width(cur.take(n), size, weight) > maxWidth) n--
                    lines += cur.take(n)
                    cur = cur.drop(n)
                }
            }
            if (cur.isNotEmpty()) lines += cur
            return lines
        }
    }

    /**
     * Empty when both are blank; with one of them set, that one appears alone, with no separator.
     */
    private fun contact(): String =
        listOf(CompanyPrefs.phone(settings), CompanyPrefs.address(settings)).filter { it.isNotBlank() }.joinToString(" · ")

    /** Draws [sheet] on [canvas] at one unit a point. */
    private fun draw(canvas: Canvas, sheet: Sheet) {
        // Ops are drawn in list order, so later ones paint over earlier ones.
        for (op in sheet.ops) when (op) {
            is DrawOp.Rect -> canvas.drawRoundRect(op.l, op.t, op.r, op.b, op.radius, op.radius,
                Paint(Paint.ANTI_ALIAS_FLAG).apply { color = op.color })
            is DrawOp.Text -> {
                val p = paint(op.size, op.weight).apply {
                    color = op.color
                    textAlign = when (op.align) {
                        // The pages read right to left, so Start (right edge at x) maps to Paint's
                        // RIGHT and End to LEFT.
                        Align.Start -> Paint.Align.RIGHT
                        Align.End -> Paint.Align.LEFT
                        Align.Center -> Paint.Align.CENTER
                    }
                }
                // y is the top of the line and the ascent is negative, so subtracting it moves the
                // baseline down: with y 100 and ascent -9, the text sits on 109.
                canvas.drawText(op.text, op.x, op.y - p.fontMetrics.ascent, p)
            }
        }
    }

    /**
     * The folder is created on demand; a second document with the same name overwrites the first
     * file.
     */
    private fun file(name: String) = File(File(ctx.cacheDir, "docs").apply { mkdirs() }, name)

    private fun writePdf(doc: SheetDoc, fileName: String): File {
        val pdf = PdfDocument()
        try {
            // Page sizes are truncated to whole points, and pages are numbered from 1.
            Watermark.apply(doc).pages.forEachIndexed { i, sheet ->
                val page = pdf.startPage(PdfDocument.PageInfo.Builder(sheet.paper.w.toInt(), sheet.paper.h.toInt(), i + 1).create())
                draw(page.canvas, sheet)
                pdf.finishPage(page)
            }
            // The file is written only after every page is finished; the finally block closes the
            // PdfDocument even if drawing or writing throws.
            return file(fileName).also { f -> FileOutputStream(f).use { pdf.writeTo(it) } }
        } finally {
            pdf.close()
        }
    }

    private fun send(file: File, mime: String, title: String) { ShareUtil.shareFile(ctx, file, mime, title) }

    override suspend fun share(doc: SheetDoc, fileName: String, title: String) {
        // Writing runs on the IO dispatcher; sharing goes back to the caller's context.
        val file = withContext(Dispatchers.IO) { writePdf(doc, fileName) }
        send(file, "application/pdf", title)
    }

    /** The pages one under another in a PNG, at twice their size in points. */
    private suspend fun shareImage(doc: SheetDoc, fileName: String, title: String) {
        val file = withContext(Dispatchers.IO) {
            val pages = Watermark.apply(doc).pages
            // Width is the widest page and height the sum of all pages, both doubled: two A4 pages
            // give 1190 by 3368 pixels.
            val bmp = Bitmap.createBitmap((pages.maxOf { it.paper.w } * 2).toInt(), (pages.sumOf { it.paper.h.toDouble() } * 2).toInt(), Bitmap.Config.ARGB_8888)
            // The bitmap starts transparent, so it is filled white first; the 2x scale lets draw
            // keep working in points.
            val canvas = Canvas(bmp).apply { drawColor(Color.WHITE); scale(2f, 2f) }
            // After each page the origin moves down by that page's height, stacking the pages.
            pages.forEach { draw(canvas, it); canvas.translate(0f, it.paper.h) }
            file(fileName).also { f -> FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
        send(file, "image/png", title)
    }

    /** Hands the PDF of [doc] to the system's print dialog. */
    private suspend fun print(doc: SheetDoc, fileName: String) {
        val file = withContext(Dispatchers.IO) { writePdf(doc, fileName) }
        val manager = ctx.getSystemService(Context.PRINT_SERVICE) as PrintManager
        // The print job takes its name from the file name; the PDF is already complete before the
        // dialog opens.
        manager.print(fileName, object : PrintDocumentAdapter() {
            override fun onLayout(
                old: PrintAttributes?, new: PrintAttributes, cancel: CancellationSignal?,
                callback: LayoutResultCallback, extras: Bundle?,
            ) {
                // The page count is left unset; layout is reported as changed only when the print
                // attributes differ from the previous ones.
                callback.onLayoutFinished(
                    PrintDocumentInfo.Builder(fileName).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(),
                    old != new,
                )
            }

            override fun onWrite(
                pages: Array<out PageRange>, destination: ParcelFileDescriptor, cancel: CancellationSignal?,
                callback: WriteResultCallback,
            ) {
                // The whole file is copied, whatever page ranges were asked for, and all pages are
                // reported as written.
                file.inputStream().use { input -> FileOutputStream(destination.fileDescriptor).use { input.copyTo(it) } }
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        }, null)
    }

    override suspend fun generateAsset(stock: FinishedStock, settings: Settings) {
        // The encoded code is both the QR's content and part of the file name, so one item always
        // gets the same file.
        val code = StockLabel.encode(stock.id)
        val info = StockLabelInfo(stock.name, stock.size, code)
        share(stockLabelSheet(info, CompanyPrefs.shopName(settings), measurer), "barchasb-$code.pdf", "برچسبِ قفسه")
    }

    override suspend fun partyStatement(type: String, name: String, net: Long, rows: List<LedgerEntry>, title: String) {
        // The millisecond time in the file name gives each statement its own file.
        val doc = partyStatementSheet(name, net, rows, CompanyPrefs.shopName(settings), contact(), nowMillis(), measurer)
        share(doc, "surat-hesab-${nowMillis()}.pdf", title)
    }

    override suspend fun orderInvoice(
        order: Order,
        fabrics: List<OrderFabric>,
        workItems: List<OrderWorkItem>,
        payments: List<CustomerPayment>,
        action: SheetAction,
    ): String? = runCatching {
        val doc = orderInvoiceSheet(order, fabrics, workItems, payments, CompanyPrefs.shopName(settings), contact(), measurer)
        // Named by the order's code, so a new invoice for the same order replaces the earlier file
        // in the cache.
        val name = "faktor-${order.orderCode}"
        when (action) {
            SheetAction.PRINT -> print(doc, "$name.pdf")
            SheetAction.PDF -> share(doc, "$name.pdf", "فاکتورِ سفارش")
            SheetAction.IMAGE -> shareImage(doc, "$name.png", "فاکتورِ سفارش")
        }
    }.exceptionOrNull()?.let {
        // Cancellation is thrown again so the caller's coroutine still stops; any other failure
        // becomes a message, and success returns null.
        if (it is CancellationException) throw it
        "فاکتور ساخته نشد: ${it.message ?: "خطای ناشناخته"}"
    }
}
