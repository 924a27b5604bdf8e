@file:JvmName("ActionCenterViewModelKt")

package com.brarirex.ui.vm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Smartphone
import com.brarirex.data.ProductInsights
import com.brarirex.data.repo.Repo
import com.brarirex.ui.format.fa
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

private const val DELIVERY_WAIT_DAYS = 3

// Maps finished stock and sales to ProductInsights value types and analyzes
// them again on every clock tick; sold quantity is net of returns.
fun productInsightsFlow(repo: Repo, now: Flow<Long> = clockTicks()): Flow<ProductInsights.Summary> =
    combine(repo.observeFinishedStock(), repo.observeFinishedSales(), now) { stock, sales, n ->
        ProductInsights.analyze(
            stock.map { ProductInsights.Stock(it.name, it.size, it.qty, it.totalValue, it.updatedAt) },
            sales.map { ProductInsights.Sale(it.productName, it.size, it.qty - it.returnedQty, it.createdAt) },
            n,
        )
    }

// Pending workshop requests: shown only when there are any and the access
// is allowed to see them.
fun pendingRequestsAlert(count: Int, access: Access): Alert? {
    // A zero or negative count returns null before access is checked.
    if (count <= 0 || !WorkshopLinkAccess.seesRequests(access)) return null
    // The fixed id allows at most one such alert however large the count; fa formats the count
    // shown in the title.
    return Alert(
        id = "pending_requests",
        severity = AlertSeverity.WARN,
        icon = Icons.Default.Smartphone,
        title = "${fa(count)} درخواست از گوشیِ کارگران منتظرِ تأیید است",
        detail = "ورود، خروج و «تمام شد»ِ کارگر تا تأیید نشود ثبت نمی\u200cشود — در «کارگاهِ وصل» تأیید یا رد کنید.",
        route = "workshop_link",
    )
}
