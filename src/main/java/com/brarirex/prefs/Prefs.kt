package com.brarirex.prefs

/** The role this device plays in the workshop's LAN: the hub, a phone linked to it, or on its own. */
enum class DeviceMode { MAIN, WORKER, STANDALONE }

private fun Settings.bool(file: String, key: String, default: Boolean): Boolean =
    getLong(file, key, if (default) 1L else 0L) != 0L

private fun Settings.setBool(file: String, key: String, v: Boolean) = putLong(file, key, if (v) 1L else 0L)

/** The workshop's name, phone, address and logo (a photo file name) for documents and messages. */
object CompanyPrefs {
    private const val FILE = "company"

    fun name(s: Settings): String = s.getString(FILE, "name")
    fun phone(s: Settings): String = s.getString(FILE, "phone")
    fun address(s: Settings): String = s.getString(FILE, "address")
    fun logo(s: Settings): String = s.getString(FILE, "logo")
    fun setName(s: Settings, v: String) = s.putString(FILE, "name", v.trim())
    fun setPhone(s: Settings, v: String) = s.putString(FILE, "phone", v.trim())
    fun setAddress(s: Settings, v: String) = s.putString(FILE, "address", v.trim())
    fun setLogo(s: Settings, v: String) = s.putString(FILE, "logo", v)

    /** The name shown on documents: the workshop's own, or the app's while none is set. */
    fun shopName(s: Settings): String = name(s).ifBlank { com.brarirex.AppInfo.NAME }
}

/** This device's part in the LAN: its mode, the hub's code, the network it runs on. */
object LanPrefs {
    private const val FILE = "lan"

    fun mode(s: Settings): DeviceMode =
        DeviceMode.entries.firstOrNull { it.name == s.getString(FILE, "mode") } ?: DeviceMode.STANDALONE
    fun setMode(s: Settings, mode: DeviceMode) = s.putString(FILE, "mode", mode.name)
    fun code(s: Settings): String = s.getString(FILE, "code")
    fun setCode(s: Settings, code: String) = s.putString(FILE, "code", code)
    fun network(s: Settings): String = s.getString(FILE, "network")
    fun setNetwork(s: Settings, network: String) = s.putString(FILE, "network", network)
    fun ledgerMoved(s: Settings): Boolean = s.bool(FILE, "ledgerMoved", false)
    fun setLedgerMoved(s: Settings, moved: Boolean) = s.setBool(FILE, "ledgerMoved", moved)
}

/** Whether a sale may take finished stock below zero. */
object SalePrefs {
    private const val FILE = "sale"

    fun allowNegativeStock(s: Settings): Boolean = s.bool(FILE, "allowNegativeStock", false)
    fun setAllowNegativeStock(s: Settings, v: Boolean) = s.setBool(FILE, "allowNegativeStock", v)
}

/** When the last automatic backup was written (0 when never). */
object BackupPrefs {
    private const val FILE = "backup"

    fun lastAuto(s: Settings): Long = s.getLong(FILE, "lastAuto", 0L)
    fun setLastAuto(s: Settings, at: Long) = s.putLong(FILE, "lastAuto", at)
}

/** The working days a month's wage is based on. */
object PayrollPrefs {
    private const val FILE = "payroll"

    fun workingDays(s: Settings): Int = s.getLong(FILE, "workingDays", 26L).toInt()
    fun setWorkingDays(s: Settings, v: Int) = s.putLong(FILE, "workingDays", v.toLong())
}

/** On a worker's phone: which tailor label is "me". */
object WorkerPrefs {
    private const val FILE = "worker"

    fun myLabel(s: Settings): String = s.getString(FILE, "myLabel")
    fun setMyLabel(s: Settings, label: String) = s.putString(FILE, "myLabel", label)

    /** The first letters of a label's first two words, for an avatar: "Sara Ahmadi" → "SA". */
    fun initials(label: String): String =
        label.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2).joinToString("") { it.take(1) }.uppercase()
}
