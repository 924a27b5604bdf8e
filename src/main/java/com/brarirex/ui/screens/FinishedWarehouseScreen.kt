/*
 * Renders the finished-stock warehouse screen: it collects the view model's state flows and shows
 * three tabs for records, stock by folder and recent sales. Local state decides which dialog is
 * open: a nullable stock or sale field opens its dialog when set and closes it when cleared. Each
 * dialog sends its action to a view model method and then clears its own state without waiting for
 * a result. Barcode lookups run in a loop: the scanner callback or the typed field calls
 * vm.scanCode, and the answer returns through vm.scan into the scan dialog.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.entities.FinishedStock
import com.brarirex.platform.LocalCodeScanner
import com.brarirex.platform.LocalDocs
import com.brarirex.platform.LocalPhotos
import com.brarirex.platform.LocalSystemActions
import com.brarirex.prefs.LocalSettings
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.FinishedSaleViewModel

import kotlinx.coroutines.launch

/**
 * initialTab only seeds the remembered tab state, so a later change to this argument does not move
 * an already shown screen to another tab.
 */
@Composable
fun FinishedWarehouseScreen(
    vm: FinishedSaleViewModel,
    onBack: () -> Unit,
    onFinished: () -> Unit = {},
    onStockClick: (FinishedStock) -> Unit = {},
    initialTab: Int = 0
) {
    val customerNames by vm.customerNames.collectAsState()
    val photos = LocalPhotos.current
    val items by vm.items.collectAsState()
    val folders by vm.folders.collectAsState()
    val insightsState by vm.insights.collectAsState()
    val system = LocalSystemActions.current
    val settings = LocalSettings.current
    val recentSales by vm.recentSales.collectAsState()
    val ui by vm.ui.collectAsState()
    val wallet by vm.wallet.collectAsState()
    val bank by vm.bank.collectAsState()
    // busy comes from the view model's busy holder; it is passed to the opening dialog and
    // disables the count-adjustment confirm button while work runs.
    val busy by vm.busy.state.collectAsState()

    // Holds the stock being sold; a non-null value opens the sale dialog.
    var cashier by remember { mutableStateOf<FinishedStock?>(null) }
    // Holds a past sale being returned; a non-null value opens the return dialog.
    var cashierSale by remember { mutableStateOf<FinishedSale?>(null) }
    var adjusting by remember { mutableStateOf<FinishedStock?>(null) }
    var editing by remember { mutableStateOf<FinishedStock?>(null) }
    var showAdd by remember { mutableStateOf(false) }
    val scanState by vm.scan.collectAsState()
    // Opens the barcode dialog; the scanner callbacks and the header plus button set it, and both
    // close paths reset it together with the scan state.
    var showStockScanInput by remember { mutableStateOf(false) }
    var stockScanText by remember { mutableStateOf("") }
    var scanError by remember { mutableStateOf<String?>(null) }
    var labelStock by remember { mutableStateOf<FinishedStock?>(null) }
    // Disables the print button while a label job runs, so a second job cannot start before the
    // first one finishes.
    var labelBusy by remember { mutableStateOf(false) }
    // Holds the error message from the last print attempt; a successful print sets it back to
    // null.
    var labelNote by remember { mutableStateOf<String?>(null) }
    val docs = LocalDocs.current
    val scope = rememberCoroutineScope()
    // Attached to the barcode field so the scan dialog can focus it when it opens.
    val addFocus = remember { FocusRequester() }
    val scanner = LocalCodeScanner.current
    // scanner is null on devices without a camera scanner, and then scanStart is null too; the
    // first callback receives a scanned code and the second an error message.
    val scanStart = scanner?.rememberStart(
        "\u0628\u0631\u0686\u0633\u0628\u0650 \u06a9\u0627\u0644\u0627",
        {
            // A successful scan reopens the barcode dialog and clears the typed text and the old
            // error, so the dialog shows only the result of the scanned code.
            showStockScanInput = true
            stockScanText = ""
            scanError = null
            vm.scanCode(it)
        },
        {
            // خطای اسکنر در پنجرهٔ بارکد نشان داده می‌شود
            showStockScanInput = true
            scanError = it
        }
    )

    // وارد کردن موجودی اولیه (بدون کسر مؤجل)
    if (showAdd) {
        // The dialog closes right after addOpening is called, before the view model finishes the
        // insert.
        OpeningFinishedDialog(
            busy = busy,
            onDismiss = { showAdd = false },
            onAdd = { name, size, qty, price, note ->
                vm.addOpening(name, size, qty, price, note)
                showAdd = false
            }
        )
    }

    // پوشهٔ انتخاب‌شده (null = فهرست پوشه‌ها). بعد از حذفِ آخرین آیتمِ پوشه، برگرد به فهرست.
    var selectedFolder by remember { mutableStateOf<String?>(null) }
    // Keyed on both values, so the check runs again when the folder list changes; for example,
    // removing the last item of the open folder drops that name from folders, and the selection
    // falls back to the folder list.
    LaunchedEffect(folders, selectedFolder) {
        val f = selectedFolder
        if (f != null && folders.none { it.name == f }) selectedFolder = null
    }
    // Computed again on every recomposition from the view model; it stays empty while no folder is
    // selected.
    val folderItems = selectedFolder?.let { vm.itemsOf(it) }.orEmpty()

    // Fields are remembered per stock id, so moving straight from one stock to another while the
    // dialog is open starts with empty inputs.
    cashier?.let { s ->
        var sellQty by remember(s.id) { mutableStateOf("") }
        var sellPrice by remember(s.id) { mutableStateOf("") }
        var customer by remember(s.id) { mutableStateOf("") }
        var customerPhone by remember(s.id) { mutableStateOf("") }
        var sellNote by remember(s.id) { mutableStateOf("") }
        var paidNow by remember(s.id) { mutableStateOf(true) }
        // با هر تغییرِ نامِ مشتری، اطلاعاتش دوباره خوانده می‌شود
        LaunchedEffect(customer) { vm.loadCustomer(customer) }
        AppAlertDialog(
            onDismissRequest = { cashier = null },
            title = { Text("ثبت فروش: ${s.name} • ${s.size}") },
            text = {
                Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("موجودی: ${fa(s.qty)} تخته")
                    // Only digits are kept, so "12a3" becomes "123"; an empty or overflowing value
                    // parses to null, counts as 0 and keeps the sale button disabled.
                    Input("تعداد تخته", sellQty) { sellQty = it.filter(Char::isDigit) }
                    Input("قیمت فروش هر تخته", sellPrice) { sellPrice = it.filter(Char::isDigit) }
                    Input("نام مشتری", customer) { customer = it }
                    // Suggestions are names that start with the typed text but are not equal to
                    // it, for example "ab" suggests "abc"; a blank field shows none. Tapping one
                    // sets the customer, which also triggers loadCustomer.
                    customerNames.filter { customer.isNotBlank() && it != customer && it.startsWith(customer) }.forEach { n ->
                        TextButton(onClick = { customer = n }) { Text(n) }
                    }
                    Input("شماره تماس (اختیاری)", customerPhone) { customerPhone = it }
                    Input("توضیحات (اختیاری)", sellNote) { sellNote = it }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = paidNow, onCheckedChange = { paidNow = it })
                        Text("پرداخت نقد")
                    }
                    // The sale button stays disabled while a photo of this stock is in progress,
                    // and also unless the quantity is between 1 and the current stock; an empty
                    // price is sent as 0.
                    PhotoActions(s.name, s.photoUri, ui.photoBusyId == s.id, photos, { vm.attachPhoto(s.id, it) }) { vm.removePhoto(s.id) }
                }
            },
            confirmButton = {
                val q = sellQty.toIntOrNull() ?: 0
                Btn("ثبت فروش", enabled = q > 0 && s.qty >= q && ui.photoBusyId != s.id, onClick = {
                    vm.cashier(s.id, q, sellPrice.toLongOrNull() ?: 0L, customer, customerPhone, sellNote, paidNow)
                    cashier = null
                })
            },
            dismissButton = { Btn("بستن", SoftButton) { cashier = null } }
        )
    }

    editing?.let { s ->
        var name by remember(s.id) { mutableStateOf(s.name) }
        var size by remember(s.id) { mutableStateOf(s.size) }
        AppAlertDialog(
            onDismissRequest = { editing = null },
            title = { Text("ویرایش (شهر/رنگ = آیتم جدید)") },
            text = {
                Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("موجودی: ${fa(s.qty)}"); Input("نام محصول", name) { name = it }; Input("شهر/رنگ (خالی = بدون)", size) { size = it }
                    // Closes the edit dialog and opens the label dialog for the same stock.
                    Btn("چاپ برچسب", SoftButton) { editing = null; labelStock = s }
                }
            },
            confirmButton = { Btn("ثبت و ذخیره", enabled = name.isNotBlank()) { vm.updateFinished(s.id, name, size); editing = null } },
            dismissButton = { Btn("بستن", SoftButton) { editing = null } }
        )
    }

    adjusting?.let { s ->
        var countText by remember(s.id) { mutableStateOf(s.qty.toString()) }
        var adjustNote by remember(s.id) { mutableStateOf("") }
        // counted is null while the field is empty, and then delta falls back to 0; with stock 10
        // and a count of 7, delta is -3, and that value is what adjustQty receives.
        val counted = countText.toIntOrNull()
        // تفاوتِ شمارشِ جدید با موجودیِ ثبت‌شده
        val delta = (counted ?: s.qty) - s.qty
        // Confirm needs a parsed count that differs from the recorded stock and an idle view
        // model.
        AppAlertDialog(
            onDismissRequest = { adjusting = null },
            title = { Text("شمارش موجودی: ${s.name} • ${s.size}") },
            text = {
                Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("موجودی فعلی: ${fa(s.qty)} تخته")
                    Input("موجودی شمارش‌شده", countText) { countText = it.filter(Char::isDigit) }
                    Input("توضیحات (اختیاری)", adjustNote) { adjustNote = it }
                    if (counted != null) Text("تفاوت: ${fa(delta)}")
                }
            },
            confirmButton = {
                Btn("ثبت", enabled = counted != null && delta != 0 && !busy, onClick = {
                    vm.adjustQty(s.id, delta, adjustNote)
                    adjusting = null
                })
            },
            dismissButton = { Btn("بستن", SoftButton) { adjusting = null } }
        )
    }

    cashierSale?.let { s ->
        var refundQty by remember(s.id) { mutableStateOf(s.returnableQty.toString()) }
        var refundPay by remember(s.id) { mutableStateOf(true) }
        var refundMethod by remember(s.id) { mutableStateOf("WALLET") }
        // The quantity starts at the full returnable amount; with 5 returnable, typing 7 shows the
        // error text and disables confirm, and so does 0 or an empty field.
        val q = refundQty.toIntOrNull() ?: 0
        AppAlertDialog(
            onDismissRequest = { cashierSale = null },
            title = { Text("برگشت فروش: ${s.name}") },
            text = {
                Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("قابل برگشت: ${fa(s.returnableQty)} تخته")
                    Input("تعداد برگشت", refundQty) { refundQty = it.filter(Char::isDigit) }
                    if (q > s.returnableQty) Text("بیش از مقدار قابل برگشت", color = MaterialTheme.colorScheme.error)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = refundPay, onCheckedChange = { refundPay = it })
                        Text("پرداخت پول برگشتی")
                    }
                    // The method is "WALLET" or "BANK"; when no payout is chosen, an empty method
                    // string goes to moneyBackFinished instead.
                    if (refundPay) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = refundMethod == "WALLET", onClick = { refundMethod = "WALLET" })
                            // Shows the current cash drawer and bank balances so the user can see
                            // what each source holds before paying a refund.
                            Text("دخل: ${fa(money(wallet))}")
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = refundMethod == "BANK", onClick = { refundMethod = "BANK" })
                            Text("بانک: ${fa(money(bank))}")
                        }
                    }
                }
            },
            confirmButton = {
                val invalid = q <= 0 || q > s.returnableQty
                Btn("ثبت برگشتی", enabled = !invalid) { vm.moneyBackFinished(s.id, q, refundPay, if (refundPay) refundMethod else ""); cashierSale = null }
            },
            dismissButton = { Btn("بستن", SoftButton) { cashierSale = null } }
        )
    }

    // Both dismiss paths clear the view model's scan result and the local error, so reopening the
    // dialog does not show an old lookup.
    if (showStockScanInput) {
        AppAlertDialog(
            onDismissRequest = {
                showStockScanInput = false
                vm.clearScan()
                scanError = null
            },
            title = { Text("بارکد موجودی ختم و پخته") },
            text = {
                Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (scanner != null) {
                        // Starts the camera scanner; its result arrives through the callbacks
                        // given to rememberStart.
                        Btn("اسکن بَرچسب", SoftButton, onClick = { scanStart?.invoke() })
                    } else {
                        Text(
                            "اسکنر دوربین در این دستگاه فعال نیست؛ بارکد را دستی وارد کنید.",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    // The field keeps letters and digits only; pressing submit runs the same
                    // lookup as the confirm button.
                    Input("بارکد موجودی", stockScanText, onChange = {
                        stockScanText = it.filter { ch -> ch.isDigit() || ch.isLetter() }
                    }, modifier = Modifier.focusRequester(addFocus), isNumber = false, onSubmit = {
                        scanError = null
                        vm.scanCode(stockScanText)
                    })
                    scanError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    StockScanStatus(scanState = scanState)
                    // Shown only after a lookup found a stock; it closes the dialog without
                    // clearing the scan state and opens label printing for that stock.
                    scanState.stock?.let { stock ->
                        Btn("چاپ برچسب", SoftButton, onClick = {
                            showStockScanInput = false
                            labelStock = stock
                        })
                    }
                    // Runs once each time the dialog enters composition; runCatching covers the
                    // requester throwing if the field is not attached yet.
                    LaunchedEffect(Unit) { runCatching { addFocus.requestFocus() } }
                }
            },
            confirmButton = {
                Btn("جستجوی بارکد", enabled = stockScanText.isNotBlank(), onClick = {
                    scanError = null
                    vm.scanCode(stockScanText)
                })
            },
            dismissButton = {
                Btn("بستن", SoftButton) {
                    showStockScanInput = false
                    vm.clearScan()
                    scanError = null
                }
            }
        )
    }
    // The dialog stays open after a print so that any error stays visible; closing it clears both
    // the stock and the note.
    labelStock?.let { r ->
        AppAlertDialog(
            onDismissRequest = { labelStock = null; labelNote = null },
            title = { Text("چاپ برچسب") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("${r.name} - ${r.size}")
                    labelNote?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                }
            },
            confirmButton = {
                Btn("چاپ", enabled = !labelBusy, onClick = {
                    labelBusy = true
                    scope.launch {
                        // generateAsset runs in the screen's coroutine scope; its exception
                        // message becomes the note, and a success clears the note.
                        labelNote = runCatching { docs.generateAsset(r, settings) }.exceptionOrNull()?.message
                        labelBusy = false
                    }
                })
            },
            dismissButton = { Btn("بستن", SoftButton) { labelStock = null; labelNote = null } }
        )
    }
    Scaffold(topBar = {
        ScreenHeader("انبار محصوولات ختم و پخته", onBack) {
            // Clears the previous lookup and the typed text before opening the barcode dialog.
            IconBtn(uiSpecs = mutableListOf(SquareUiSpec.Plus), onClick = { vm.clearScan(); stockScanText = ""; showStockScanInput = true })
        }
    }, floatingActionButton = { SquareFab(SquareUiSpec.MinusPlusMinus, "ورودی اولیه (بدون کسر مؤجل)") { showAdd = true } }) { p ->
            var tab by remember { mutableStateOf(initialTab) }
            AppScrollColumn(Modifier.padding(p).fillMaxSize().background(PageBg).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The indicator reads positions[tab], so tab must stay within the three titles
                // below.
                TabRow(selectedTabIndex = tab, containerColor = Color.White, indicator = { positions -> TabRowDefaults.SecondaryIndicator(Modifier.tabIndicatorOffset(positions[tab]).height(3.dp).clip(RoundedCornerShape(999.dp)), color = Color(0xFF2563EB)) }, divider = {}) {
                    // Tapping the stock tab resets the folder selection, so that tab always starts
                    // at the folder list.
                    listOf("تبصری", "موجودی انبارختم وپخته", "فروش انبار و پخته").forEachIndexed { i, title ->
                        Tab(selected = tab == i, onClick = { tab = i; if (i == 1) selectedFolder = null }, text = { Text(title, color = if (tab == i) Color(0xFF2563EB) else MutedText) })
                    }
                }
                // Tab 2 falls to the else branch: the sales list, where reprint and export use the
                // recent sales and choosing a sale opens the return dialog.
                when (tab) {
                    0 -> RecordsTab(insightsState, onReturnOpen = onFinished)
                    1 -> if (items.isEmpty()) Empty("موجودی ختم و پخته ثبت نشده.") else {
                        val sel = selectedFolder
                        if (sel == null) {
                            // Each folder is paired with the first item of the same name; a folder
                            // with no match is dropped, so this list can be shorter than the names
                            // passed beside it.
                            val folderStocks = folders
                                .mapNotNull { f -> items.find { it.name == f.name } }
                            FolderListCreditTable(
                                folders = folders.map { it.name },
                                stocks = folderStocks,
                                insights = insightsState,
                                sizeOnly = false,
                                onClick = { selectedFolder = it })
                        } else {
                            Btn(
                                "بازگشت به فهرست پوشه‌ها",
                                SoftButton,
                                modifier = Modifier.fillMaxWidth()
                            ) { selectedFolder = null }
                            // The row actions open the sale, count and edit dialogs above, while a
                            // plain click goes to the caller's onStockClick.
                            StockListCreditTable(
                                stocks = folderItems,
                                insights = insightsState,
                                title = sel,
                                onClick = { onStockClick(it) },
                                onSell = { cashier = it },
                                onAdjust = { adjusting = it },
                                onEdit = { editing = it }
                            )
                        }
                    }
                    else -> SellTab(
                        sales = recentSales,
                        insights = insightsState,
                        onReprint = { sale ->
                            SalesReportExport.printSaleInvoice(
                                finishedRecordToArchive(sale), system, settings
                            )
                        },
                        onExport = {
                            SalesReportExport.exportCashFinished(
                                buildSaleEntries(recentSales), system, settings
                            )
                        }
                    ) { cashierSale = it }
                }
            }
    }
}

