/*
 * Backs a Room database at schema version 6 with two tables, translate_name and
 * TranslateContentBean. createOpenHelper gives the platform SQLite helper a RoomOpenHelper whose
 * delegate creates, drops and checks those tables. On open, the delegate stores the connection in
 * mDatabase and starts the invalidation tracker, which createInvalidationTracker set up to watch
 * both tables. translateDao lazily builds one TranslateDaoImpl tied to this database, and
 * clearAllTables empties both tables in one transaction before compacting the file.
 */
package com.lorlania.inmolife.module_base.database.translate;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.translate.data.TranslateDao;
import app.translate.data.TranslateDaoImpl;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.migration.Migration;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslateDataBase_Impl extends TranslateDataBase {
  // Volatile so that a DAO assigned inside the lock in translateDao is fully visible to threads
  // that read the field without taking the lock.
  public volatile TranslateDao _translateDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 6 is the schema version; RoomOpenHelper compares it with the version stored in the file
    // to decide whether to create, migrate or simply open the database.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column names, types and NOT NULL flags must match the expected columns in
        // onValidateSchema exactly, or opening an existing file fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `translate_name` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isTranslating` INTEGER NOT NULL, `isChecked` INTEGER NOT NULL, `endTime` TEXT, `mode` INTEGER NOT NULL, `glassState` INTEGER NOT NULL, `sn` TEXT, `deviceType` INTEGER NOT NULL, `translateContentList` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TranslateContentBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT, `translation` TEXT, `time` TEXT, `type` INTEGER NOT NULL, `translateType` INTEGER NOT NULL, `isEndContent` INTEGER NOT NULL, `isPhone` INTEGER NOT NULL, `languageTo` TEXT, `ttsState` INTEGER NOT NULL, `isNeed2BeDelete` INTEGER NOT NULL, `startRecordTime` INTEGER NOT NULL, `endRecordTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash; this string must equal the first hash passed to
        // RoomOpenHelper below, because RoomOpenHelper checks the stored value against it when the
        // file is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '82127d1332cc187879d7e75258fdfd8b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when a destructive fallback replaces the schema: both tables are dropped first, and
        // only then does each registered callback get onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `translate_name`");
        _db.execSQL("DROP TABLE IF EXISTS `TranslateContentBean`");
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
        // The connection is stored and the invalidation tracker attached before user callbacks
        // run, so a callback that queries or observes tables already has a working tracker.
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
        // Removes any full-text-search sync triggers before migration steps touch the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the tables found on disk with the columns the entities expect
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Each Column is built from its name, type, notNull flag, primary-key position, default
        // value and origin. For example, id is INTEGER, not null and position 1 of the key, while
        // endTime is nullable TEXT at position 0, so it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsTranslateName = new HashMap<String, TableInfo.Column>(9);
        _columnsTranslateName.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTranslateName.put("isTranslating", new TableInfo.Column("isTranslating", "INTEGER", true, 0, null, 1));
        _columnsTranslateName.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0, null, 1));
        _columnsTranslateName.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, 1));
        _columnsTranslateName.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, 1));
        _columnsTranslateName.put("glassState", new TableInfo.Column("glassState", "INTEGER", true, 0, null, 1));
        _columnsTranslateName.put("sn", new TableInfo.Column("sn", "TEXT", false, 0, null, 1));
        _columnsTranslateName.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, 1));
        _columnsTranslateName.put("translateContentList", new TableInfo.Column("translateContentList", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysTranslateName = new HashSet(0);
        final HashSet _indicesTranslateName = new HashSet(0);
        final TableInfo _infoTranslateName = new TableInfo("translate_name", _columnsTranslateName, _foreignKeysTranslateName, _indicesTranslateName);
        final TableInfo _existingTranslateName = TableInfo.read(_db, "translate_name");
        // The comparison covers columns, foreign keys and indices. Any difference, such as a
        // missing sn column or endTime made NOT NULL, returns a failed result whose message prints
        // both layouts, and RoomOpenHelper then throws instead of opening the database.
        if (!_infoTranslateName.equals(_existingTranslateName)) {
          return new RoomOpenHelper.ValidationResult(false, "translate_name(com.lorlania.inmolife.module_base.beans.TranslateBean).\n"
                  + " Expected:\n" + _infoTranslateName + "\n"
                  + " Found:\n" + _existingTranslateName);
        }
        // The same check is done for the second table, with 13 expected columns. Only content,
        // translation, time and languageTo may be null, and id is again the only primary-key
        // column.
        final HashMap<String, TableInfo.Column> _columnsTranslateContentBean = new HashMap<String, TableInfo.Column>(13);
        _columnsTranslateContentBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTranslateContentBean.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsTranslateContentBean.put("translation", new TableInfo.Column("translation", "TEXT", false, 0, null, 1));
        _columnsTranslateContentBean.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        _columnsTranslateContentBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("translateType", new TableInfo.Column("translateType", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("isEndContent", new TableInfo.Column("isEndContent", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("isPhone", new TableInfo.Column("isPhone", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("languageTo", new TableInfo.Column("languageTo", "TEXT", false, 0, null, 1));
        _columnsTranslateContentBean.put("ttsState", new TableInfo.Column("ttsState", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("isNeed2BeDelete", new TableInfo.Column("isNeed2BeDelete", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("startRecordTime", new TableInfo.Column("startRecordTime", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("endRecordTime", new TableInfo.Column("endRecordTime", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysTranslateContentBean = new HashSet(0);
        final HashSet _indicesTranslateContentBean = new HashSet(0);
        final TableInfo _infoTranslateContentBean = new TableInfo("TranslateContentBean", _columnsTranslateContentBean, _foreignKeysTranslateContentBean, _indicesTranslateContentBean);
        final TableInfo _existingTranslateContentBean = TableInfo.read(_db, "TranslateContentBean");
        if (!_infoTranslateContentBean.equals(_existingTranslateContentBean)) {
          return new RoomOpenHelper.ValidationResult(false, "TranslateContentBean(com.lorlania.inmolife.module_base.beans.TranslateContentBean).\n"
                  + " Expected:\n" + _infoTranslateContentBean + "\n"
                  + " Found:\n" + _existingTranslateContentBean);
        }
        // Reaching this line means both tables matched; a success result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "82127d1332cc187879d7e75258fdfd8b", "ee022ac972d4bb3b289ee9a9d5502954");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration picks the actual SQLite implementation; this method
    // supplies only the file name and the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so the tracker watches just the two entity tables by
    // name, and a write to either one notifies observers of that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "translate_name","TranslateContentBean");
  }

  @Override
  public void clearAllTables() {
    // Calls from the main thread are rejected, since deleting rows and vacuuming block on disk
    // I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TranslateContentBean`");
      _db.execSQL("DELETE FROM `translate_name`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction always ends here, committing only if setTransactionSuccessful was reached.
      // A full WAL checkpoint then writes the logged pages back to the main file before
      // compaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside an open transaction, so it is skipped when this call is
      // nested in an outer one; the rows are still deleted, but the file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO interface to the converter classes its implementation reports, so Room can
    // check that each required converter was supplied to this database.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TranslateDao.class, TranslateDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(
      Map autoMigrationSpecs) {
    // Returns no automatic migrations, so no automatic step takes part in upgrading an older file
    // to version 6.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public TranslateDao translateDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock. Only when it
    // is null does a thread lock this database and check again, so at most one TranslateDaoImpl is
    // created even when several threads call at once.
    if (_translateDao != null) {
      return _translateDao;
    } else {
      synchronized(this) {
        if(_translateDao == null) {
          _translateDao = new TranslateDaoImpl(this);
        }
        return _translateDao;
      }
    }
  }
}
