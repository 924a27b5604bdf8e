/*
 * The finished-goods warehouse screen reads the view model's flows (UI state, stock, folders,
 * recent sales, busy flag, wallet, bank, customer names, scan result) as Compose state, and keeps
 * a set of local "target" states. Each target opens one dialog when set: sell, count, edit,
 * return, scan, label print or opening stock. The scaffold content gets those target states and
 * sets them when the user taps. Each dialog clears its own target on dismiss or confirm, which
 * closes it. Confirm buttons pass the entered values to view model calls such as sell, returnSale,
 * addOpening and scanCode.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.entities.FinishedStock
import com.brarirex.platform.LocalCodeScanner
import com.brarirex.platform.LocalDocs
import com.brarirex.platform.LocalPhotos
import com.brarirex.platform.LocalSystemActions
import com.brarirex.prefs.LocalSettings
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.stockText
import com.brarirex.ui.vm.StockScan
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Icon
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.FinishedSaleViewModel

/**
 * The finished goods warehouse: the stock in folders, each item sold on the spot or added to the
 * invoice of a new sale ([onQuickSale] opens it, [pickedCount] items are on it), counted or
 * renamed; the recent sales with their returns, and goods already on hand entered.
 */
@Composable
fun FinishedWarehouseScreen(
    vm: FinishedSaleViewModel,
    onBack: () -> Unit,
    onQuickSale: () -> Unit,
    onAddToCart: (FinishedStock) -> Unit,
    pickedCount: Int,
) {
    // Each flow is read through collectAsState, so every emission recomposes the screen and any
    // dialog that is open.
    val ui = vm.ui.collectAsState()
    val stocks = vm.items.collectAsState()
    val insights = vm.insights.collectAsState()
    val folders = vm.folders.collectAsState()
    val sales = vm.recentSales.collectAsState()
    val busy = vm.busy.collectAsState()
    val wallet = vm.wallet.collectAsState()
    val bank = vm.bank.collectAsState()
    val customerNames = vm.customerNames.collectAsState()
    val system = LocalSystemActions.current
    val settings = LocalSettings.current
    val photos = LocalPhotos.current
    // Holds the key passed to vm.itemsOf for the open folder; null means no folder is open and
    // leaves the shown list empty.
    val openFolder = remember { mutableStateOf<String?>(null) }
    // Each non-null target shows its dialog further down; setting the target back to null closes
    // that dialog.
    val sellTarget = remember { mutableStateOf<FinishedStock?>(null) }
    val countTarget = remember { mutableStateOf<FinishedStock?>(null) }
    val editTarget = remember { mutableStateOf<FinishedStock?>(null) }
    val returnTarget = remember { mutableStateOf<FinishedSale?>(null) }
    val addingOpening = remember { mutableStateOf(false) }
    val labelTarget = remember { mutableStateOf<FinishedStock?>(null) }
    // Held here rather than inside the label dialog, so the print button and the label content
    // share the same busy flag and error.
    val labelBusy = remember { mutableStateOf(false) }
    val labelError = remember { mutableStateOf<String?>(null) }
    val docs = LocalDocs.current
    // The text of the scan field; the camera callback fills it too, so a camera read and a typed
    // code end up in the same place.
    val scanInput = remember { mutableStateOf("") }
    val showScan = remember { mutableStateOf(false) }
    val scanError = remember { mutableStateOf<String?>(null) }
    val scanResult = vm.scan.collectAsState()
    // Null when no code scanner is provided, and then the camera button in the scan dialog is
    // hidden. On a read, the first lambda copies the code into the field, clears any earlier error
    // and looks the code up. The second lambda shows the message it receives.
    val startScan = LocalCodeScanner.current?.rememberStart(
        "برچسبِ کالا",
        { code -> scanInput.value = code; scanError.value = null; vm.scanCode(code) },
        { scanError.value = it },
    )
    // Passed only to the label print button, which runs its work in this scope.
    val scope = rememberCoroutineScope()
    // Keyed on the folder list, so the check runs once on entry and again after each change to the
    // folders, not on every recomposition.
    LaunchedEffect(folders.value) { resetOpenFolderIfGone(openFolder, folders) }
    // Read with the stock, so the open folder's cards follow every change.
    val shown = stocks.value.let { openFolder.value?.let { vm.itemsOf(it) }.orEmpty() }

    // The content builder returns a lambda that is invoked right away with the scaffold padding.
    // It receives the target states so that taps on cards and sales can open the dialogs below.
    Scaffold(
        topBar = {
            FinishedWarehouseScreenTopBar(
                onBack, vm, scanInput, showScan,
                title = { Text("انبارِ کالای آماده") },
                backIcon = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت") },
                scanIcon = { Icon(Icons.Default.QrCodeScanner, contentDescription = "اسکنِ برچسب") },
            )
        },
        floatingActionButton = { FinishedWarehouseScreenFab(addingOpening) },
    ) { pad ->
        FinishedWarehouseScreenContent(
            ui, stocks, onQuickSale, pickedCount, insights, system, settings, folders, shown, onAddToCart,
            sales, openFolder, sellTarget, countTarget, editTarget, returnTarget,
        ).invoke(pad)
    }

    // The current row of the tapped item, so a photo picked with the dialog open shows at once.
    sellTarget.value?.let { t -> stocks.value.firstOrNull { it.id == t.id } ?: t }?.let { item ->
        val qtyText = remember(item.id) { mutableStateOf("1") }
        // The fields are keyed on item.id. The item object is looked up again from stocks on every
        // update, but typed text survives those updates, while opening the dialog for another item
        // starts fresh.
        val priceText = remember(item.id) { mutableStateOf("") }
        val discountText = remember(item.id) { mutableStateOf("") }
        val customer = remember(item.id) { mutableStateOf("") }
        val receivedText = remember(item.id) { mutableStateOf("") }
        // Using prepayment is on by default each time the dialog opens.
        val usePrepay = remember(item.id) { mutableStateOf(true) }
        // Runs on opening, with an empty name, and again on every change of the customer field.
        LaunchedEffect(customer.value) { vm.loadCustomer(customer.value) }
        // Empty or non-numeric text gives 0, for example "12a" gives qty 0, which keeps the
        // confirm button disabled.
        val qty = qtyText.value.toIntOrNull() ?: 0
        val price = priceText.value.toLongOrNull() ?: 0L
        // Confirm needs qty and price above zero, no busy operation, and no photo work running for
        // this item (photoBusyId). The discount is clamped to 0..qty*price: qty 3, price 1000 and
        // discount 5000 give 3000, and a blank discount gives 0. A blank or non-numeric received
        // amount goes to vm.sell as null. The dialog closes as soon as sell is called.
        AppAlertDialog(
            onDismissRequest = { sellTarget.value = null },
            title = { Text("فروشِ ${item.name}") },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // The content builder returns a composable lambda, which the trailing ()
                    // invokes inside the scrolling column.
                    FinishedWarehouseItemContent(item, vm, photos, qtyText, priceText, discountText, customer, receivedText, customerNames, usePrepay, ui)()
                }
            },
            confirmButton = {
                TextButton(
                    enabled = qty > 0 && price > 0L && !busy.value && ui.value.photoBusyId != item.id,
                    onClick = {
                        val discount = (discountText.value.toLongOrNull() ?: 0L).coerceIn(0L, qty * price)
                        vm.sell(item, qty, price, discount, customer.value, receivedText.value.toLongOrNull(), usePrepay.value)
                        sellTarget.value = null
                    },
                ) { Text("ثبت فروش") }
            },
            dismissButton = { TextButton(onClick = { sellTarget.value = null }) { Text("بستن") } },
        )
    }

    // The counted field starts at the current quantity, with negative stock shown as 0.
    countTarget.value?.let { item ->
        val countedText = remember(item.id) { mutableStateOf(item.qty.coerceAtLeast(0).toString()) }
        val note = remember(item.id) { mutableStateOf("") }
        // Null when the field is empty or not a number.
        val counted = countedText.value.toIntOrNull()
        // An invalid field falls back to item.qty, so diff is 0. With qty 10, typing 7 gives diff
        // -3, and an empty field gives diff 0.
        val diff = (counted ?: item.qty) - item.qty
        AppAlertDialog(
            onDismissRequest = { countTarget.value = null },
            title = { Text("شمارشِ ${item.name}") },
            text = { CountFieldsColumn(item, counted, countedText, note, diff) },
            confirmButton = { RecountConfirmButton(counted, diff, vm, item, note, busy, countTarget) },
            dismissButton = { TextButton(onClick = { countTarget.value = null }) { Text("انصراف") } },
        )
    }

    // Name and size start from the row as it was when the dialog opened, and are keyed on its id.
    editTarget.value?.let { item ->
        val name = remember(item.id) { mutableStateOf(item.name) }
        val size = remember(item.id) { mutableStateOf(item.size) }
        AppAlertDialog(
            onDismissRequest = { editTarget.value = null },
            title = { Text("ویرایشِ ${item.name}") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text("نام کالا") }, singleLine = true)
                    OutlinedTextField(size.value, { size.value = it }, Modifier.fillMaxWidth(), label = { Text("سایز") }, singleLine = true)
                    // Switches to the label dialog with the row as it was when the dialog opened,
                    // so unsaved name or size edits are not part of it.
                    TextButton(onClick = { editTarget.value = null; labelTarget.value = item }) { Text("چاپ برچسب") }
                }
            },
            confirmButton = { RenameConfirmButton(vm, item, name, size, editTarget) },
            dismissButton = { CancelEditButton(editTarget) },
        )
    }

    // Quantity starts at sale.returnableQty. Refund in cash is preselected only when the sale has
    // no customer name, and the cash box starts as "WALLET".
    returnTarget.value?.let { sale ->
        val qtyText = remember(sale.id) { mutableStateOf(sale.returnableQty.toString()) }
        val refundCash = remember(sale.id) { mutableStateOf(sale.customerName.isBlank()) }
        val cashBox = remember(sale.id) { mutableStateOf("WALLET") }
        // Invalid text gives 0, which falls outside 1..returnableQty. With 4 returnable, "5" and
        // "0" disable confirm and "4" enables it.
        val q = qtyText.value.toIntOrNull() ?: 0
        AppAlertDialog(
            onDismissRequest = { returnTarget.value = null },
            title = { Text("برگشتِ ${sale.productName}") },
            text = { FinishedWarehouseSaleContent(sale, q, qtyText, refundCash, cashBox, wallet, bank) },
            confirmButton = {
                TextButton(
                    enabled = q in 1..sale.returnableQty && !busy.value,
                    onClick = { vm.returnSale(sale, q, refundCash.value, cashBox.value); returnTarget.value = null },
                ) { Text("ثبت برگشت") }
            },
            dismissButton = { TextButton(onClick = { returnTarget.value = null }) { Text("بستن") } },
        )
    }

    // Dismissing clears the scan result and error but leaves the typed code in the field.
    if (showScan.value) {
        AppAlertDialog(
            onDismissRequest = { showScan.value = false; vm.clearScan(); scanError.value = null },
            title = { Text("اسکنِ برچسبِ قفسه") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Clears the previous result first, so an old Found or NotFound is not shown
                    // while the camera runs.
                    if (startScan != null) TextButton(onClick = { vm.clearScan(); startScan() }) { Text("اسکن با دوربین") }
                    OutlinedTextField(scanInput.value, { scanInput.value = it }, Modifier.fillMaxWidth(), label = { Text("کدِ زیرِ QR") }, singleLine = true)
                    scanError.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    when (val result = scanResult.value) {
                        is StockScan.Found -> {
                            val stock = result.stock
                            // The size is appended after a bullet only when it is not blank.
                            Text(stock.name + if (stock.size.isBlank()) "" else " • ${stock.size}", style = MaterialTheme.typography.titleMedium)
                            Text(stockText(stock.qty) + " • بهای هر عدد ${afn(stock.avgCost)}", style = MaterialTheme.typography.bodySmall)
                            // Closes the scan dialog and opens the label dialog for the stock that
                            // was found.
                            TextButton(onClick = { showScan.value = false; labelTarget.value = stock }) { Text("چاپ برچسب") }
                        }
                        is StockScan.NotFound -> Text("کالایی با این کد در انبار نمانده.", color = MaterialTheme.colorScheme.error)
                        is StockScan.NotStock -> Text("این کدْ برچسبِ کالا نیست.", color = MaterialTheme.colorScheme.error)
                        // No lookup yet, or the result was cleared.
                        null -> Unit
                    }
                }
            },
            confirmButton = { SubmitScanButton(vm, scanInput, scanError) },
            dismissButton = { ClearScanButton(vm, showScan, scanError) },
        )
    }

    // Dismissing resets the label error so the next label starts without it.
    labelTarget.value?.let { stock ->
        AppAlertDialog(
            onDismissRequest = { labelTarget.value = null; labelError.value = null },
            title = { Text("برچسبِ قفسه") },
            text = { FinishedWarehouseLabelContent(stock, labelError)() },
            confirmButton = { PrintLabelButton(scope, stock, settings, docs, labelBusy, labelError)() },
            dismissButton = { ClearLabelButton(labelTarget, labelError)() },
        )
    }

    // The fields are remembered without a key inside this if, so they are dropped when the dialog
    // closes and are empty each time it opens.
    if (addingOpening.value) {
        val name = remember { mutableStateOf("") }
        val size = remember { mutableStateOf("") }
        val qtyText = remember { mutableStateOf("") }
        val costText = remember { mutableStateOf("") }
        val note = remember { mutableStateOf("") }
        val qty = qtyText.value.toIntOrNull() ?: 0
        // Confirm needs a non-blank name, qty above 0, a cost above 0 and no busy operation.
        // Confirming calls vm.addOpening and then closes the dialog.
        AppAlertDialog(
            onDismissRequest = { addingOpening.value = false },
            title = { Text("موجودیِ اول‌دوره") },
            text = { Column(Modifier.verticalScroll(rememberScrollState())) { OpeningFinishedDialogContent(name, size, qtyText, costText, note) } },
            confirmButton = {
                OpeningFinishedDialogConfirm(
                    onConfirm = { n, s, q, cost, memo -> vm.addOpening(n, s, q, cost, memo); addingOpening.value = false },
                    qty = qty,
                    ready = name.value.isNotBlank() && qty > 0 && (costText.value.toLongOrNull() ?: 0L) > 0L && !busy.value,
                    nameState = name, sizeState = size, costTextState = costText, noteState = note,
                )
            },
            dismissButton = { OpeningFinishedDialogDismiss { addingOpening.value = false } },
        )
    }
}

