/*
 * Holds an HTTP reply's numeric status code and its body text.
 */
package com.brarirex.lan

class HttpReply(val status: Int, val body: String)
