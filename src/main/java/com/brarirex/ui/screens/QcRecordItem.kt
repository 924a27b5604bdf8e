/*
 * Wraps the quality-control section in a full-width, flat card with an outline, to serve as one
 * lazy-list item. The whole record list appears inside this single item, and it recomposes when
 * the shared State changes.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.QcRecord

internal class QcRecordItem(private val qcRecords: State<List<QcRecord>>) {
    @Composable
    fun LazyItemScope.Item() {
        Card(
            Modifier.fillMaxWidth(),
            colors=CardDefaults.cardColors(containerColor=MaterialTheme.colorScheme.surface),
            elevation=CardDefaults.cardElevation(defaultElevation=0.dp),
            border=BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
        ) {
            // with brings the new instance into receiver scope, so its member extension Content
            // resolves against the card's ColumnScope. A fresh instance is built on each
            // recomposition.
            with(QcRecordCardContent(qcRecords)) { Content() }
        }
    }
}
