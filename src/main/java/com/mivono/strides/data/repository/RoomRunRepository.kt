/*
 * Stores runs in Room and keeps a per-year total of distance and duration beside the individual
 * run rows. save and delete each write the run row, then adjust the row for that run's creation
 * year, so the totals stay right only when runs change through these two methods.
 * observeRecentRuns and observeYearlyRuns expose Room flows mapped to Run models, and each yearly
 * total becomes a Run dated January 1 of its year.
 */
package com.mivono.strides.data.repository

import com.mivono.strides.data.local.RunDao
import com.mivono.strides.data.local.RunEntity
import com.mivono.strides.data.local.YearRunDao
import com.mivono.strides.data.local.YearRunEntity
import com.mivono.strides.data.local.toEntity
import com.mivono.strides.data.local.toRun
import com.mivono.strides.model.Run
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Room 持久化 [RunRepository] 实现。
 */
class RoomRunRepository @Inject constructor(
    private val runDao: RunDao,
    private val yearRunDao: YearRunDao,
) : RunRepository {

    override fun observeRecentRuns(pastDays: Int): Flow<List<Run>> {
        // 「最近 N 天」含今天：起点 = (today - (pastDays - 1)).atStartOfDay
        val start: Long = LocalDate.now().minusDays(pastDays - 1L)
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()
        // With pastDays = 7 on day 10, start is midnight of day 4, so seven calendar days are
        // included.
        return runDao.observeSince(start).map { list -> list.map(RunEntity::toRun) }
    }

    override suspend fun findInRange(startMillis: Long, endMillis: Long): List<Run> {
        return runDao.findInRange(startMillis, endMillis).map(RunEntity::toRun)
    }

    override suspend fun save(run: Run) {
        runDao.upsert(run.toEntity())
        // The year is taken in the device's current time zone, so a run near midnight on New Year
        // may fall into either year.
        val year = run.createTime.atZone(ZoneId.systemDefault()).year
        val existing = yearRunDao.findByYear(year)
        if (existing != null) {
            yearRunDao.upsert(existing.copy(
                distance = existing.distance + run.distance,
                duration = existing.duration + run.duration,
            ))
        } else {
            yearRunDao.upsert(YearRunEntity(year = year, distance = run.distance, duration = run.duration))
        }
    }

    override suspend fun delete(run: Run) {
        runDao.deleteById(run.id.toString())
        val year = run.createTime.atZone(ZoneId.systemDefault()).year
        // If no row exists for the year, only the run row is removed.
        val existing = yearRunDao.findByYear(year) ?: return
        // Totals are floored at zero, so subtracting 5.0 from a total of 3.0 stores 0.0.
        yearRunDao.upsert(existing.copy(
            distance = (existing.distance - run.distance).coerceAtLeast(0.0),
            duration = (existing.duration - run.duration).coerceAtLeast(0),
        ))
    }

    override fun observeYearlyRuns(): Flow<List<Run>> {
        // Each year row becomes a Run whose createTime is midnight on January 1 of that year in
        // the system zone.
        return yearRunDao.observeAll().map { list ->
            list.map { entity ->
                Run(
                    createTime = LocalDate.of(entity.year, 1, 1)
                        .atStartOfDay(ZoneId.systemDefault())
                        .toInstant(),
                    distance = entity.distance,
                    duration = entity.duration,
                )
            }
        }
    }
}