/**
 * Collects opening stock for a new item and hands it to onAdd. The fields are remembered without
 * keys, but the caller removes the dialog from composition when it closes, so each opening starts
 * empty. Only the quantity and price fields are filtered to digits. Submitting needs a name, a
 * quantity above zero and an idle view model, and an empty price is sent as 0; for example,
 * quantity "30" with an empty price calls onAdd with 30 and 0.
 */
@Composable
private fun OpeningFinishedDialog(
    busy: Boolean,
    onDismiss: () -> Unit,
    onAdd: (name: String, size: String, qty: Int, sellPrice: Long, note: String) -> Unit
) {
    var name by remember { mutableStateOf("") }
    var size by remember { mutableStateOf("") }
    var qty by remember { mutableStateOf("") }
    var price by remember { mutableStateOf("") }
    var note by remember { mutableStateOf("") }
    val q = qty.toIntOrNull() ?: 0
    val ready = name.isNotBlank() && q > 0 && !busy
    AppAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("موجودی اولیه (بدون کسر مؤجل)") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Input("نام محصول", name) { name = it }
                Input("شهر/رنگ (خالی = بدون)", size) { size = it }
                Input("تعداد (تخته)", qty) { qty = it.filter(Char::isDigit) }
                Input("قیمت فروش هر تخته", price) { price = it.filter(Char::isDigit) }
                Input("یادداشت (اختیاری)", note) { note = it }
            }
        },
        confirmButton = {
            Btn(
                "ثبت موجودی اولیه",
                enabled = ready,
                onClick = { onAdd(name, size, q, price.toLongOrNull() ?: 0L, note) }
            )
        },
        dismissButton = { Btn("بستن", SoftButton, onClick = onDismiss) }
    )
}
