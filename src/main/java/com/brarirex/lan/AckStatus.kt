/*
 * Outcomes a host reports in an Ack, sent by enum name.
 */
package com.brarirex.lan

/** How a pushed request was handled. */
enum class AckStatus {
    QUEUED,
    APPLIED,
    REJECTED,
    DUPLICATE,
}
