/*
 * Shows two equal-width outlined buttons in one lazy list row for a single order. One dials the
 * customer's phone through the platform actions. The other builds a customer message from the shop
 * name, design title and status and passes it to the platform's text sharing.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.data.OrderMessage
import com.brarirex.data.entities.Order
import com.brarirex.platform.SystemActions
import com.brarirex.prefs.CompanyPrefs
import com.brarirex.prefs.Settings

class OrderDetailItemContent(
    private val system: SystemActions,
    private val order: Order,
    private val settings: Settings,
) {

    /**
     * As an extension on LazyItemScope, Content can only be called inside a lazy list item's
     * content.
     */
    @Composable
    fun LazyItemScope.Content() {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons use weight(1f), so they split the width left after the 8 dp gap. A 328
            // dp row gives 160 dp each.
            OutlinedButton(
                onClick = { system.dial(order.customerPhone) },
                modifier = Modifier.weight(1f),
            ) { Text("تماس") }

            // The message is built inside onClick, so the shop name reflects the settings at click
            // time, not at composition.
            OutlinedButton(
                onClick = {
                    system.shareText(
                        "پیام به مشتری",
                        OrderMessage.forCustomer(
                            CompanyPrefs.shopName(settings),
                            order.designTitle,
                            order.status,
                        ),
                    )
                },
                modifier = Modifier.weight(1f),
            ) { Text("ارسال پیام") }
        }
    }
}
