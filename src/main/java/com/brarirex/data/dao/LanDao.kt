/*
 * Room data-access interface for three local-network tables: a single hub row, the known devices
 * and the received commands. Hub reads look only at the row whose id is 1, and every insert here
 * uses ABORT, so inserting a row whose key already exists fails rather than overwriting it.
 * Devices are kept current through touch or updateDevice, while observeDevices and observeHub give
 * callers flows to watch.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brarirex.data.entities.LanCommand
import com.brarirex.data.entities.LanDevice
import com.brarirex.data.entities.LanHubRow
import kotlinx.coroutines.flow.Flow

@Dao
interface LanDao {
    /** LAN hub (at most one row). */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertHub(hub: LanHubRow): Long

    @Update
    suspend fun updateHub(hub: LanHubRow)

    /**
     * Only the row with id 1 is read, so a hub row stored under any other id is never returned
     * here or by observeHub.
     */
    @Query("SELECT * FROM lan_hub WHERE id = 1 LIMIT 1")
    suspend fun hub(): LanHubRow?

    @Query("SELECT * FROM lan_hub WHERE id = 1 LIMIT 1")
    fun observeHub(): Flow<LanHubRow?>

    /** LAN devices. */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertDevice(device: LanDevice)

    @Update
    suspend fun updateDevice(device: LanDevice)

    /**
     * Most recently seen devices come first; the flow emits again when the lan_devices table
     * changes.
     */
    @Query("SELECT * FROM lan_devices ORDER BY lastSeenAt DESC")
    fun observeDevices(): Flow<List<LanDevice>>

    @Query("SELECT * FROM lan_devices WHERE deviceId = :id LIMIT 1")
    suspend fun device(id: String): LanDevice?

    @Query("UPDATE lan_devices SET lastSeenAt = :at, lastIp = :ip, appVersion = :version WHERE deviceId = :id")
    suspend fun touch(id: String, at: Long, ip: String, version: String)

    /** LAN commands. */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertCommand(command: LanCommand)

    @Query("SELECT * FROM lan_commands WHERE clientKey = :key LIMIT 1")
    suspend fun command(key: String): LanCommand?
}
