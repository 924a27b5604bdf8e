/*
 * Binds one WorkLine to the view model so callers report only a done count through reportDone.
 */
package com.brarirex.ui.screens

import com.brarirex.lan.WorkLine
import com.brarirex.ui.vm.HubClientViewModel

/** کارگر پیشرفت کارش را می‌فرستد. */
internal class WorkDoneHandler(private val model: HubClientViewModel,
    private val job: WorkLine
) : Function1<Int, Unit> {
    override fun invoke(done: Int) { model.reportDone(job, done) }
}
