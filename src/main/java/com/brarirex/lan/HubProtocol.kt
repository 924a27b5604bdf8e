/*
 * Holds the wire contract shared by hub and phone: endpoint paths, the default port, the auth
 * header names, limits, timings and error codes. It also builds the exact strings both sides feed
 * to crypto. Each builder joins its fields with "|" behind a "ky2" tag and a purpose label, and
 * Base64-encodes binary values through LanCrypto.b64. The labels keep pairing, request and
 * response strings distinct even for the same inputs.
 */
package com.brarirex.lan

/**
 * The whole wire: endpoints, headers, limits, and the exact byte strings
 * either side builds.
 */
object HubProtocol {
    const val PATH_HELLO = "/v2/pair/hello"
    const val PATH_PAIR = "/v2/pair"
    const val PATH_PAIR_STATUS = "/v2/pair/status"
    const val PATH_SYNC = "/v2/sync"

    const val PORT = 8797

    const val HEADER_DEVICE = "X-KY-Device"
    const val HEADER_TIME = "X-KY-Time"
    const val HEADER_NONCE = "X-KY-Nonce"

    const val MANUAL_CODE_DIGITS = 12

    // Upload and snapshot limits.
    const val MAX_OUTBOX_PER_SYNC = 50
    const val MAX_PENDING_PER_DEVICE = 100
    const val SNAPSHOT_ORDER_LINES = 300
    const val SNAPSHOT_BOARD_LINES = 500
    const val SNAPSHOT_DEBT_LINES = 200
    const val SNAPSHOT_PENDING_LINES = 100

    // Pairing limits.
    const val PAIR_MAX_FAILURES = 10
    /**
     * 10 × 60 000 ms gives 600 000 ms, which is ten minutes.
     */
    const val PAIR_WINDOW_MS = 10 * 60_000L
    const val PAIR_CLIENT_TIMEOUT_MS = 32_000
    /**
     * At 25 000 ms this sits below PAIR_CLIENT_TIMEOUT_MS of 32 000 ms.
     */
    const val PAIR_LONG_POLL_MS = 25_000L

    // Replay freshness.
    const val TIME_WINDOW_MS = 10 * 60_000L
    /**
     * Twenty-five minutes, longer than the ten-minute TIME_WINDOW_MS.
     */
    const val NONCE_KEEP_MS = 25 * 60_000L

    // Rhythm.
    const val POLL_MS = 15_000L
    /**
     * 45 000 ms is three POLL_MS intervals.
     */
    const val ONLINE_MS = 45_000L

    // Error codes.
    const val ERR_CLOSED = "CLOSED"
    const val ERR_TIME = "TIME"
    const val ERR_ROLE = "ROLE"
    const val ERR_AUTH = "AUTH"
    const val ERR_BLOCKED = "BLOCKED"
    const val ERR_BUSY = "BUSY"
    const val ERR_DUPLICATE_HUB = "DUP_HUB"

    const val MIN = 1
    const val MAX = 2

    /** Both ends must build this string byte for byte. */
    fun pairTranscript(
        pairingId: String,
        via: PairVia,
        hubPub: ByteArray,
        phonePub: ByteArray,
    ): String = "ky2|pair|$pairingId|${via.wire}|${LanCrypto.b64(hubPub)}|${LanCrypto.b64(phonePub)}"

    /**
     * Binds the pairing id and the pairing route into the associated data.
     */
    fun aadPairRequest(pairingId: String, via: PairVia) = "ky2|pair-request|$pairingId|${via.wire}"
    fun aadPairStatus(requestId: String) = "ky2|pair-status|$requestId"
    /**
     * The reply string carries the asker's nonce, which ties a reply to one specific status
     * request.
     */
    fun aadPairReply(requestId: String, askNonce: ByteArray) =
        "ky2|pair-reply|$requestId|${LanCrypto.b64(askNonce)}"

    /**
     * For example, path "/v2/sync", device "d1" and time 1000 give "ky2|req|POST
     * /v2/sync|d1|1000|" followed by the Base64 nonce.
     */
    fun aadRequest(path: String, deviceId: String, time: Long, nonce: ByteArray): String =
        "ky2|req|POST $path|$deviceId|$time|${LanCrypto.b64(nonce)}"

    /**
     * The response string echoes the request's nonce but not its time, which ties each response to
     * the request it answers.
     */
    fun aadResponse(path: String, deviceId: String, requestNonce: ByteArray): String =
        "ky2|resp|POST $path|$deviceId|${LanCrypto.b64(requestNonce)}"
}
