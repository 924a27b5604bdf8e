/*
 * Holds public key bytes and an untyped secret that toString hides.
 */
package com.brarirex.lan

class EcKeyPair(val publicX963: ByteArray, internal val secret: Any) {
    override fun toString() = "EcKeyPair(public=${publicX963.size}B, private=…)"
}
