package com.brarirex.data.repo

import com.brarirex.data.dao.NamedMeasurement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Groups measurements by trimmed customer name.
 */
fun observeMeasurementsByCustomer(
    measurements: Flow<List<NamedMeasurement>>,
): Flow<Map<String, List<NamedMeasurement>>> =
    measurements.map { list -> list.groupBy { it.customerName.trim() } }
