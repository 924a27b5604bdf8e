package com.brarirex.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.brarirex.data.StockLabel
import com.brarirex.data.entities.FinishedStock
import com.brarirex.pdf.StockLabelInfo
import com.brarirex.pdf.stockLabelSheet
import com.brarirex.platform.Docs
import com.brarirex.prefs.CompanyPrefs
import com.brarirex.prefs.Settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * "Print label": builds the QR + name sticker PDF for this finished stock and hands it to
 * [Docs.share]. While it runs the button is disabled and shows a busy text; a failure is
 * written into [labelError].
 *
 * The click handler launches a coroutine in [scope], so it is remembered against the scope,
 * the stock, the settings and [docs].
 */
class PrintLabelButton(
    private val scope: CoroutineScope,
    private val stock: FinishedStock,
    private val settings: Settings,
    private val docs: Docs,
    private val labelBusy: MutableState<Boolean>,
    private val labelError: MutableState<String?>,
) {

    @Composable
    operator fun invoke() {
        val enabled = !labelBusy.value
        // The lambda captures the labelBusy and labelError state objects and reads their current
        // values when clicked, so they are not remember keys.
        val onClick: () -> Unit = remember(scope, stock, settings, docs) {
            {
                // Set before launching so the button is disabled on the next recomposition. A
                // stale error from an earlier attempt is cleared too.
                labelBusy.value = true
                labelError.value = null
                scope.launch {
                    // Any exception from encoding, reading the shop name, building the sheet or
                    // sharing becomes an error message instead of escaping the coroutine.
                    val result = runCatching {
                        val encode = StockLabel.encode(stock.id)
                        val info = StockLabelInfo(
                            stock.name,
                            stock.size,
                            encode,
                        )
                        val companyName = CompanyPrefs.shopName(settings)
                        // For an encode of "A1", the shared file is "barchasb-A1.pdf".
                        val fileName = "barchasb-${encode}"
                        docs.share(
                            stockLabelSheet(info, companyName, docs.measurer),
                            "$fileName.pdf",
                            "برچسبِ قفسه",
                        )
                    }
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        val message = error.message
                        // A throwable with a null message still gets a fixed fallback text.
                        labelError.value = "PDF ساخته نشد: ${message ?: "خطای ناشناخته"}"
                    }
                    // Reached after both success and failure, so the button is enabled again
                    // either way.
                    labelBusy.value = false
                }
            }
        }
        TextButton(
            onClick = onClick,
            enabled = enabled,
        ) {
            val label = if (labelBusy.value) "در حالِ ساختن…" else "چاپِ برچسب"
            Text(text = label)
        }
    }
}
