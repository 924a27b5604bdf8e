/*
 * Function that returns null for every item it is given.
 */
package com.brarirex.ui.screens

private object NullContentType : (Any?) -> Nothing? {
        override fun invoke(p1: Any?): Nothing? = null
    }
