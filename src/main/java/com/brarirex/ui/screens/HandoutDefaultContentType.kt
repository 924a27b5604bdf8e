/*
 * Supplies a content-type function that returns null for every handout.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.OrderHandout

internal fun HandoutDefaultContentType() = { _: OrderHandout -> null }
