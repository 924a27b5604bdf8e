package com.brarirex.lan

import com.brarirex.data.Db
import com.brarirex.licence.LicenceGate
import com.brarirex.licence.MachineIds
import com.brarirex.prefs.CompanyPrefs
import com.brarirex.prefs.DeviceMode
import com.brarirex.prefs.LanPrefs
import com.brarirex.prefs.Settings
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Process-wide owner of the LAN hub server: turns it on when this device should
 * serve its store's network, off when it shouldn't, and keeps a watchdog checking
 * the network while the hub is wanted. Stopped for a restore, which replaces the
 * ledger under it.
 */
class LanHub(
    private val bindAddress: InetAddress? = null,
    private val port: Int = 8797,
    private val guardClock: () -> Long = { System.currentTimeMillis() },
    private val licenceLoaded: suspend () -> Unit = { LicenceGate.status.first { it != null } },
    // How often the watchdog rechecks while the hub is off and while it is serving.
    private val offIntervalMs: Long = 15_000,
    internal val onIntervalMs: Long = 60_000,
    internal val machine: (Settings) -> String = { MachineIds.resolve(it).code },
    // How long a pairing long-poll is held open.
    private val pairLongPollMs: Long = 25_000,
    // Finds another live instance of this hub whose ping answers carry [hubId], scanning
    // the /24 around each of [subnets] on [port]; null when none answers.
    private val findTwin: suspend (hubId: String, subnets: List<String>, port: Int) -> String? =
        { hubId, subnets, port ->
            val client = HubClient(hubTransport())
            subnets.firstNotNullOfOrNull { subnet ->
                HubFinder.subnet24(subnet).filterNot { it in subnets }.chunked(32).firstNotNullOfOrNull { batch ->
                    coroutineScope {
                        // Each batch of 32 addresses is pinged at once with a 300 ms timeout, so a
                        // /24 of 254 hosts takes about 8 batches.
                        batch.map { candidate ->
                            async {
                                // Any answer other than Ok counts as no answer.
                                val info = (client.ping(candidate, port, 300) as? LanResult.Ok)?.value
                                if (info?.hubId == hubId) candidate else null
                            }
                        }.map { it.await() }.firstOrNull { it != null }
                    }
                }
            }
        },
) {
    data class State(val serving: Boolean = false, val off: HubOff? = null)

    private var autoStarted = false
    private var server: LanServer? = null
    private var serverDb: Db? = null
    private var service: HubService? = null
    private var settings: Settings? = null
    private var lan: LanHost? = null
    private var watch: Job? = null
    // The network this hub last served on, as stored in LanPrefs.
    @Volatile private var remembered: LanNetwork? = null
    @Volatile private var wanted = false

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()
    private val peers = LanPeers(guardClock)
    private val pairingWindow = HubPairing(guardClock)
    private val replay = ReplayGuard(guardClock)
    val seen: StateFlow<LanPeers.Seen?> = peers.seen
    val pairing: StateFlow<HubPairing.View?> = pairingWindow.view
    // Guards the server, service, settings and watchdog fields.
    private val lock = Any()
    // Lives as long as the process: the server's whole lifetime is the process's.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The live hub service, for the authorise UI; null while this device isn't serving. */
    fun hubService(): HubService? = synchronized(lock) { service }

    /** The port the hub is actually bound to; 0 while this device isn't serving. */
    val boundPort: Int
        get() = synchronized(lock) { server?.takeIf { it.running }?.boundPort ?: 0 }

    /**
     * Starts the watchdog once per process. Whether the hub serves or stays off is
     * decided by [AutoStartRule].
     */
    fun autoStart(settings: Settings, lan: LanHost) {
        synchronized(lock) {
            // Runs only once until stopForRestore clears the flag.
            if (autoStarted) return
            autoStarted = true
            this@LanHub.settings = settings
            this@LanHub.lan = lan
            remembered = LanNetwork.decode(LanPrefs.network(settings))
            // If start() already has the server up, its watchdog is in place and no second one is
            // launched.
            if (server?.running == true) return
            wanted = true
            _state.value = State(serving = false, off = HubOff.WAITING)
            // Cancelling first keeps at most one watchdog loop alive.
            watch?.cancel()
            watch = scope.launch {
                // Wait until the licence status has loaded before judging the network.
                licenceLoaded()
                watchLoop()
            }
        }
    }

    private fun rememberNetwork() {
        val s: Settings
        val host: LanHost
        // The fields are copied under the lock; the network lookup below runs outside it. Returns
        // quietly when either is missing.
        synchronized(lock) { s = settings ?: return; host = lan ?: return }
        // No local address, an address missing from the map, or a failed lookup leaves the
        // remembered network unchanged.
        host.localIp()?.let { ip -> runCatching { host.networks()[ip] }.getOrNull()?.let {
            remembered = it
            LanPrefs.setNetwork(s, it.encode())
        } }
    }

    private suspend fun watchLoop() {
        var interval: Long
        while (scope.isActive) {
            val s: Settings
            val host: LanHost
            synchronized(lock) {
                // The loop ends once stop() or a final off reason clears this.
                if (!wanted) return
                val local = settings ?: return
                val h = lan ?: return
                s = local
                host = h
            }
            val mode = LanPrefs.mode(s)
            val myCode = LanPrefs.code(s)
            val known = remembered
            // Only a MAIN with a code and a remembered network compares against the current networks.
            val checkNetworks = mode == DeviceMode.MAIN && myCode.isNotBlank() && known != null
            // A lookup that throws is treated as no networks.
            val candidates = if (checkNetworks) runCatching { host.networks().values }.getOrDefault(emptyList()) else emptyList()
            val off = AutoStartRule.decide(mode, myCode, known, candidates)

            val running: Boolean
            synchronized(lock) {
                // Rechecked because the network lookup above runs unlocked; a stop() in between
                // must not be undone by opening the server again.
                if (!wanted) return
                val wasRunning = server?.running == true
                when (off) {
                    null -> if (!wasRunning) open(host)
                    // On another network: stop serving.
                    HubOff.OTHER_NETWORK -> { server?.stop(); _state.value = State(false, HubOff.OTHER_NETWORK) }
                    // No network: a running server keeps going; only report when not serving.
                    HubOff.NO_NETWORK -> if (!wasRunning) _state.value = State(false, HubOff.NO_NETWORK)
                    // Any other reason: report it and stop watching, unless already serving.
                    else -> if (!wasRunning) { _state.value = State(false, off); wanted = false; return }
                }
                running = server?.running == true
            }
            // A serving hub is rechecked every 60 s by default, an idle one every 15 s.
            interval = if (running) onIntervalMs else offIntervalMs
            delay(interval)
        }
    }

    /** True when the server is live. */
    private fun open(l: LanHost): Boolean {
        // Reads fields without locking; both callers already hold the lock.
        val code = settings?.let { LanPrefs.code(it) }.orEmpty()
        // Without a pairing code the hub must not start at all.
        if (code.isBlank()) { _state.value = State(false, HubOff.NO_CODE); return false }
        // A ledger lookup that throws counts as no ledger.
        val db = runCatching { l.ledger() }.getOrNull()
        // No ledger to serve from.
        if (db == null) { _state.value = State(false, HubOff.NO_LEDGER); return false }
        val current = server
        // A new ledger gets a fresh server and service.
        val s = if (current == null || serverDb !== db) {
            current?.stop()
            val fresh = LanGuard(guardClock)
            val svc = HubService(db, fresh, guardClock, {
                // The addresses and port this hub is reachable on, read live every time.
                val addresses = l.localIps()
                // Read at call time, so it reports the port actually bound; falls back to the
                // configured port while the current server reports 0.
                val port = server?.boundPort?.takeIf { it > 0 } ?: this@LanHub.port
                addresses to port
            }, pairingWindow, replay, pairLongPollMs)
            service = svc
            val fresh2 = LanServer(db, bindAddress, port, fresh, peers, svc)
            server = fresh2
            serverDb = db
            val shopSettings = settings
            // Preparing runs in the background, so this call goes on to start the server before
            // preparing has finished or failed.
            scope.launch {
                val machineCode = shopSettings?.let { runCatching { machine(it) }.getOrNull() } ?: ""
                val shopName = shopSettings?.let { CompanyPrefs.shopName(it) } ?: l.deviceName
                val prepared = runCatching { svc.prepare(machineCode, shopName) }.getOrDefault(false)
                // A service that could not be prepared here is reported as moved.
                if (!prepared) {
                    synchronized(lock) {
                        // A prepare that finishes after this service was replaced must not stop
                        // the newer server, so it acts only while its own service is current.
                        if (service === svc) {
                            server?.stop()
                            _state.value = State(false, HubOff.MOVED)
                        }
                    }
                }
            }
            fresh2
        } else {
            current
        }
        // Catches a reused service already marked moved; a freshly built one is usually not
        // prepared yet, so its failure arrives later through the launch above.
        if (service?.moved == true) { _state.value = State(false, HubOff.MOVED); return false }
        // An already running server is kept; if starting fails, the port is reported busy.
        val running = s.running || s.start(code)
        _state.value = if (running) State(serving = true) else State(false, HubOff.PORT_BUSY)
        return running
    }

    /**
     * Open the pairing window on this device's local address.
     * Null while nothing is serving.
     */
    fun openPairing(allowCode: Boolean = true): HubPairing.View? =
        synchronized(lock) {
            // Pairing needs a prepared service and a running server; otherwise null.
            val service = service?.takeIf { it.ready } ?: return null
            val server = server?.takeIf { it.running } ?: return null
            val ip = lan?.localIp() ?: return null
            pairingWindow.open(ip, server.boundPort, service.hubId(), allowCode)
        }

    /** Close the window: nothing new can attach until it opens again. */
    fun closePairing() {
        pairingWindow.close()
    }

    /** Approve the waiting device; returns the service's answer, or a notice when the hub isn't running. */
    suspend fun approvePairing(role: HubRole, person: String, name: String? = null): String? {
        // Returns a user-facing notice rather than null when nothing is serving.
        val service = hubService() ?: return "کارگاهِ وصل روشن نیست."
        return service.approve(role, person, name)
    }

    /** Shut the door on the waiting device, once. */
    fun rejectPairing(): Boolean = hubService()?.reject() ?: false

    /**
     * Cut off a paired device that still holds its token. False when this device
     * isn't serving or the service did not revoke it.
     */
    suspend fun revokeDevice(deviceId: String): Boolean = hubService()?.revoke(deviceId) ?: false

    /**
     * Confirm this device as the hub. First probes the local networks for another
     * live instance of the same hub; if one answers, the hub stays off and its
     * address is returned. Null after starting.
     */
    suspend fun confirmHere(): String? {
        // Snapshot the fields under the lock; the probe below suspends.
        val (service, settings, lan) = synchronized(lock) {
            Triple(this.service, this.settings, this.lan)
        }
        val svc = service ?: return null
        val s = settings ?: return null
        val l = lan ?: return null
        val row = svc.identityRow() ?: return null
        val hubId = row.hubId ?: return null
        // When a twin answers, this device stays off and the twin's address goes back to the
        // caller.
        findTwin(hubId, l.localIps(), port)?.let {
            _state.value = State(false, HubOff.DUPLICATE_HUB)
            return it
        }
        // A machine id that cannot be resolved is passed as an empty string.
        svc.confirmHere(runCatching { machine(s) }.getOrDefault(""))
        start(s, l)
        return null
    }

    /**
     * Start the hub now and restart the watchdog, remembering the current network
     * first. True when the server is live.
     */
    fun start(settings: Settings, lan: LanHost): Boolean {
        val running = synchronized(lock) {
            this@LanHub.settings = settings
            this@LanHub.lan = lan
            autoStarted = true
            wanted = true
            open(lan)
        }
        // Launched after the lock is released; the loop's first check comes one on-interval later,
        // since open() has just run.
        restartWatch(rememberFirst = true)
        return running
    }

    /** Stop the hub deliberately. Clears [wanted] and cancels the watchdog too. */
    fun stop() {
        synchronized(lock) {
            wanted = false
            watch?.cancel(); watch = null
            server?.stop()
            _state.value = State(serving = false, off = HubOff.STOPPED)
        }
    }

    /**
     * Stop before a restore replaces the ledger; a later [autoStart] may start
     * the hub again.
     */
    fun stopForRestore() {
        synchronized(lock) {
            // Calling stop() while holding the lock is fine because JVM monitors are reentrant;
            // clearing autoStarted lets the next autoStart run again.
            stop()
            autoStarted = false
        }
    }

    /** Hand a new code to the running server; true when nothing is serving. */
    fun changeCode(code: String): Boolean =
        synchronized(lock) { server?.takeIf { it.running }?.changeCode(code) ?: true }

    /** Restart the watchdog after one interval, optionally remembering the current network first. */
    private fun restartWatch(rememberFirst: Boolean) {
        synchronized(lock) {
            watch?.cancel()
            watch = scope.launch {
                if (rememberFirst) rememberNetwork()
                delay(onIntervalMs)
                watchLoop()
            }
        }
    }

    // Created lazily on first use, with the default port and intervals.
    companion object {
        /** The one hub for this device. */
        val shared: LanHub by lazy { LanHub() }
    }
}
