/*
 * Room DAO for customer measurements keyed by customer id that upserts rows, observes one
 * customer's rows by label, streams all non-blank values with the customer's name, and deletes by
 * row id or by customer.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.brarirex.data.entities.CustomerMeasurement
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomerMeasurementDao {
    @Upsert
    suspend fun upsert(row: CustomerMeasurement)

    @Query("SELECT * FROM customer_measurements WHERE customerId = :customerId ORDER BY label ASC")
    fun observeForCustomer(customerId: Long): Flow<List<CustomerMeasurement>>

    // Every non-blank measurement across all customers, joined to the customer's
    // display name. Measurement-less customers are absent (inner join).
    @Query(
        "SELECT c.name AS customerName, m.label AS label, " +
            "m.value AS value " +
            "FROM customer_measurements m INNER JOIN customers c ON c.id = m.customerId " +
            "WHERE TRIM(m.value) <> '' " +
            "ORDER BY c.name ASC, m.label ASC"
    )
    /**
     * The SQL aliases customerName, label and value must match NamedMeasurement's field names for
     * Room to map each row.
     */
    fun observeAllNamed(): Flow<List<NamedMeasurement>>

    @Query("DELETE FROM customer_measurements WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Removes every measurement of one customer in one statement; does nothing when none exist.
     */
    @Query("DELETE FROM customer_measurements WHERE customerId = :customerId")
    suspend fun deleteForCustomer(customerId: Long)
}
