/*
 * The guide screen shows a fixed list of help topics, each on a card with a bold title over a
 * paragraph, in a lazy list inside the app's standard screen frame. The text of the order topic is
 * built from OrderPipeline.STAGES, so it follows that list of stages.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.data.OrderPipeline
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen

/** The guide's topics: a title and what to do there. */
private val guideTopics = listOf(
    "خرید و انبار مواد" to "پارچه و مواد خام را از «خرید مواد خام» ثبت کنید؛ موجودی و گردش هر قلم در «انبار مواد» دیده می‌شود و کمبودها هشدار می‌دهند.",
    "سفارش و تولید" to "هر سفارش را از «شروع تولید» ثبت کنید. سفارش به ترتیب این مرحله‌ها پیش می‌رود: " +
        OrderPipeline.STAGES.joinToString(" ← ") { it.label } + ".",
    "برش، دوخت و نظارت" to "برش هر سفارش را ثبت کنید، دوخت را به خیاطان بسپارید و پس از نظارت، کار تأییدشده به انبار محصول می‌رود.",
    "فروش و مشتریان" to "فروش از «انبار محصول» ثبت می‌شود؛ حساب هر مشتری، پیش‌پرداخت‌ها و طلب‌ها در پروندهٔ مشتری است.",
    "پول و حساب‌ها" to "صندوق، بانک و صندوق سود جدا نگه داشته می‌شوند. هر دریافت و پرداخت در دفتر کل و دفتر روزنامه ثبت می‌شود و سند آن در «اسناد» می‌ماند.",
    "کارکنان" to "حضور و غیاب، حقوق ماهانه و کارمزد خیاطان را از بخش کارکنان ثبت و تسویه کنید.",
    "پشتیبان" to "از تنظیمات، به‌طور منظم از داده‌ها نسخهٔ پشتیبان بگیرید و آن را بیرون از گوشی نگه دارید.",
)

/** How the workshop's work moves through the app, topic by topic. */
@Composable
fun GuideScreen(onBack: () -> Unit) {
    // The padding that AppScreen hands over is applied to the list, and contentPadding adds 16dp
    // around the cards.
    AppScreen("راهنما", onBack) { padding ->
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each pair is destructured into title and body. The text comes from guideTopics,
            // which is built once when this file's top-level values are first initialized.
            items(guideTopics) { (title, body) ->
                AppCard {
                    Text(title, fontWeight = FontWeight.Bold)
                    Text(body, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
