package com.brarirex.lan

import com.brarirex.data.Db
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The hub's plain-HTTP listener. It answers `GET /ping` itself, hands every `/v2/` request to
 * [service], and serves first-version phones on [LEGACY_WORK]: they send the hub's shared code
 * (the one a `kylink:` link carries) and get their worker's open sewing jobs, while the stored
 * legacy policy lets them in.
 *
 * [bindAddress] null listens on every interface, or on loopback alone under [Lan.loopback].
 */
class LanServer(
    private val db: Db,
    private val bindAddress: InetAddress?,
    private val port: Int,
    private val guard: LanGuard,
    private val peers: LanPeers,
    private val service: HubService,
) {
    companion object {
        const val LEGACY_WORK = "/v1/work"
        private const val READ_TIMEOUT_MS = 15_000
        private const val NOT_FOUND = "مسیر پیدا نشد."
    }

    @Volatile var running = false
        private set

    /** The port actually listened on; 0 while stopped. */
    @Volatile var boundPort = 0
        private set

    @Volatile private var code = ""
    private var socket: ServerSocket? = null
    private var scope: CoroutineScope? = null

    /** Listens with [code] as the first-version code; false when the port can't be had. */
    @Synchronized
    fun start(code: String): Boolean {
        if (running) return true
        val where = bindAddress ?: InetAddress.getLoopbackAddress().takeIf { Lan.loopback }
        val s = try {
            ServerSocket().apply {
                try { reuseAddress = true; bind(InetSocketAddress(where, port)) } catch (e: IOException) { runCatching { close() }; throw e }
            }
        } catch (e: IOException) {
            return false
        }
        this.code = code
        socket = s
        boundPort = s.localPort
        running = true
        val sc = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        scope = sc
        sc.launch {
            while (running) {
                val conn = try { s.accept() } catch (e: IOException) { break }
                sc.launch { serve(conn) }
            }
        }
        return true
    }

    @Synchronized
    fun stop() {
        running = false
        boundPort = 0
        runCatching { socket?.close() }
        socket = null
        scope?.cancel()
        scope = null
    }

    /** Takes a new first-version code; false while stopped or for a blank code. */
    fun changeCode(code: String): Boolean {
        if (!running || code.isBlank()) return false
        this.code = code
        return true
    }

    private suspend fun serve(conn: Socket) = runCatching {
        conn.use { c ->
            c.soTimeout = READ_TIMEOUT_MS
            val peer = LanGuard.peerKey(c.inetAddress) ?: return@use
            val reply = when (val read = LanWire.readRequest(c.getInputStream())) {
                LanWire.Read.Closed -> return@use
                is LanWire.Read.Bad -> fail(read.status, read.message)
                is LanWire.Read.Ok -> runCatching { answer(read.request, peer) }
                    .getOrElse { fail(500, LanWire.MALFORMED) }
            }
            val body = reply.body.toByteArray(Charsets.UTF_8)
            val head = "HTTP/1.1 ${reply.status} ${if (reply.status == 200) "OK" else "Error"}\r\n" +
                "Content-Type: application/json; charset=utf-8\r\nContent-Length: ${body.size}\r\n" +
                "Connection: close\r\n\r\n"
            c.getOutputStream().run { write(head.toByteArray(Charsets.ISO_8859_1)); write(body); flush() }
        }
    }

    private suspend fun answer(request: LanWire.Request, peer: String): HubService.Reply {
        val path = request.target.substringBefore('?')
        val reply = when {
            path == "/ping" && request.method == "GET" ->
                HubService.Reply(200, LanJson.write(PingInfo(HubClient.EXPECTED_APP, service.hubId(), HubProtocol.MAX).toJson()))
            path.startsWith("/v2/") -> service.route(request.method, path, request, peer)
            path == LEGACY_WORK && request.method == "POST" -> legacy(request, peer)
            else -> fail(404, NOT_FOUND)
        }
        if (reply.status == 200 && path != "/ping") peers.accepted(peer)
        return reply
    }

    private suspend fun legacy(request: LanWire.Request, peer: String): HubService.Reply {
        if (!service.ready) return fail(503, HubService.NOT_READY)
        guard.blockedFor(peer).let { if (it > 0) return fail(429, LanGuard.blockedMessage(it), "BLOCKED") }
        // A refused policy tells the phone to update, whatever code it sent.
        if (!service.legacyAllowed()) return fail(426, HubService.UPDATE_PHONE, "UPDATE")
        val o = LanJson.parseObject(request.body) ?: return fail(400, LanWire.MALFORMED)
        when (val v = guard.admit(peer, LanGuard.sameCode(o.jStr("code").orEmpty(), code))) {
            is LanGuard.Verdict.Blocked -> return fail(429, LanGuard.blockedMessage(v.waitMs), "BLOCKED")
            LanGuard.Verdict.Wrong -> return fail(401, HubService.WRONG_SECRET, "AUTH")
            LanGuard.Verdict.Pass -> Unit
        }
        service.noteLegacy()
        // A blank worker name matches no job.
        val me = o.jStr("worker").orEmpty().trim()
        val work = db.sewingAssignmentDao().observeAll().first()
            .filter { me.isNotEmpty() && it.tailorLabel.trim() == me && it.status != "DONE" }
            .map { RemoteWork(it.id, it.orderCode, it.qty, it.unitWage, it.status, it.createdAt) }
        return HubService.Reply(200, LanJson.write(mapOf("ok" to true, "work" to work.map { it.toJson() })))
    }

    private fun fail(status: Int, error: String, code: String? = null) = HubService.Reply(
        status, LanJson.write(mapOf("ok" to false, "error" to error) + listOfNotNull(code?.let { "code" to it })),
    )
}
