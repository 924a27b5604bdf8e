package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.MyWorkUi
import com.brarirex.ui.vm.TailorStat

/** A line given in two wordings joined by " · ", shown as one text in [titleStyle]. */
@Composable
internal fun BiText(text: String, titleStyle: TextStyle = LocalTextStyle.current) {
    Text(text, style = titleStyle)
}

/** The back arrow, mirrored in right-to-left layouts. */
@Composable
internal fun BackIcon() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت")
}

/** An icon with a short [label] (initials) beside it. */
@Composable
internal fun AppIcon(icon: ImageVector, label: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Text(label, style = MaterialTheme.typography.labelMedium)
    }
}

/** A section heading with a smaller line under it. */
@Composable
internal fun ScreenHeader(title: String, subtitle: String) {
    Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
    Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** The tailor's name and what is in hand. */
@Composable
internal fun IdentifiedHeader(ui: MyWorkUi) {
    AppCard {
        BiText(ui.label, titleStyle = MaterialTheme.typography.titleLarge)
        Text("در دست: ${fa(ui.inProgress.sumOf { it.qty })} عدد", style = MaterialTheme.typography.bodyMedium)
    }
}

/** One job: order, design code, pieces and wage, with when it was finished. */
@Composable
internal fun AssignmentItem(job: SewingAssignment, designCodeByOrder: Map<String, String>) {
    val code = designCodeByOrder[job.orderCode].orEmpty()
    AppCard {
        Text(job.orderCode + if (code.isNotBlank()) " · $code" else "", fontWeight = FontWeight.SemiBold)
        Text("${fa(job.qty)} عدد · ${afn(job.qty * job.unitWage)}", style = MaterialTheme.typography.bodySmall)
        job.doneAt?.let { Text("تمام شد: ${PersianDate.short(it)}", style = MaterialTheme.typography.labelSmall) }
    }
}

/** The week's roll-up: orders and pieces finished and the wage earned. */
@Composable
internal fun TailorScoreCard(s: TailorStat) {
    AppCard {
        BiText("این هفته", titleStyle = MaterialTheme.typography.titleMedium)
        Text("${fa(s.ordersDone)} سفارش · ${fa(s.piecesDone)} عدد · ${afn(s.earned)}")
    }
}

/** The button that lets another tailor say who they are. */
@Composable
internal fun MyWorkFooter(onChange: () -> Unit) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        androidx.compose.material3.TextButton(onClick = onChange) { BiText("من نیستم · تغییر نام") }
    }
}

/** The label of the button that opens the tailor picker. */
@Composable
internal fun pickerButtonLabel() {
    BiText("من کیستم؟ · نامم را انتخاب می‌کنم")
}
