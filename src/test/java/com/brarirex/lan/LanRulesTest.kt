/*
 * Unit tests with no network. Each feeds a primitive edge inputs and expects null or a Verdict
 * rather than an exception: a long integer and a null member in JSON, repeated and old nonces per
 * device, and a tampered point, ciphertext or AAD.
 */
package com.brarirex.lan

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules under the hub's wire: JSON, replay and the crypto primitives. */
class LanRulesTest {
    @Test
    fun jsonKeepsTypesAndRefusesWhatIsNotAnObject() {
        // 5_000_000_000 is beyond Int range, which is why jInt reads it as null while jLong keeps
        // it.
        val text = LanJson.write(mapOf("t" to 5_000_000_000L, "s" to "«رمز»\n", "n" to null, "l" to listOf(1, "a", true)))
        val o = LanJson.parseObject(text)!!
        assertEquals(5_000_000_000L, o.jLong("t"))
        assertEquals("«رمز»\n", jStr(o, "s"))
        // A null member reads as absent; an Int out of range or a wrong type reads as null.
        assertEquals(setOf("t", "s", "l"), o.keys)
        assertNull(o.jInt("t"))
        assertNull(jStr(o, "t"))
        assertEquals(listOf("a"), o.jStrings("l"))
        // An array, trailing text and truncated input each make parseObject return null.
        assertNull(LanJson.parseObject("[1]"))
        assertNull(LanJson.parseObject("{\"a\":1} trailing"))
        assertNull(LanJson.parseObject("{\"a\":"))
    }

    @Test
    fun replayGuardTakesEachNonceOnceWithinTheWindow() {
        var now = 1_000_000_000_000L
        // The clock lambda reads the mutable now, so the test can move time forward.
        val guard = ReplayGuard { now }
        val nonce = ByteArray(12) { 7 }
        assertEquals(ReplayGuard.Verdict.Ok, guard.admit("dev-1", nonce, now))
        assertEquals(ReplayGuard.Verdict.Replayed, guard.admit("dev-1", nonce, now))
        assertEquals(ReplayGuard.Verdict.Ok, guard.admit("dev-2", nonce, now))
        // A timestamp older than TIME_WINDOW_MS gives Stale carrying the guard's own now.
        assertEquals(ReplayGuard.Verdict.Stale(now), guard.admit("dev-1", ByteArray(12), now - HubProtocol.TIME_WINDOW_MS - 1))
        // The first nonce counts, but the replayed and stale ones do not. MAX_PER_DEVICE − 1 more
        // distinct two-byte nonces fill the ledger, and the next nonce gets Full.
        repeat(ReplayGuard.MAX_PER_DEVICE - 1) { i -> guard.admit("dev-1", byteArrayOf(i.toByte(), (i shr 8).toByte()), now) }
        assertEquals(ReplayGuard.Verdict.Full, guard.admit("dev-1", ByteArray(3), now))
        // Past the keep window the ledger empties; a revoked device's ledger goes at once.
        now += HubProtocol.NONCE_KEEP_MS
        assertEquals(ReplayGuard.Verdict.Ok, guard.admit("dev-1", nonce, now))
        guard.forget("dev-2")
        assertEquals(ReplayGuard.Verdict.Ok, guard.admit("dev-2", nonce, now))
    }

    @Test
    fun sealedBoxesAndKeyAgreementFailClosed() {
        val hub = LanPrims.p256KeyPair()
        val phone = LanPrims.p256KeyPair()
        // Both sides derive the same shared secret from their own pair and the other's public
        // point.
        val z = LanPrims.p256Agree(hub, phone.publicX963)!!
        assertArrayEquals(z, LanPrims.p256Agree(phone, hub.publicX963))
        // A point off the curve gives no secret.
        assertNull(LanPrims.p256Agree(hub, phone.publicX963.copyOf().also { it[64] = (it[64] + 1).toByte() }))
        val sealed = LanCrypto.seal(z, "سلام".encodeToByteArray(), "aad")
        assertEquals("سلام", LanCrypto.open(z, sealed.nonce, sealed.box, "aad")!!.decodeToString())
        // Opening with a different AAD, or a ciphertext with one byte changed, returns null.
        assertNull(LanCrypto.open(z, sealed.nonce, sealed.box, "other"))
        assertNull(LanCrypto.open(z, sealed.nonce, sealed.box.copyOf().also { it[0] = (it[0] + 1).toByte() }, "aad"))
    }
}
