/*
 * Implements AppDatabase for Room: it creates and checks the run and year_run tables, registers
 * them for change tracking, and hands out one DAO of each kind. Room drives the open delegate when
 * it opens the file. It calls createAllTables on a new file and compares the live schema with the
 * expected columns in onValidateSchema. onOpen attaches the invalidation tracker, so writes made
 * through the DAOs reach the flows that read these tables.
 */
package com.mivono.strides.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first runDao call and then reused; Kotlin's lazy is synchronized by default, so
   * concurrent callers still get a single instance.
   */
  private val _runDao: Lazy<RunDao> = lazy {
    RunDao_Impl(this)
  }

  private val _yearRunDao: Lazy<YearRunDao> = lazy {
    YearRunDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The identity hash is stored in room_master_table and checked on every open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "5dda4a04b6b3ec85152119e9b65854d2", "77fae212016c0982ae94f9b6738b4807") {
      // Column types follow the entity fields: String becomes TEXT, Long and Int become INTEGER,
      // Double becomes REAL, all NOT NULL since no field is nullable.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `run` (`id` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `distance` REAL NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `year_run` (`year` INTEGER NOT NULL, `distance` REAL NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`year`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5dda4a04b6b3ec85152119e9b65854d2')")
      }

      // Drops only the entity tables; room_master_table stays.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `run`")
        connection.execSQL("DROP TABLE IF EXISTS `year_run`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Without this the invalidation tracker never learns of writes, so flows such as
      // RunDao.observeSince would not re-run.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Compares each table's actual columns, keys and indices with what the entities expect.
        val _columnsRun: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are name, SQL type, not-null, position in the primary key (1 for the sole key
        // column, 0 outside the key) and default value (none).
        _columnsRun.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRun.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRun.put("distance", TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRun.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRun: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRun: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRun: TableInfo = TableInfo("run", _columnsRun, _foreignKeysRun, _indicesRun)
        // Reads the table as SQLite actually has it, for comparison with the expectation built
        // above.
        val _existingRun: TableInfo = read(connection, "run")
        // Any difference, even in one column type, fails the check, and Room refuses the database
        // with this expected-versus-found text.
        if (!_infoRun.equals(_existingRun)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |run(com.mivono.strides.data.local.RunEntity).
              | Expected:
              |""".trimMargin() + _infoRun + """
              |
              | Found:
              |""".trimMargin() + _existingRun)
        }
        // year_run is checked the same way, keyed on year.
        val _columnsYearRun: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsYearRun.put("year", TableInfo.Column("year", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsYearRun.put("distance", TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsYearRun.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysYearRun: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesYearRun: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoYearRun: TableInfo = TableInfo("year_run", _columnsYearRun, _foreignKeysYearRun, _indicesYearRun)
        val _existingYearRun: TableInfo = read(connection, "year_run")
        if (!_infoYearRun.equals(_existingYearRun)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |year_run(com.mivono.strides.data.local.YearRunEntity).
              | Expected:
              |""".trimMargin() + _infoYearRun + """
              |
              | Found:
              |""".trimMargin() + _existingYearRun)
        }
        // Both tables match, so the schema is accepted.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Tracks changes to run and year_run; there are no shadow tables or views to map.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "run", "year_run")
  }

  public override fun clearAllTables() {
    // false says no table has foreign keys, so both tables are simply emptied.
    super.performClear(false, "run", "year_run")
  }

  /**
   * Every column is a plain type, so each DAO reports an empty converter list.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(RunDao::class, RunDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(YearRunDao::class, YearRunDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations are declared, so this set and the list below stay empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the lazily made DAO, the same one on every call.
   */
  public override fun runDao(): RunDao = _runDao.value

  public override fun yearRunDao(): YearRunDao = _yearRunDao.value
}
