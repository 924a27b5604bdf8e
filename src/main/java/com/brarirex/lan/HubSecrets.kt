package com.brarirex.lan

/** Holds the secret store the hub link uses; null when none is set. */
object HubSecrets {
    /**
     * Volatile makes a store set on one thread visible to the others.
     */
    @Volatile
    var store: SecretStore? = null
}
