package com.brarirex.licence

import kotlinx.datetime.LocalDate

data class Licence(
    val id: String,
    val customer: String,
    val machine: String,     // "*" for any machine
    val issued: LocalDate,
    val expires: LocalDate?,
    val edition: String,
    val features: List<String>,
) {
    /**
     * Only the literal "*" matches every machine.
     */
    val anyMachine: Boolean get() = machine == "*"
}