/** Shown instead of the folders while nothing is in stock. */
@Composable
internal fun EmptyStockHint() {
    Text(
        "هنوز کالای آماده‌ای در انبار نیست؛ کالای دوخته‌شده پس از نظارت می‌آید و کالای موجود را با «کالای موجود» وارد کنید.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/** Above the stock: how it is laid out. */
@Composable
internal fun StockListHeader() {
    Text(
        "کالاها به دستهٔ طرحشان در پوشه‌اند؛ «به فاکتور» کالا را به فروشِ تازه می‌افزاید.",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/** Under the folder list. */
@Composable
internal fun FolderListFooter() {
    Text("برای فروش، شمارش یا ویرایش، پوشه را باز کنید.", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/**
 * The title above the recent sales list.
 */
@Composable
internal fun SalesHeader() {
    Text("فروش‌های اخیر", style = MaterialTheme.typography.titleMedium)
}

/** Room under the list for the floating button. */
@Composable
internal fun WarehouseFooter() {
    Spacer(Modifier.height(80.dp))
}

/** The return quantity's label: how many of the sold pieces may still come back. */
@Composable
internal fun QtyFieldLabel(soldQty: Int, returnedQty: Int) {
    // With 5 sold and 2 returned, the label allows up to 3.
    Text("تعدادِ برگشت (تا ${fa(soldQty - returnedQty)} عدد)")
}
