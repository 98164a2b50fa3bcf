/*
 * Builds the SQLite open helper for the zalvalix table at schema version 3 and hands out one
 * shared ZalvalixDao. Room calls createOpenHelper. Its delegate creates the table in a new file,
 * checks the table on disk against the expected columns when the file opens, and passes lifecycle
 * events on to the registered callbacks. The identity hash stored in room_master_table lets later
 * opens confirm that the file matches this schema. clearAllTables empties the table inside a
 * transaction and then shrinks the file.
 */
package com.lorlania.inmolife.module_base.database.zalvalix;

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
import teleprompterdao.ZalvalixDao;
import teleprompterdao.ZalvalixDaoImpl;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.migration.Migration;

/**
 * Schema and DAO wiring for the first teleprompter database (Room's generated part, for the columns
 * of ZalvalixBean that teleprompterdao.ZalvalixDaoImpl reads and writes). createAllTables and
 * onValidateSchema describe the same table and must change together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ZalvalixDb_Impl extends ZalvalixDb {
  // Created lazily; volatile so that the unlocked first check in zalvalixDao() sees a fully built
  // instance published by another thread.
  public volatile ZalvalixDao _zalvalixDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) sets schema version 3. Room compares it with the version stored in the file to
    // choose between creating, migrating or simply opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags must match onValidateSchema; sn and deviceType are the
        // only nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `zalvalix` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `progressPage` INTEGER NOT NULL, `isSelect` INTEGER NOT NULL, `sn` TEXT, `deviceType` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15282426fccb2f25bac7ad69ad9680be')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to destructive migration; callbacks are told only after the
        // table has been dropped.
        _db.execSQL("DROP TABLE IF EXISTS `zalvalix`");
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
        // mDatabase is set before the invalidation tracker starts and before the callbacks run, so
        // that both can use the open database.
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
        // Drops Room's FTS content-sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the table found on disk with the columns the entity expects
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsZalvalix = new HashMap<String, TableInfo.Column>(8);
        // Arguments: name, type affinity, notNull, primary-key position (1 makes id the only key
        // column), no default value, and 1 for a column declared by the entity.
        _columnsZalvalix.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsZalvalix.put("createTime", new TableInfo.Column("createTime", "TEXT", true, 0, null, 1));
        _columnsZalvalix.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsZalvalix.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsZalvalix.put("progressPage", new TableInfo.Column("progressPage", "INTEGER", true, 0, null, 1));
        _columnsZalvalix.put("isSelect", new TableInfo.Column("isSelect", "INTEGER", true, 0, null, 1));
        _columnsZalvalix.put("sn", new TableInfo.Column("sn", "TEXT", false, 0, null, 1));
        _columnsZalvalix.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeys = new HashSet(0);
        final HashSet _indices = new HashSet(0);
        final TableInfo _infoZalvalix = new TableInfo("zalvalix", _columnsZalvalix, _foreignKeys, _indices);
        final TableInfo _existingZalvalix = TableInfo.read(_db, "zalvalix");
        // Any difference in columns, keys or indices fails the open, and the message shows the
        // expected and the found schema.
        if (!_infoZalvalix.equals(_existingZalvalix)) {
          return new RoomOpenHelper.ValidationResult(false, "zalvalix(com.lorlania.inmolife.module_base.beans.ZalvalixBean).\n"
                  + " Expected:\n" + _infoZalvalix + "\n"
                  + " Found:\n" + _existingZalvalix);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "15282426fccb2f25bac7ad69ad9680be", "dcb92c753fead2521766a21f7addf25d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "zalvalix");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread, because it writes to the file and vacuums it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `zalvalix`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log into the main file so that VACUUM can shrink it. VACUUM is
      // skipped while an outer transaction is still open, because SQLite refuses to run it inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO reads and writes plain columns only: it needs no type converter.
    _typeConvertersMap.put(ZalvalixDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the list below are both empty.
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
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // check under the lock stops two threads from each building one.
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
