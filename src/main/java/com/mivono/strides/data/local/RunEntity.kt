/*
 * Room row for a Run, with mappers both ways: the UUID is stored as its string and the Instant as
 * epoch milliseconds.
 */
package com.mivono.strides.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mivono.strides.model.Run
import java.time.Instant
import java.util.UUID

/**
 * One recorded run. id is the Run's UUID as a string; createTime is epoch millis.
 */
@Entity(tableName = "run")
data class RunEntity(
    @PrimaryKey val id: String,
    val createTime: Long,
    val distance: Double,
    val duration: Int,
)

/**
 * toEpochMilli drops sub-millisecond precision.
 */
fun Run.toEntity(): RunEntity = RunEntity(
    id = id.toString(),
    createTime = createTime.toEpochMilli(),
    distance = distance,
    duration = duration,
)

/**
 * UUID.fromString throws if id is not a valid UUID string.
 */
fun RunEntity.toRun(): Run = Run(
    id = UUID.fromString(id),
    createTime = Instant.ofEpochMilli(createTime),
    distance = distance,
    duration = duration,
)
