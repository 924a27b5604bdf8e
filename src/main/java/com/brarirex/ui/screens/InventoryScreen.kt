package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.OrderStatus
import com.brarirex.ui.components.AddFab
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.FinanceViewModel
import com.brarirex.ui.vm.InventoryViewModel
import com.brarirex.ui.vm.Permissions
import com.brarirex.ui.vm.UserRole

/** The stages at which an order waits for, or is in, cutting. */
private val cuttingStages = setOf(OrderStatus.NEW, OrderStatus.IN_STOCK, OrderStatus.CUTTING)

/**
 * The orders: each with its code, design, customer and stage; an order opens through [onOpenOrder],
 * one waiting for cutting also leads to cutting. The manager sees the wallet and bank above the list.
 */
@Composable
fun InventoryScreen(
    vm: InventoryViewModel,
    financeVm: FinanceViewModel,
    role: UserRole,
    onCreateOrder: () -> Unit,
    onGoFinance: () -> Unit,
    onGoSettings: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenWarehouse: () -> Unit,
    onOpenCutting: () -> Unit,
    onOpenOrder: (Order) -> Unit,
    onBack: () -> Unit,
) {
    val orders by vm.orders.collectAsState()
    val wallet by financeVm.wallet.collectAsState()
    val bank by financeVm.bank.collectAsState()
    val manager = role == UserRole.MANAGER
    Scaffold(
        topBar = {
            InventoryTopBar(
                onBack = onBack,
                onGoSearch = onOpenSearch,
                canPurchase = Permissions.canBuyMaterial(role),
                onGoStock = onOpenWarehouse,
                canManage = manager,
                onGoWallet = onGoFinance,
                onGoSettings = onGoSettings,
            )
        },
        floatingActionButton = { AddFab("سفارش تازه", onCreateOrder) },
    ) { padding ->
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (manager) {
                item {
                    AppCard(Modifier.clickable(onClick = onGoFinance)) {
                        Text("صندوق: ${afn(wallet)} • بانک: ${afn(bank)}", fontWeight = FontWeight.SemiBold)
                    }
                }
            }
            if (orders.isEmpty()) item { Text("هنوز سفارشی ثبت نشده", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            items(orders, key = { it.id.toString() }) { o ->
                AppCard(Modifier.clickable { onOpenOrder(o) }) {
                    Text("${o.orderCode} — ${o.designTitle}", fontWeight = FontWeight.Bold)
                    if (o.customerName.isNotBlank()) Text(o.customerName)
                    Text("${stageLabel(o.status)} • ${fa(o.qty)} عدد", style = MaterialTheme.typography.bodySmall)
                    if (o.status in cuttingStages) TextButton(onClick = onOpenCutting) { Text("رفتن به برش") }
                }
            }
        }
    }
}
