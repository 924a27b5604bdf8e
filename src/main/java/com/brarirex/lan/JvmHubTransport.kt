package com.brarirex.lan

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * JVM transport: java.net.HttpURLConnection → the other device's hub.
 *
 *  - Plain cleartext [http].
 *  - REDIRECTS REFUSED: `instanceFollowRedirects = false`, and a 3xx response is
 *    surfaced as an error, so a hub can never steer the request to another host.
 *  - The error stream is read so a 4xx/5xx body reaches the caller instead of
 *    throwing on [responseCode], and every body is capped.
 */
internal class JvmHubTransport(private val allowLoopback: Boolean) : HubTransport {
    override suspend fun exchange(
        host: String, port: Int, method: String, path: String,
        headers: Map<String, String>, body: String?, timeoutMs: Int, connectTimeoutMs: Int,
    ): LanResult<HttpReply> {
        // Refuse hosts outside the workshop LAN before opening any socket.
        workshopHostRefusal(host, allowLoopback)?.let { return LanResult.Err(it) }
        // Out-of-range port or a path without a leading slash: dial nothing.
        if (port !in 1..65535 || !path.startsWith("/")) return LanResult.Err(HUB_UNREACHABLE)
        return withContext(Dispatchers.IO) {
            try {
                val conn = (URL("http://$host:$port$path").openConnection() as HttpURLConnection).apply {
                    requestMethod = method
                    connectTimeout = connectTimeoutMs
                    readTimeout = timeoutMs
                    instanceFollowRedirects = false
                    useCaches = false
                    headers.forEach { (k, v) -> setRequestProperty(k, v) }
                    if (body != null) {
                        doOutput = true
                        setRequestProperty("Content-Type", "application/json; charset=utf-8")
                        outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                    }
                }
                try {
                    val code = conn.responseCode
                    // We never follow redirects, so a 3xx here is surfaced as an error,
                    // never chased.
                    if (code in 300..399) {
                        return@withContext LanResult.Err(HUB_UNREACHABLE)
                    }
                    val stream = if (code in 200..299) conn.inputStream else conn.errorStream
                    val text = stream?.use { it.readNBytesCompat(256 * 1024) }?.let { String(it, Charsets.UTF_8) }.orEmpty()
                    LanResult.Ok(HttpReply(code, text))
                } finally {
                    conn.disconnect()
                }
            } catch (e: Throwable) {
                // Connect refused / timeout / unreachable: one reachability error.
                LanResult.Err(HUB_UNREACHABLE)
            }
        }
    }
}
