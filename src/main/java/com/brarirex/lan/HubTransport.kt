package com.brarirex.lan

/**
 * The client-side transport the phone uses to reach the other device's hub.
 */
interface HubTransport {
    /**
     * Perform one request. The real transport never follows redirects: a hub
     * answering HTTP 3xx must never be able to steer the phone to another host.
     */
    suspend fun exchange(
        host: String, port: Int,
        method: String, path: String, headers: Map<String, String>,
        body: String?, timeoutMs: Int, connectTimeoutMs: Int = 6_000,
    ): LanResult<HttpReply>
}
