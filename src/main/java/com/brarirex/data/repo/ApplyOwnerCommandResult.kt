/*
 * Turns one command sent from the owner's phone into a repository change and answers with an
 * acknowledgement status and a message for the sender. The command picks a branch. Each branch
 * reads its fields from the wire payload, checks them, then calls Repo. Any other command,
 * including null, is rejected, and a LicenceRefused thrown inside any branch is turned into a
 * rejection instead of escaping.
 */
package com.brarirex.data.repo

import com.brarirex.data.DebtFollowUp
import com.brarirex.data.entities.RequestTime
import com.brarirex.lan.AckStatus
import com.brarirex.lan.HubCommand
import com.brarirex.lan.OutboxWire
import com.brarirex.lan.jInt
import com.brarirex.lan.jLong
import com.brarirex.lan.jStr
import com.brarirex.licence.LicenceRefused
import kotlinx.coroutines.flow.first

internal class ApplyOwnerCommandResult(
    private val cmd: HubCommand?,
    private val wire: OutboxWire,
    private val repo: Repo,
    private val now: Long,
) {
    suspend operator fun invoke(): Pair<AckStatus, String> = try {
        when (cmd) {
            HubCommand.APPROVE_REQUEST -> {
                // A missing requestId becomes 0 and still goes to approveRequest, so that id is
                // judged by the repository.
                val id = jLong(wire.payload, "requestId") ?: 0L
                val time = RequestTime.of(jStr(wire.payload, "time"))
                val err = repo.approveRequest(id, "از گوشیِ صاحبِ کار", time)
                // approveRequest returns null on success; any other value is its error text, which
                // is sent back as the rejection reason.
                if (err == null) AckStatus.APPLIED to "تأیید و ثبت شد." else AckStatus.REJECTED to err
            }
            HubCommand.REJECT_REQUEST -> {
                val id = jLong(wire.payload, "requestId") ?: 0L
                val pending = repo.db.syncRequestDao().getById(id)
                if (pending == null) {
                    AckStatus.REJECTED to "درخواست پیدا نشد."
                } else if (pending.status != "PENDING") {
                    AckStatus.REJECTED to "این درخواست قبلاً رسیدگی شده."
                } else {
                    // A missing note is stored as empty, and a long note is cut to its first 200
                    // characters.
                    repo.rejectRequest(id, jStr(wire.payload, "note").orEmpty().take(200))
                    AckStatus.APPLIED to "رد شد."
                }
            }
            HubCommand.DEBT_FOLLOW_UP -> {
                val name = jStr(wire.payload, "customer").orEmpty().trim()
                val outcome = DebtFollowUp.Outcome.of(jStr(wire.payload, "outcome").orEmpty())
                // A missing untilDays counts as 0, and larger values are capped at 60.
                val days = (jInt(wire.payload, "untilDays") ?: 0).coerceIn(0, 60)
                if (name.isEmpty() || outcome == null) {
                    AckStatus.REJECTED to "نامِ مشتری یا نتیجهٔ پیگیری نیست."
                } else {
                    val accounts = repo.observeCustomerAccounts().first()
                    // The debt is read from the current account snapshot; a credit balance or an
                    // unknown customer is recorded as 0 owed.
                    val owed = accounts[name]?.owed?.coerceAtLeast(0) ?: 0L
                    // For example, 3 days gives now + 259,200,000 ms; 0 days records 0, meaning no
                    // due time.
                    val due = if (days > 0) now + days * 24L * 3_600_000L else 0L
                    repo.recordDebtFollowUp(name, outcome, due, owed)
                    AckStatus.APPLIED to "پیگیری ثبت شد."
                }
            }
            else -> AckStatus.REJECTED to "این فرمان از گوشی پذیرفته نیست."
        }
    } catch (refused: LicenceRefused) {
        // A licence refusal is answered as a rejection carrying the licence's own
        // message, or a default explanation when it has none.
        AckStatus.REJECTED to (refused.message ?: "دستگاهِ اصلیِ کارگاه فقط‌خواندنی است و درخواستِ تازه نمی‌پذیرد. کارفرما باید روی دستگاهِ اصلی از تنظیمات ← لایسنس کلید را وارد کند.")
    }
}
