/*
 * Builds the body of the stock scan dialog from state held by the caller: the typed code, the
 * error message, dialog visibility, the scan result and the unit chosen for a label. A camera
 * button appears only when startScan is given, and it clears the view model's previous scan before
 * launching the camera. The text field only edits scanInput; submitting it is left to other code.
 * The answer arrives through scanResult and picks between a stock card, one of two error lines, or
 * nothing. Pressing print closes the dialog and puts the found stock into labelTarget, so opening
 * the label print is up to whatever reads that state.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.FinishedStock
import com.brarirex.platform.CodeScanner
import com.brarirex.ui.vm.FinishedSaleViewModel
import com.brarirex.ui.vm.StockScan

/**
 * Scan dialog body: scan or type a shelf-label code to see the matching stock unit,
 * with a button that opens the label print for that unit.
 */
@Composable
internal fun ScanContent(
    scanner: CodeScanner?,
    startScan: (() -> Unit)?,
    vm: FinishedSaleViewModel,
    scanFocus: FocusRequester,
    showScan: MutableState<Boolean>,
    scanInput: MutableState<String>,
    scanError: MutableState<String?>,
    scanResult: State<StockScan?>,
    labelTarget: MutableState<FinishedStock?>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Focus is moved into the text field only when there is no CodeScanner, so typed input
        // lands there at once. The effect runs again each time showScan changes, and it asks for
        // focus only when showScan is true.
        if (scanner == null) {
            LaunchedEffect(showScan.value) {
                if (showScan.value) {
                    // Any exception from requestFocus is ignored, so a failed focus request leaves
                    // the dialog open without focus instead of failing.
                    try { scanFocus.requestFocus() } catch (_: Exception) { }
                }
            }
        }
        Text(
            "برچسبِ قفسه را اسکن کن یا کدِ زیرِ QR را بنویس تا بهای تمام‌شدهٔ فی‌عددش دیده شود.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // The camera button exists only when a startScan callback is supplied; clearing the scan
        // first stops an old result from showing while the camera runs.
        if (startScan != null) {
            Button(
                onClick = {
                    vm.clearScan()
                    startScan()
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    "اسکن با دوربین",
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // The field is attached to scanFocus so the effect above can focus it; its label text
        // depends on whether a camera callback was given.
        OutlinedTextField(
            value = scanInput.value,
            onValueChange = { scanInput.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(scanFocus),
            label = { Text(if (startScan == null) "اسکنر بارکد (همین‌جا بنویس)" else "یا کدِ زیرِ QR") },
            singleLine = true
        )
        // A non-null scanError is shown under the field; ClearScanButton and SubmitScanButton set
        // it back to null.
        scanError.value?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }

        // Binding the result to a local val means scanResult.value is read once, so the smart cast
        // to Found holds for the whole branch.
        when (val result = scanResult.value) {
            is StockScan.Found -> {
                val stock = result.stock
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                ) {
                    Column(Modifier.padding(14.dp), horizontalAlignment = Alignment.End) {
                        Text(stock.productName, fontWeight = FontWeight.Bold)
                        // The karat is appended only when it is non-null; for example, a karat of
                        // 18 adds a separator and 18 before the karat word, while a null karat
                        // leaves only the formatted weight.
                        Text(
                            GoldMath.formatWeightGram(stock.weightGram) +
                                (stock.karat?.let { " · $it عیار" } ?: ""),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        // The code line is left out for stock that has no unitCode.
                        if (stock.unitCode != null) {
                            Text("کد: ${stock.unitCode}", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary)
                        }
                        Divider(Modifier.padding(vertical = 8.dp))
                        // The cost appears only when costGram is positive; zero or a negative
                        // value falls through to the not-recorded message. The amount is formatted
                        // together with USD_TO_GRATING_RATE.
                        if (stock.costGram > 0) {
                            Text("بهای تمام‌شدهٔ این فی‌عدد", fontWeight = FontWeight.Bold)
                            Text(
                                GoldMath.formatGratingWithUsd(stock.costGram, USD_TO_GRATING_RATE),
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.secondary
                            )
                        } else {
                            Text("بهای تمام‌شده در ثبت نشده است.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                        Text("قیلی (مزد) جدا از این بها محاسبه و ثبت خواهد شد.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        Button(
                            onClick = {
                                showScan.value = false
                                labelTarget.value = stock
                            },
                            modifier = Modifier.fillMaxWidth().height(56.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.primary,
                                contentColor = MaterialTheme.colorScheme.onPrimary
                            )
                        ) {
                            Icon(Icons.Default.Print, null)
                            Spacer(Modifier.width(8.dp))
                            Text("چاپ لیبل چوب", fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
            is StockScan.NotFound -> Text("کالایی با این کد در انبار نمانده.", color = MaterialTheme.colorScheme.error)
            is StockScan.NotStock -> Text("این کدْ برچسبِ کالا نیست.", color = MaterialTheme.colorScheme.error)
            null -> { /* nothing scanned yet */ }
        }
    }
}
