/*
 * Builds the SQLite open helper for zalvalix_v2_table at schema version 2 and hands out one shared
 * ZalvalixDao. When Room calls createOpenHelper, the delegate creates the table and records the
 * identity hash in a new file, checks the eleven columns found on disk on every open, and passes
 * create, open and destructive-migration events on to the registered callbacks. The schema appears
 * twice, as SQL in createAllTables and as TableInfo in onValidateSchema, and a mismatch between
 * the two makes every open fail. clearAllTables empties the table in one transaction, then
 * checkpoints the log and vacuums.
 */
package com.lorlania.inmolife.module_base.database.zalvalixV2;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import zalvalix.ZalvalixDao;
import zalvalix.ZalvalixDaoImpl;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.migration.Migration;

/**
 * Schema and DAO wiring for the teleprompter database (zalvalix_v2_table, the columns that
 * ZalvalixDaoImpl reads and writes). createAllTables and onValidateSchema describe the same table
 * and must change together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ZalvalixV2DataBase_Impl extends ZalvalixV2DataBase {
  // Built on first request by zalvalixDao(); volatile so that a thread reading it without the lock
  // never sees a half-built DAO.
  public volatile ZalvalixDao _zalvalixDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2, as @Database declares; version-1 files go through migration1To2.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // zalvalix_id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and an insert with
        // a null id receives the next free value. The four leading columns may be null; the seven
        // settings columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `zalvalix_v2_table` (`zalvalix_id` INTEGER, `title` TEXT, `content` TEXT, `creation_time` INTEGER, `branch_model` INTEGER NOT NULL, `zalvalix_mode` INTEGER NOT NULL, `page_turning_mode` INTEGER NOT NULL, `font_size` INTEGER NOT NULL, `displays_number_of_rows` INTEGER NOT NULL, `playback_speed` INTEGER NOT NULL, `page_playback_speed` INTEGER NOT NULL, PRIMARY KEY(`zalvalix_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must equal the first hash passed to RoomOpenHelper below; on each later open, Room
        // compares the stored value with that hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d1c0e6b9a1f4c2e8b7a3d9f0c6e2a41')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used only for destructive migration; the callbacks hear of it after the table is gone,
        // so they cannot read the old rows.
        _db.execSQL("DROP TABLE IF EXISTS `zalvalix_v2_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Sets mDatabase first, so that the invalidation tracker and the callbacks that follow can
        // use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before migrations, such as version 1 to 2, change the
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsZalvalixV2Table = new HashMap<String, TableInfo.Column>(11);
        // notNull is false here to match the id column in createAllTables, which has no NOT NULL;
        // primary-key position 1 marks zalvalix_id as the only key column.
        _columnsZalvalixV2Table.put("zalvalix_id", new TableInfo.Column("zalvalix_id", "INTEGER", false, 1, null, 1));
        _columnsZalvalixV2Table.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsZalvalixV2Table.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsZalvalixV2Table.put("creation_time", new TableInfo.Column("creation_time", "INTEGER", false, 0, null, 1));
        _columnsZalvalixV2Table.put("branch_model", new TableInfo.Column("branch_model", "INTEGER", true, 0, null, 1));
        _columnsZalvalixV2Table.put("zalvalix_mode", new TableInfo.Column("zalvalix_mode", "INTEGER", true, 0, null, 1));
        _columnsZalvalixV2Table.put("page_turning_mode", new TableInfo.Column("page_turning_mode", "INTEGER", true, 0, null, 1));
        _columnsZalvalixV2Table.put("font_size", new TableInfo.Column("font_size", "INTEGER", true, 0, null, 1));
        _columnsZalvalixV2Table.put("displays_number_of_rows", new TableInfo.Column("displays_number_of_rows", "INTEGER", true, 0, null, 1));
        _columnsZalvalixV2Table.put("playback_speed", new TableInfo.Column("playback_speed", "INTEGER", true, 0, null, 1));
        _columnsZalvalixV2Table.put("page_playback_speed", new TableInfo.Column("page_playback_speed", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysZalvalixV2Table = new HashSet(0);
        final HashSet _indicesZalvalixV2Table = new HashSet(0);
        final TableInfo _infoZalvalixV2Table = new TableInfo("zalvalix_v2_table", _columnsZalvalixV2Table, _foreignKeysZalvalixV2Table, _indicesZalvalixV2Table);
        final TableInfo _existingZalvalixV2Table = TableInfo.read(_db, "zalvalix_v2_table");
        // A mismatch in any column's type, nullability or key position fails the open and reports
        // both the expected and the found schema.
        if (!_infoZalvalixV2Table.equals(_existingZalvalixV2Table)) {
          return new RoomOpenHelper.ValidationResult(false, "zalvalix_v2_table(com.lorlania.inmolife.module_base.beans.ZalvalixV2).\n"
                  + " Expected:\n" + _infoZalvalixV2Table + "\n"
                  + " Found:\n" + _existingZalvalixV2Table);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d1c0e6b9a1f4c2e8b7a3d9f0c6e2a41", "a8f3b2c41d6e97058c1b2a3f4e5d6c7b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The open-helper factory from the database configuration opens the file; this configuration
    // supplies only the file name and the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only of writes to zalvalix_v2_table; there are no shadow or view
    // tables to follow.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "zalvalix_v2_table");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, because deleting rows and vacuuming can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `zalvalix_v2_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Moves the write-ahead log into the main file before VACUUM. VACUUM runs only when no outer
      // transaction is open, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO maps plain columns only, so it is listed with no type converters.
    _typeConvertersMap.put(ZalvalixDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so Room receives empty collections.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(
      Map autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public ZalvalixDao zalvalixDao() {
    // Fast path without the lock once the DAO exists; the repeated check inside the lock ensures
    // that only one ZalvalixDaoImpl is ever stored.
    if (_zalvalixDao != null) {
      return _zalvalixDao;
    } else {
      synchronized(this) {
        if(_zalvalixDao == null) {
          _zalvalixDao = new ZalvalixDaoImpl(this);
        }
        return _zalvalixDao;
      }
    }
  }
}
