package com.brarirex.pdf

import com.brarirex.data.entities.CustomerPayment
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.OrderFabric
import com.brarirex.data.entities.OrderWorkItem
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.format.toPersianDigits

// A4 documents that run over as many pages as their rows need: the order invoice and the party
// statement. Text is right to left, so Align.Start anchors a cell at its right edge.
private const val INK = 0xFF1B1C1A.toInt()
private const val MUTED = 0xFF61605A.toInt()
private const val RULE = 0xFFE1DFD8.toInt()
private const val BRAND = 0xFF1F6E5C.toInt()

/** Stacks rows down the page and starts a new page when the next row would pass the body's end. */
private class PageFlow(val paper: Paper, val m: TextMeasurer) {
    private val done = mutableListOf<Sheet>()
    var b = SheetBuilder(paper)
        private set
    var y = paper.margin
    val right get() = paper.w - paper.margin

    fun need(h: Float) {
        if (y + h <= paper.bodyBottom) return
        done += b.build()
        b = SheetBuilder(paper)
        y = paper.margin
    }

    /** A line of text across the page, wrapped. */
    fun line(text: String, size: Float, color: Int = INK, weight: Weight = Weight.Regular) {
        for (l in m.wrap(text, size, right - paper.margin, weight)) {
            val h = m.lineHeight(size, weight)
            need(h)
            b.text(l, right, y, size, color, weight, Align.Start)
            y += h
        }
    }

    /** One table row: each cell cut to fit its column; columns are (right edge, width). */
    fun row(cells: List<String>, cols: List<Pair<Float, Float>>, size: Float = 9f, weight: Weight = Weight.Regular) {
        val h = m.lineHeight(size, weight) + 4f
        need(h)
        cells.forEachIndexed { i, c ->
            val (x, w) = cols[i]
            b.text(fit(c, size, w - 6f, weight, m), x, y + 2f, size, INK, weight, Align.Start)
        }
        y += h
        b.rect(paper.margin, y - 0.5f, right, y, RULE)
    }

    fun gap(h: Float) { y += h }

    /** The workshop's name and contact line on the right, the document's title on the left. */
    fun heading(shop: String, contact: String, title: String, sub: String) {
        b.text(shop, right, y, 16f, BRAND, Weight.Bold, Align.Start)
        b.text(title, paper.margin, y, 14f, INK, Weight.Bold, Align.End)
        y += m.lineHeight(16f, Weight.Bold)
        if (contact.isNotBlank()) b.text(contact, right, y, 9f, MUTED)
        b.text(sub, paper.margin, y, 9f, MUTED, Weight.Regular, Align.End)
        y += m.lineHeight(9f) + 6f
        b.rect(paper.margin, y, right, y + 1.5f, BRAND)
        y += 10f
    }

    fun doc(): SheetDoc = SheetDoc(done + b.build())
}

/**
 * The customer's invoice for [order]: what was ordered, its fabrics and work lines, the payments
 * made and what is left of the agreed price.
 */
fun orderInvoiceSheet(
    order: Order,
    fabrics: List<OrderFabric>,
    workItems: List<OrderWorkItem>,
    payments: List<CustomerPayment>,
    shop: String,
    contact: String,
    m: TextMeasurer,
): SheetDoc {
    val f = PageFlow(Paper.a4, m)
    f.heading(shop, contact, "فاکتورِ سفارش", "${order.orderCode} · ${PersianDate.short(order.createdAt)}")
    f.line("مشتری: ${order.customerName}" + if (order.customerPhone.isNotBlank()) " · ${order.customerPhone.toPersianDigits()}" else "", 11f, weight = Weight.Bold)
    f.line("طرح: ${order.designTitle} · تعداد: ${fa(order.qty)} · سایز: ${order.size}", 10f)
    f.gap(8f)
    val r = f.right
    val cols = listOf(r to 280f, (r - 280f) to 110f, (r - 390f) to (r - 390f - f.paper.margin))
    f.row(listOf("شرح", "مقدار", "قیمت (افغانی)"), cols, weight = Weight.Bold)
    fabrics.forEach { f.row(listOf("پارچه: ${it.fabricType} ${it.fabricColor}".trim(), "${fa(it.amount)} ${it.fabricUnit}", fa(it.price)), cols) }
    workItems.forEach { f.row(listOf(it.title, "", fa(it.price)), cols) }
    if (payments.isNotEmpty()) {
        f.gap(8f)
        f.row(listOf("پرداخت‌ها", "تاریخ", "مبلغ (افغانی)"), cols, weight = Weight.Bold)
        payments.forEach { f.row(listOf(it.note.ifBlank { "پرداخت" }, PersianDate.short(it.createdAt), fa(it.amount)), cols) }
    }
    val paid = payments.sumOf { it.amount }
    f.gap(10f)
    if (order.agreedPrice > 0) f.line("قیمتِ توافقی: ${afn(order.agreedPrice)}", 11f, weight = Weight.Bold)
    f.line("پرداخت‌شده: ${afn(paid)}", 11f)
    if (order.agreedPrice > 0) f.line("باقی‌مانده: ${afn(order.agreedPrice - paid)}", 12f, BRAND, Weight.Bold)
    return f.doc()
}

/**
 * One party's statement: its ledger rows by date with the running balance (a debit adds to it, a
 * credit takes from it) and the [net] balance at the end.
 */
fun partyStatementSheet(name: String, net: Long, rows: List<LedgerEntry>, shop: String, contact: String, now: Long, m: TextMeasurer): SheetDoc {
    val f = PageFlow(Paper.a4, m)
    f.heading(shop, contact, "صورت‌حساب", PersianDate.short(now))
    f.line(name, 12f, weight = Weight.Bold)
    f.gap(6f)
    val r = f.right
    val cols = listOf(r to 70f, (r - 70f) to 190f, (r - 260f) to 80f, (r - 340f) to 80f, (r - 420f) to (r - 420f - f.paper.margin))
    f.row(listOf("تاریخ", "شرح", "بدهکار", "بستانکار", "مانده"), cols, weight = Weight.Bold)
    var balance = 0L
    rows.sortedBy { it.at }.forEach {
        balance += it.debit - it.credit
        f.row(listOf(PersianDate.short(it.at), it.note.ifBlank { it.refType }, fa(it.debit), fa(it.credit), fa(balance)), cols)
    }
    f.gap(10f)
    f.line("مانده: ${afn(net)}", 12f, BRAND, Weight.Bold)
    return f.doc()
}
