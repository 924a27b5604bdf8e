/*
 * Shows one line of hint text about the supplier field, picked from the typed name and the
 * supplierIsNew flag.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brarirex.ui.vm.ProcurementUi

@Composable
internal fun SupplierHintText(
    ui: State<ProcurementUi>, supplierIsNew: State<Boolean>,
) {
    // The branch order matters: a blank name wins even when supplierIsNew is true, so the "new
    // supplier" hint only appears once a name is typed.
    when {
        ui.value.supplier.isBlank() -> Text("بی نامِ فروشنده، خرید در دفتر طرفِ حساب ندارد.")
        supplierIsNew.value -> Text("تأمین‌کنندهٔ جدید — هنگام ذخیره می‌پرسد دایمی است یا نه.")
        else -> Text("تأمین‌کنندهٔ ثبت‌شده")
    }
}
