package com.brarirex.work

import com.brarirex.data.ShiftPolicy
import com.brarirex.data.entities.AttendanceRecord
import com.brarirex.data.entities.BreakTime
import com.brarirex.ui.format.fa
import com.brarirex.ui.format.toPersianDigits

/**
 * **Which** reminders are worth firing right now — a pure function over the current state.
 *
 * Each returned [Due] carries a stable key; callers pass the keys already handled back in as
 * `done` so the same nudge is not produced twice.
 */
object ReminderPlan {

    /** A nudge that is due this pass. [key] is the stable identity used for the fired-once check. */
    data class Due(val key: String, val title: String, val text: String)

    /** A break is treated as due for this many minutes after — and only after — its start. */
    const val BREAK_GRACE_MIN = 10

    /**
     * Shift nudges: one per record that is still open (no check-out) and inside the
     * [ShiftPolicy.nearShiftEnd] band of its 8h shift. Keyed by employee and check-in time,
     * so each shift is nudged at most once.
     */
    fun shifts(open: List<AttendanceRecord>, now: Long, done: Set<String>): List<Due> =
        open.asSequence()
            .filter { it.checkOut == null && ShiftPolicy.nearShiftEnd(it.checkIn, now) }
            .map { "shift|${it.employee}|${it.checkIn}" to it }
            .filter { (key, _) -> key !in done }
            .map { (key, rec) ->
                // Minutes left until 8 hours after check-in.
                val left = (rec.checkIn + 28_800_000L - now) / 60_000L
                // Division truncates toward zero, so under a minute remaining gives 0 and falls
                // into the "shift over" text. For example, 90 s left gives 1, and 30 s left gives
                // 0.
                val text = if (left > 0) {
                    "شیفتِ ${8L.fa()} ساعتهٔ «${rec.employee}» تا ${left.fa()} دقیقهٔ دیگر تمام می‌شود؛ خروج را ثبت کنید."
                } else {
                    "شیفتِ ${8L.fa()} ساعتهٔ «${rec.employee}» تمام شده و خروجش هنوز ثبت نشده."
                }
                Due(key, "پایانِ شیفت", text)
            }
            .toList()

    /**
     * Break reminders: enabled entries of [list] whose start lies at most [BREAK_GRACE_MIN]
     * minutes before [minuteOfDay]. Keyed by id and [day] so each break fires at most once per day.
     *
     * [inside] — how many people are currently checked in — is added to the text when positive.
     */
    fun breaks(
        list: List<BreakTime>,
        minuteOfDay: Int,
        day: Long,
        inside: Int,
        done: Set<String>,
    ): List<Due> =
        list.asSequence()
            .filter { it.enabled }
            .filter {
                // Out-of-range hour or minute values are clamped rather than rejected, so every
                // entry maps into 0..1439. For example, 12:30 gives 750.
                val startMin = it.hour.coerceIn(0, 23) * 60 + it.minute.coerceIn(0, 59)
                // The window is half-open: a 12:30 break matches minutes 750..759 only. It does
                // not wrap past midnight, so a 23:55 break is not matched at 00:03 (minute 3).
                minuteOfDay in startMin until startMin + BREAK_GRACE_MIN
            }
            .map { "break|${it.id}|$day" to it }
            .filter { (key, _) -> key !in done }
            .map { (key, period) ->
                val body = if (inside > 0) {
                    "${period.clock.toPersianDigits()} — ${inside.fa()} نفر داخلِ کارگاه‌اند."
                } else {
                    "${period.clock.toPersianDigits()} — کسی ورود نزده است."
                }
                // The title comes from the break entry itself, unlike shift nudges, which share
                // one fixed title.
                Due(key, period.title, body)
            }
            .toList()
}
