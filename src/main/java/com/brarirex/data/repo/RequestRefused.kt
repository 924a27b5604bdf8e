package com.brarirex.data.repo

/**
 * A host request was refused; [reason] says why.
 */
private class RequestRefused(val reason: String) : RuntimeException(reason)
