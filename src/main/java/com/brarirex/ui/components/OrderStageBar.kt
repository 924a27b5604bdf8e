/*
 * Renders an order's progress as a horizontal stepper: a row of dots joined by connector lines, a
 * row of stage labels under it, and a caption line. Every part is derived from
 * OrderPipeline.steps(status), where each step pairs a stage with a state (DONE, CURRENT or
 * UPCOMING) that chooses the dot style, connector color and label emphasis. StageDot draws one
 * dot, and captionOf builds the caption from the status's position in OrderPipeline.STAGES.
 * Nothing is remembered between compositions; the output is recomputed from status each time.
 */
package com.brarirex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.brarirex.data.OrderPipeline
import com.brarirex.ui.format.fa

@Composable
fun OrderStageBar(status: String, modifier: Modifier = Modifier) {
    val steps = OrderPipeline.steps(status)
    val cs = MaterialTheme.colorScheme
    Column(modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            steps.forEachIndexed { i, s ->
                val reached = s.state != OrderPipeline.State.UPCOMING
                val done = s.state == OrderPipeline.State.DONE
                // Each step takes equal weight, matching the weight(1f) labels below, so every
                // label sits centered under its dot.
                Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    // The left half-line is blank for the first step, so the bar starts at the
                    // first dot. It is primary when this step is reached. With DONE, CURRENT,
                    // UPCOMING, the segment between steps one and two is fully primary.
                    Box(Modifier.weight(1f).height(2.dp).then(if (i == 0) Modifier else Modifier.background(if (reached) cs.primary else cs.outlineVariant)))
                    StageDot(s.state, cs)
                    // The right half-line is primary only for DONE steps, so the segment leaving
                    // the current step stays gray up to the next dot.
                    Box(Modifier.weight(1f).height(2.dp).then(if (i == steps.lastIndex) Modifier else Modifier.background(if (done) cs.primary else cs.outlineVariant)))
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            steps.forEach { s ->
                Text(
                    s.stage.label, Modifier.weight(1f),
                    color = when (s.state) {
                        OrderPipeline.State.CURRENT -> cs.primary
                        OrderPipeline.State.DONE -> cs.onSurface
                        OrderPipeline.State.UPCOMING -> cs.onSurfaceVariant
                    },
                    fontWeight = if (s.state == OrderPipeline.State.CURRENT) FontWeight.Bold else FontWeight.Normal,
                    textAlign = TextAlign.Center, style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(captionOf(status), color = cs.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun StageDot(state: OrderPipeline.State, cs: ColorScheme) {
    // The fixed 24dp frame keeps the 24, 18 and 16dp dots centered on one line, so connectors meet
    // them at the same height.
    Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
        when (state) {
            OrderPipeline.State.CURRENT -> Box(Modifier.size(24.dp).border(2.dp, cs.primary, CircleShape), contentAlignment = Alignment.Center) {
                Box(Modifier.size(12.dp).background(cs.primary, CircleShape))
            }
            OrderPipeline.State.DONE -> Box(Modifier.size(18.dp).background(cs.primary, CircleShape), contentAlignment = Alignment.Center) {
                Icon(Icons.Default.Check, null, Modifier.size(12.dp), tint = cs.onPrimary)
            }
            OrderPipeline.State.UPCOMING -> Box(Modifier.size(16.dp).background(cs.surfaceVariant, CircleShape).border(1.5.dp, cs.outlineVariant, CircleShape))
        }
    }
}

private fun captionOf(status: String): String {
    val idx = OrderPipeline.indexOf(status)
    // A negative index means the status is not in the pipeline, so STAGES is never indexed with
    // it. The completion check comes before the step branch. Otherwise idx 2 gives step number 3.
    return when {
        idx < 0 -> "وضعیتِ نامشخص"
        OrderPipeline.isComplete(status) -> "تکمیل شد · ${OrderPipeline.STAGES[idx].label}"
        else -> "قدمِ ${fa(idx + 1)} از ۵ · ${OrderPipeline.STAGES[idx].label}"
    }
}
