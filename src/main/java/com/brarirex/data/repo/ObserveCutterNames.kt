package com.brarirex.data.repo

import com.brarirex.data.entities.Staff

/** Cutter names: the given names plus the names of staff whose role
 *  contains 'برش', trimmed, with blanks and duplicates dropped. */
fun observeCutterNames(
    names: List<String>,
    staff: List<Staff>,
): List<String> {
    val onHand =
        staff
            .filter { it.role.contains("برش") }
            .map { it.name.trim() }
    // Names are trimmed before distinct so padded and unpadded copies merge; given names come
    // first, so the first copy kept is theirs.
    return (names.map { it.trim() } + onHand)
        .filter { it.isNotBlank() }
        .distinct()
}
