/*
 * Builds the finished-goods warehouse screen as one lazy column, through a class that is itself a
 * composable function of the scaffold padding. Rows appear in a fixed order: an optional status
 * message, then either an empty-stock hint or the invoice entry, stock header, insights, folder
 * header and folder-dependent rows, then sales, then a footer. The value of openFolder switches
 * between two views: when it is null, the folder list is shown; otherwise, the stock cards of the
 * open folder are shown. The sell, count, edit and return targets are only handed down to row
 * content.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.data.ProductInsights
import com.brarirex.data.StockFolders
import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.entities.FinishedStock
import com.brarirex.platform.SystemActions
import com.brarirex.prefs.Settings
import com.brarirex.ui.vm.FinishedSaleUi

import androidx.compose.foundation.layout.PaddingValues

/**
 * Most inputs are held as State, so each call to invoke reads their current values. By contrast,
 * shown and invoiceCount are fixed for the life of this instance.
 */
internal class FinishedWarehouseScreenContent(
    private val ui: State<FinishedSaleUi>,
    private val stocks: State<List<FinishedStock>>,
    private val onOpenInvoice: () -> Unit,
    private val invoiceCount: Int,
    private val insights: State<ProductInsights.Summary>,
    private val system: SystemActions,
    private val shopSettings: Settings,
    private val folders: State<List<StockFolders.Folder>>,
    private val shown: List<FinishedStock>,
    private val onAddToInvoice: (FinishedStock) -> Unit,
    private val sales: State<List<FinishedSale>>,
    private val openFolder: MutableState<String?>,
    private val sellTarget: MutableState<FinishedStock?>,
    private val countTarget: MutableState<FinishedStock?>,
    private val editTarget: MutableState<FinishedStock?>,
    private val returnTarget: MutableState<FinishedSale?>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(pad: PaddingValues) {
        // The scaffold padding is applied before fillMaxSize, and the 16 dp inset is applied after
        // it. This keeps rows clear of the bars and of the screen edges, with 12 dp between rows.
        return LazyColumn(modifier = Modifier.padding(pad).fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            val message = ui.value.message
            if (message != null) {
                item { FinishedWarehouseScreenItemCard(ui = ui, msg = message) }
            }
            // When there is no stock, the invoice entry, the folders and the stock cards are all
            // skipped. The message, the sales and the footer are still shown.
            if (stocks.value.isEmpty()) {
                item { EmptyStockHint() }
            } else {
                item { FinishedWarehouseScreenInvoiceItem(onOpenInvoice = onOpenInvoice, invoiceCount = invoiceCount) }
                item { StockListHeader() }
                if (openFolder.value == null) {
                    val insightsSummary = insights.value
                    if (!insightsSummary.isEmpty()) {
                        // The fixed key keeps this card's identity stable while the rows above it
                        // come and go.
                        item(key = "insights") { InsightsItemContent(system, insights, shopSettings).invoke(this) }
                    }
                }
                item { FolderHeaderItemContent(openFolder).invoke(this) }
                if (openFolder.value == null) {
                    val list = folders.value
                    // Folder names serve as the lazy keys, so they must be unique. A duplicate
                    // name makes LazyColumn throw.
                    items(count = list.size, key = { index -> list[index].name }, itemContent = { index -> FinishedWarehouseFolderItemContent(list, openFolder).invoke(this, index) })
                    item { FolderListFooter() }
                }
                // Stock cards are listed only while a folder is open.
                val stockCards = if (openFolder.value == null) emptyList() else shown
                // Stock ids serve as keys and must be unique within shown.
                items(count = stockCards.size, key = { index -> stockCards[index].id }, itemContent = { index -> FinishedStockItem(stockCards, index, onAddToInvoice, sellTarget, countTarget, editTarget) })
            }
            // The sales section does not depend on whether any stock exists or on which folder is
            // open.
            if (sales.value.isNotEmpty()) {
                item { SalesHeader() }
                val saleRows = sales.value
                // Each sale's id is its key, so ids must not repeat within the sales list.
                items(count = saleRows.size, key = { index -> saleRows[index].id }, itemContent = { index -> FinishedWarehouseSaleItemContent(saleRows, returnTarget).invoke(this, index) })
            }
            item { WarehouseFooter() }
        }
    }
}
