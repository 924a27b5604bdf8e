package com.brarirex.lan

import com.brarirex.prefs.Settings

/** The one session the app has, created on first use. */
object HubSessions {
    @Volatile private var session: HubSession? = null

    fun of(settings: Settings, platform: String): HubSession {
        // Later calls return the first session and ignore their own settings and platform.
        session?.let { return it }
        val fresh = HubSession(settings, platform)
        session = fresh
        return fresh
    }

    /** The live session, if one exists. */
    fun current(): HubSession? = session
}
