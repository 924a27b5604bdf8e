/*
 * Runs seven data-health checks in one pass and publishes them as a list of results, with a busy
 * flag for the screen. `run` refuses to start while a pass is going, moves the work to the IO
 * dispatcher, and stores either the full list from `checks` or a single failed result when
 * anything throws. `checks` reads each observed repo stream once through `first()`, so the results
 * are a snapshot rather than live values.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.integrityCheck
import com.brarirex.data.repo.observeJournalLines
import com.brarirex.selftest.CheckResult
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The data-health checks: the database file, the journal's balance, stock and cash not below zero,
 * and each order's counts within its quantity.
 */
class SelfTestViewModel(private val repo: Repo) : ViewModel() {
    private val _results = MutableStateFlow<List<CheckResult>>(emptyList())
    val results: StateFlow<List<CheckResult>> = _results.asStateFlow()
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    /** Runs every check once; finished stock may stand below zero when [allowNegativeStock]. */
    fun run(allowNegativeStock: Boolean) {
        // A second call during a pass is dropped, so two passes never race to overwrite
        // `_results`.
        if (_busy.value) return
        _busy.value = true
        viewModelScope.launch {
            // Any throw from any check replaces the whole list with one failed entry carrying the
            // exception's message, so earlier results don't linger beside a failed pass.
            _results.value = runCatching { withContext(Dispatchers.IO) { checks(allowNegativeStock) } }
                .getOrElse { listOf(CheckResult("اجرای خودآزمایی", false, it.message ?: "انجام نشد.")) }
            // Reached on success and on failure alike, because `getOrElse` turns the failure into
            // a value instead of rethrowing it.
            _busy.value = false
        }
    }

    private suspend fun checks(allowNegativeStock: Boolean): List<CheckResult> {
        // A null result or "ok" passes the first check; any other text fails it and is shown as
        // the detail.
        val integrity = repo.integrityCheck()
        // Grouping by `entryId` makes each group one journal entry, whose debit and credit totals
        // must match.
        val lines = repo.observeJournalLines().first().groupBy { it.entryId }
        // For example, debits 100 and 50 against one credit of 150 balance; the same debits
        // against a credit of 140 make the entry count as unbalanced.
        val unbalanced = lines.count { (_, l) -> l.sumOf { it.debit } != l.sumOf { it.credit } }
        val materials = repo.observeMaterialStock().first().filter { it.amount < 0.0 }
        val finished = repo.observeFinishedStock().first().filter { it.qty < 0 }
        val wallet = repo.observeWalletBalance().first()
        val bank = repo.observeBankBalance().first()
        // An order is flagged when its sewn or delivered count falls outside 0..qty inclusive;
        // with qty 10, a sewn count of 10 passes and 11 fails.
        val orders = repo.observeAllOrders().first().filter { it.doneSewCount !in 0..it.qty || it.deliveredQty !in 0..it.qty }
        // The finished-stock check passes whenever negative stock is allowed, yet its detail still
        // names the items below zero; the wallet and bank checks pass at exactly zero.
        return listOf(
            CheckResult("سلامتِ فایلِ پایگاه داده", integrity == null || integrity == "ok", integrity ?: "بررسی نشد."),
            CheckResult(
                "تراز سندهای روزنامه",
                unbalanced == 0,
                if (unbalanced == 0) "${fa(lines.size)} سند، بدهکار و بستانکارِ همه برابر" else "${fa(unbalanced)} سند ناتراز",
            ),
            CheckResult(
                "موجودیِ مواد",
                materials.isEmpty(),
                if (materials.isEmpty()) "هیچ قلمی زیر صفر نیست" else "زیر صفر: " + materials.joinToString("، ") { it.name },
            ),
            CheckResult(
                "موجودیِ کالای آماده",
                allowNegativeStock || finished.isEmpty(),
                if (finished.isEmpty()) "هیچ کالایی زیر صفر نیست" else "زیر صفر: " + finished.joinToString("، ") { "${it.name} ${it.size}" },
            ),
            CheckResult("موجودیِ صندوق", wallet >= 0, afn(wallet)),
            CheckResult("موجودیِ بانک", bank >= 0, afn(bank)),
            CheckResult(
                "شمارهای سفارش‌ها",
                orders.isEmpty(),
                if (orders.isEmpty()) "دوخته و تحویل‌شدهٔ هر سفارش در اندازهٔ تعدادِ آن است" else "بیش از تعداد: " + orders.joinToString("، ") { it.orderCode },
            ),
        )
    }
}
