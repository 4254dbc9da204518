package com.mivono.strides.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 年间跑量聚合 Entity.
 * year 是主键（不会有同年两行）.
 */
@Entity(tableName = "year_run")
data class YearRunEntity(
    @PrimaryKey val year: Int,
    val distance: Double,
    val duration: Int,
)
