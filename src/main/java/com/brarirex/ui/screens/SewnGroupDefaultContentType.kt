/*
 * Supplies a content-type function that returns null for every sewn group.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.SewnGroup

internal fun SewnGroupDefaultContentType() = { _: SewnGroup -> null }
