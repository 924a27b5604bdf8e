package com.brarirex.data

/** The sample workshop offered on a manager's first run, before any real data exists. */
object SampleWorkshop {
    /** What the app shows a manager: still checking, the first-run choice, or the app itself. */
    enum class Gate { CHECKING, FIRST_RUN, OPEN }

    /** The first-run choice shows only while the books are empty and it has not been answered. */
    fun gate(hasData: Boolean, answered: Boolean): Gate =
        if (!hasData && !answered) Gate.FIRST_RUN else Gate.OPEN
}
