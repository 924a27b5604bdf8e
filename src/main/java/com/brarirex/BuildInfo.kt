package com.brarirex

/**
 * Identity of the build that is running. These are plain facts — numbers, a commit hash, a channel
 * token; the Persian wording for them lives in [AppVersion].
 */
object BuildInfo {
    /** The human version. */
    const val VERSION = "1.12.1"

    /** Build number. */
    const val CODE = 19

    /** Short commit of the source the build was made from. */
    const val COMMIT = "1868ec3"

    /** True when the checkout had uncommitted changes. */
    const val DIRTY = false

    /** Build channel: `"release"`, otherwise `"test build"`. */
    const val CHANNEL = "release"

}
