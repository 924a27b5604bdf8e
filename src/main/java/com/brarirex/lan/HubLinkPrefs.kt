/*
 * Persists this phone's link to its hub in the "hub_link" settings file, and keeps only the device
 * key outside it, in a SecretStore under SECRET_NAME. save writes the key first and writes
 * DEVICE_ID last. Both paired() and cred() test DEVICE_ID, so the link reads as paired only after
 * every earlier write has been made. saveSnapshot and saveReply refresh the record after a sync.
 * The outbox getters queue pending items and set aside any text that fails to decode.
 */
package com.brarirex.lan

import com.brarirex.prefs.Settings

/**
 * Everything the app keeps about its hub. The key goes where secrets belong;
 * the rest (host, numbers, names) lives in ordinary settings.
 */
object HubLinkPrefs {
    private const val FILE = "hub_link"
    /**
     * The public name under which the device key sits in the SecretStore; cred accepts the value
     * read back only if it is exactly 32 bytes.
     */
    const val SECRET_NAME = "khayatyar.hub.device-key"

    private const val DEVICE_ID = "device_id"
    private const val HUB_ID = "hub_id"
    private const val HUB_NAME = "hub_name"
    private const val HUB_VERSION = "hub_version"
    private const val ROLE = "role"
    private const val PERSON = "person"
    private const val DEVICE_NAME = "device_name"
    private const val HOST = "host"
    private const val ALTS = "alternatives"
    private const val PORT = "port"
    private const val OFFSET = "clock_offset"
    private const val CURSOR = "cursor"
    private const val SNAPSHOT = "snapshot"
    private const val LAST_SYNC = "last_sync"
    private const val OUTBOX = "outbox"
    private const val OUTBOX_BAD = "outbox_damaged"

    // ── credentials ──────────────────────────────────────────────────────

    fun paired(s: Settings): Boolean = s.getString(FILE, DEVICE_ID).isNotBlank()

    fun cred(s: Settings, store: SecretStore?): DeviceCred? {
        // A blank device id means unpaired, the same test paired() uses.
        val id = s.getString(FILE, DEVICE_ID).ifBlank { return null }
        // A missing store, a missing key or a key of any length other than 32 makes the whole
        // credential null.
        val key = store?.get(SECRET_NAME)?.takeIf { it.size == 32 } ?: return null
        // If the stored role is not a known wire value, HubRole.of yields null and cred returns
        // null.
        return DeviceCred(
            deviceId = id, key = key,
            hubId = s.getString(FILE, HUB_ID),
            hubName = s.getString(FILE, HUB_NAME),
            role = HubRole.of(s.getString(FILE, ROLE)) ?: return null,
            person = s.getString(FILE, PERSON),
        )
    }

    /** A grant whose key cannot be secured is a grant that was never received. */
    fun save(s: Settings, store: SecretStore?, grant: PairGrant, host: String, deviceName: String): Boolean {
        val key = grant.deviceKey ?: return false
        // The key is secured before any setting is touched, so a failed put leaves the settings
        // exactly as they were.
        if (store == null || !store.put(SECRET_NAME, key)) return false
        s.putString(FILE, HUB_ID, grant.hubId)
        s.putString(FILE, HUB_NAME, grant.hubName)
        s.putString(FILE, ROLE, grant.role?.wire ?: "")
        s.putString(FILE, PERSON, grant.person)
        s.putString(FILE, HOST, host)
        s.putString(FILE, ALTS, grant.addresses.joinToString(","))
        s.putLong(FILE, PORT, grant.port.toLong())
        // The clock offset, cursor and snapshot are reset, so a new pairing starts with no sync
        // state.
        s.putLong(FILE, OFFSET, 0L)
        s.putString(FILE, CURSOR, "")
        s.putString(FILE, SNAPSHOT, "")
        s.putString(FILE, DEVICE_NAME, deviceName)
        // Written last because paired() and cred() key off it. A null grant id is stored as "",
        // which still reads as unpaired.
        s.putString(FILE, DEVICE_ID, grant.deviceId ?: "")
        return true
    }

