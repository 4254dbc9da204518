/*
 * Maps YearRunEntity rows of the year_run table to and from SQLite through a Room database handle.
 * One insert adapter, built once in init, writes rows with INSERT OR REPLACE, so upsert replaces
 * any existing row for the same year. observeAll returns a Flow that reruns its SELECT whenever
 * year_run changes, and findByYear does a single read-only lookup. Both read columns by name and
 * close their statement in finally.
 */
package com.mivono.strides.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class YearRunDao_Impl(
  __db: RoomDatabase,
) : YearRunDao {
  private val db: RoomDatabase

  private val __insertAdapterOfYearRunEntity: EntityInsertAdapter<YearRunEntity>
  init {
    this.db = __db
    // Bind positions 1 to 3 must follow the column order in the INSERT text; year and duration are
    // widened to Long for binding.
    this.__insertAdapterOfYearRunEntity = object : EntityInsertAdapter<YearRunEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `year_run` (`year`,`distance`,`duration`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: YearRunEntity) {
        statement.bindLong(1, entity.year.toLong())
        statement.bindDouble(2, entity.distance)
        statement.bindLong(3, entity.duration.toLong())
      }
    }
  }

  /**
   * Runs as a write inside a transaction; a second upsert for year 2023 replaces the first,
   * leaving one row.
   */
  public override suspend fun upsert(entity: YearRunEntity): Unit = performSuspending(db,
      false, true) { _connection ->
    __insertAdapterOfYearRunEntity.insert(_connection, entity)
  }

  public override fun observeAll(): Flow<List<YearRunEntity>> {
    val _sql: String = "SELECT * FROM year_run ORDER BY year ASC"
    // The Flow is tied to year_run, so any write to that table, such as upsert, makes it emit a
    // fresh list in ascending year order; an empty table emits an empty list.
    return createFlow(db, false, arrayOf("year_run")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _result: MutableList<YearRunEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: YearRunEntity
          val _tmpYear: Int
          // Stored integers are read as Long and narrowed to Int, the type of the entity fields.
          _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          val _tmpDistance: Double
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance)
          val _tmpDuration: Int
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          _item = YearRunEntity(_tmpYear,_tmpDistance,_tmpDuration)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findByYear(year: Int): YearRunEntity? {
    val _sql: String = "SELECT * FROM year_run WHERE year = ?"
    // Read-only and outside a transaction. Only the first row is read; since year is the primary
    // key there is at most one, and a missing year gives null.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, year.toLong())
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _result: YearRunEntity?
        if (_stmt.step()) {
          val _tmpYear: Int
          _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          val _tmpDistance: Double
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance)
          val _tmpDuration: Int
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          _result = YearRunEntity(_tmpYear,_tmpDistance,_tmpDuration)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column is Int or Double.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
