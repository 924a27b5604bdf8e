@file:JvmName("HubTransport_jvmKt")

package com.brarirex.lan

/** The real JVM transport; [allowLoopback] (by default [Lan.loopback]) also permits loopback hosts. */
fun hubTransport(allowLoopback: Boolean = Lan.loopback): HubTransport = JvmHubTransport(allowLoopback)

/** The phone's current LAN address. */
fun phoneLanIp(): String = Lan.localIp()

/** Read up to [max] bytes, stopping early at the end of the stream. */
internal fun java.io.InputStream.readNBytesCompat(max: Int): ByteArray {
    val out = java.io.ByteArrayOutputStream()
    val buf = ByteArray(8 * 1024)
    while (out.size() < max) {
        val n = read(buf, 0, minOf(buf.size, max - out.size()))
        if (n < 0) break
        out.write(buf, 0, n)
    }
    return out.toByteArray()
}