    fun forget(s: Settings, store: SecretStore?) {
        store?.remove(SECRET_NAME)
        // OUTBOX, OUTBOX_BAD and PORT are not in this list, so they survive forget.
        for (k in listOf(DEVICE_ID, HUB_ID, HUB_NAME, HUB_VERSION, ROLE, PERSON,
                HOST, ALTS, CURSOR, SNAPSHOT, DEVICE_NAME)) s.remove(FILE, k)
        s.remove(FILE, OFFSET)
        s.remove(FILE, LAST_SYNC)
    }

    // ── record ───────────────────────────────────────────────────────────

    fun hubName(s: Settings) = s.getString(FILE, HUB_NAME)
    fun hubVersion(s: Settings) = s.getString(FILE, HUB_VERSION)
    fun role(s: Settings) = HubRole.of(s.getString(FILE, ROLE))
    fun person(s: Settings) = s.getString(FILE, PERSON)
    fun deviceName(s: Settings) = s.getString(FILE, DEVICE_NAME)
    fun host(s: Settings) = s.getString(FILE, HOST)
    fun alternatives(s: Settings): List<String> =
        s.getString(FILE, ALTS).split(',').map { it.trim() }.filter { it.isNotEmpty() }
    /**
     * A stored value outside 1..65535 falls back to the default. For example, 0 or 70000 gives
     * 8797.
     */
    fun port(s: Settings) = s.getLong(FILE, PORT, HubProtocol.PORT.toLong()).toInt().let {
        if (it in 1..65535) it else HubProtocol.PORT
    }
    fun offset(s: Settings) = s.getLong(FILE, OFFSET, 0L)
    fun cursor(s: Settings) = s.getString(FILE, CURSOR)
    /**
     * A value of 0 or less means never synced and returns null.
     */
    fun lastSync(s: Settings) = s.getLong(FILE, LAST_SYNC, 0L).takeIf { it > 0 }

    fun setHost(s: Settings, host: String) = s.putString(FILE, HOST, host)
    fun setOffset(s: Settings, ms: Long) = s.putLong(FILE, OFFSET, ms)

    fun saveSnapshot(s: Settings, snapshot: HubSnapshot, cursor: String) {
        s.putString(FILE, SNAPSHOT, LanJson.write(snapshot.toJson()))
        s.putString(FILE, CURSOR, cursor)
    }

    fun snapshot(s: Settings): HubSnapshot? {
        // The snapshot is parsed against the stored role, so with no valid role it returns null
        // even if snapshot text exists.
        val role = role(s) ?: return null
        return LanJson.parseObject(s.getString(FILE, SNAPSHOT))?.let {
            HubSnapshot.parse(it, role)
        }
    }

    fun saveReply(s: Settings, r: SyncReply, at: Long) {
        s.putLong(FILE, LAST_SYNC, at)
        s.putString(FILE, HUB_NAME, r.hubName)
        s.putString(FILE, HUB_VERSION, r.hubVersion)
        s.putString(FILE, ROLE, r.role.wire)
        s.putString(FILE, PERSON, r.person)
        // An empty address list keeps the previous alternatives instead of clearing them.
        if (r.addresses.isNotEmpty()) s.putString(FILE, ALTS, r.addresses.joinToString(","))
    }

    // ── outbox ───────────────────────────────────────────────────────────

    /**
     * An outbox that cannot be decoded is kept aside under its own key and
     * the outbox itself is cleared.
     */
    fun outbox(s: Settings): List<OutboxItem> {
        val raw = s.getString(FILE, OUTBOX)
        // On a decode failure the raw text is copied to OUTBOX_BAD, overwriting any earlier copy,
        // and the outbox is emptied so the next read does not fail again.
        return Outbox.decode(raw) ?: run { s.putString(FILE, OUTBOX_BAD, raw); s.putString(FILE, OUTBOX, "") ; emptyList() }
    }
    fun saveOutbox(s: Settings, items: List<OutboxItem>) = s.putString(FILE, OUTBOX, Outbox.encode(items))
}
