package com.brarirex.platform

import androidx.compose.runtime.staticCompositionLocalOf
import com.brarirex.data.entities.CustomerPayment
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.OrderFabric
import com.brarirex.data.entities.OrderWorkItem
import com.brarirex.pdf.SheetDoc
import com.brarirex.pdf.TextMeasurer
import com.brarirex.prefs.Settings
import com.brarirex.ui.components.SheetAction

/** Printed documents: laid out as pdf sheets, then shared, printed or sent as a picture. */
interface Docs {
    /** Measures text in the documents' font, for laying out sheets. */
    val measurer: TextMeasurer

    /** Writes [doc] to a PDF named [fileName] and opens the share sheet under [title]. */
    suspend fun share(doc: SheetDoc, fileName: String, title: String)

    /** The shelf label of a finished-stock item, shared as a PDF. */
    suspend fun generateAsset(stock: FinishedStock, settings: Settings)

    /** A party's statement of [rows] ending at [net], shared as a PDF. */
    suspend fun partyStatement(type: String, name: String, net: Long, rows: List<LedgerEntry>, title: String)

    /** The order's invoice, printed, shared as a PDF or as a picture; a message when it fails, else null. */
    suspend fun orderInvoice(
        order: Order,
        fabrics: List<OrderFabric>,
        workItems: List<OrderWorkItem>,
        payments: List<CustomerPayment>,
        action: SheetAction,
    ): String?
}

/**
 * No default: reading LocalDocs outside a provider throws immediately.
 */
val LocalDocs = staticCompositionLocalOf<Docs> {
    error("LocalDocs داده نشده. ریشهٔ هر سکو باید با CompositionLocalProvider(LocalDocs provides …) پیچیده شود.")
}
