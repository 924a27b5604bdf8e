/*
 * Draws the order-detail top app bar as a composable function object: invoking it renders a title,
 * a back button wired to onBack and, when canEdit is true, edit and delete actions. These actions
 * only set the caller's showEdit and showDelete flags to true and never set them back to false, so
 * the owning screen observes and resets them.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.OrderStatus

internal class OrderDetailTopBar(
    private val onBack: () -> Unit,
    private val canEdit: Boolean,
    private val order: State<Order?>,
    private val showEdit: MutableState<Boolean>,
    private val showDelete: MutableState<Boolean>,
) : @Composable () -> Unit {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        TopAppBar(
            title = {
                Text("Order Details", fontWeight = FontWeight.Black, fontSize = 18.sp)
            },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", modifier = Modifier.size(28.dp))
                }
            },
            actions = {
                if (canEdit) {
                    // Reading order.value inside the actions lambda subscribes this part to the
                    // order state, so the edit button appears or disappears as the order loads or
                    // changes status.
                    val o = order.value
                    // Edit is offered only for a loaded order whose status is SCHEDULED, so a null
                    // order hides it.
                    if (o != null && o.status == OrderStatus.SCHEDULED) {
                        IconButton(onClick = { showEdit.value = true }) {
                            Icon(Icons.Default.Edit, "Edit Order", tint = MaterialTheme.colorScheme.primary)
                        }
                    }
                    // Unlike edit, delete does not check the order, so it shows whenever canEdit
                    // is true, even while order is null.
                    IconButton(onClick = { showDelete.value = true }) {
                        Icon(Icons.Default.Delete, "Delete Order", tint = MaterialTheme.colorScheme.error)
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface),
        )
    }
}
