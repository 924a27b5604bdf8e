package com.brarirex.data.repo

/**
 * A host request was refused; [reason] says why.
 */
internal class RequestRefused(val reason: String) : RuntimeException(reason)
