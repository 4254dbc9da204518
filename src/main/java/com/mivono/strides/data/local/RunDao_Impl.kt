/*
 * Runs the RunDao queries over Room's SQLite connections. Each method prepares its SQL, binds
 * arguments to 1-based placeholders, steps through the rows and closes the statement in finally.
 * Writes go through performSuspending inside a transaction, and findInRange reads without one.
 * observeSince wraps the same read in createFlow, so it re-runs whenever run changes.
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
public class RunDao_Impl(
  __db: RoomDatabase,
) : RunDao {
  private val db: RoomDatabase

  private val __insertAdapterOfRunEntity: EntityInsertAdapter<RunEntity>
  init {
    this.db = __db
    // The adapter holds the insert SQL and its binding; it is built once per DAO and reused by
    // every upsert.
    this.__insertAdapterOfRunEntity = object : EntityInsertAdapter<RunEntity>() {
      // REPLACE overwrites the row with the same id.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `run` (`id`,`createTime`,`distance`,`duration`) VALUES (?,?,?,?)"

      // Indices 1 to 4 follow the placeholders in the column list of createQuery.
      protected override fun bind(statement: SQLiteStatement, entity: RunEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.createTime)
        statement.bindDouble(3, entity.distance)
        // SQLite binds integers as 64-bit, so the Int duration is widened.
        statement.bindLong(4, entity.duration.toLong())
      }
    }
  }

  /**
   * false, true: not read-only, and run inside a transaction.
   */
  public override suspend fun upsert(entity: RunEntity): Unit = performSuspending(db,
      false, true) { _connection ->
    __insertAdapterOfRunEntity.insert(_connection, entity)
  }

  public override fun observeSince(startMillis: Long): Flow<List<RunEntity>> {
    val _sql: String = "SELECT * FROM run WHERE createTime >= ? ORDER BY createTime DESC"
    // Re-runs the query whenever the run table changes.
    return createFlow(db, false, arrayOf("run")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startMillis)
        // Column positions are looked up by name once, before the row loop; a missing column
        // throws rather than reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _result: MutableList<RunEntity> = mutableListOf()
        // step() returns true for each row and false after the last, so a query with no rows gives
        // an empty list.
        while (_stmt.step()) {
          val _item: RunEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpDistance: Double
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance)
          val _tmpDuration: Int
          // Read as Long and narrowed back to the entity's Int.
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          _item = RunEntity(_tmpId,_tmpCreateTime,_tmpDistance,_tmpDuration)
          _result.add(_item)
        }
        _result
      } finally {
        // finally closes the statement even if a read throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun findInRange(startMillis: Long, endMillis: Long): List<RunEntity> {
    val _sql: String = "SELECT * FROM run WHERE createTime >= ? AND createTime < ? ORDER BY createTime ASC"
    // true, false: a read-only call with no transaction.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startMillis)
        // endMillis binds to the second placeholder, the exclusive upper bound; for example, 1000
        // and 2000 return a run at 1000 but not one at 2000.
        _argIndex = 2
        _stmt.bindLong(_argIndex, endMillis)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _result: MutableList<RunEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RunEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpDistance: Double
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance)
          val _tmpDuration: Int
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          _item = RunEntity(_tmpId,_tmpCreateTime,_tmpDistance,_tmpDuration)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: String) {
    val _sql: String = "DELETE FROM run WHERE id = ?"
    // Runs in a write transaction, like upsert.
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // A single step executes the delete; no rows come back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No column needs a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
