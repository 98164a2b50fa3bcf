/*
 * Backs a Room database at schema version 2 that holds custom vocabularies in
 * custom_vocabulary_table and their entries in custom_vocabulary_content_table. createOpenHelper
 * wires a RoomOpenHelper whose delegate creates, drops and checks both tables, and on open stores
 * the connection and starts the tracker built by createInvalidationTracker. getVocabularyDao hands
 * out a single lazily built VocabularyDaoImpl, and clearAllTables deletes every row in one
 * transaction before checkpointing and vacuuming the file.
 */
package com.lorlania.inmolife.module_base.database.vocabulary;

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
import vocabulary.VocabularyDao;
import vocabulary.VocabularyDaoImpl;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.migration.Migration;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VocabularyDataBase_Impl extends VocabularyDataBase {
  // Volatile so that the DAO set under the lock in getVocabularyDao is seen fully built by threads
  // that read it without locking.
  public volatile VocabularyDao _vocabularyDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is what RoomOpenHelper compares with the stored file version to choose between
    // creating, migrating and opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `custom_vocabulary_table` (`custom_vocabulary_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vocabulary_name` TEXT, `identify_language` TEXT, `translation_language` TEXT, `creation_time` INTEGER, `customVocabularyContentList` TEXT)");
        // Unlike the other table, this primary key lacks NOT NULL, and the expected column in
        // onValidateSchema mirrors that with a notNull flag of false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `custom_vocabulary_content_table` (`custom_vocabulary_content_id` INTEGER PRIMARY KEY AUTOINCREMENT, `identify_language_content` TEXT, `translate_to` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must match the first hash argument given to RoomOpenHelper, which
        // checks it on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dc403ef5fa8eecf673d59cb7953db77e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are removed before any callback hears onDestructiveMigration, so callbacks
        // see the database without them.
        _db.execSQL("DROP TABLE IF EXISTS `custom_vocabulary_table`");
        _db.execSQL("DROP TABLE IF EXISTS `custom_vocabulary_content_table`");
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
        // The connection and tracker are set up before user callbacks run, so those callbacks can
        // already query and observe tables.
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
        // Removes any full-text-search sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the tables found on disk with the columns the entities expect
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Six columns are expected. For example, creation_time is INTEGER but nullable (notNull
        // false), and custom_vocabulary_id is the only column with primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsCustomVocabularyTable = new HashMap<String, TableInfo.Column>(6);
        _columnsCustomVocabularyTable.put("custom_vocabulary_id", new TableInfo.Column("custom_vocabulary_id", "INTEGER", true, 1, null, 1));
        _columnsCustomVocabularyTable.put("vocabulary_name", new TableInfo.Column("vocabulary_name", "TEXT", false, 0, null, 1));
        _columnsCustomVocabularyTable.put("identify_language", new TableInfo.Column("identify_language", "TEXT", false, 0, null, 1));
        _columnsCustomVocabularyTable.put("translation_language", new TableInfo.Column("translation_language", "TEXT", false, 0, null, 1));
        _columnsCustomVocabularyTable.put("creation_time", new TableInfo.Column("creation_time", "INTEGER", false, 0, null, 1));
        _columnsCustomVocabularyTable.put("customVocabularyContentList", new TableInfo.Column("customVocabularyContentList", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysCustomVocabularyTable = new HashSet(0);
        final HashSet _indicesCustomVocabularyTable = new HashSet(0);
        final TableInfo _infoCustomVocabularyTable = new TableInfo("custom_vocabulary_table", _columnsCustomVocabularyTable, _foreignKeysCustomVocabularyTable, _indicesCustomVocabularyTable);
        final TableInfo _existingCustomVocabularyTable = TableInfo.read(_db, "custom_vocabulary_table");
        // Any difference in columns, foreign keys or indices yields a failed result naming the
        // table and printing the expected and found layouts.
        if (!_infoCustomVocabularyTable.equals(_existingCustomVocabularyTable)) {
          return new RoomOpenHelper.ValidationResult(false, "custom_vocabulary_table(com.lorlania.inmolife.module_base.beans.CustomVocabulary).\n"
                  + " Expected:\n" + _infoCustomVocabularyTable + "\n"
                  + " Found:\n" + _existingCustomVocabularyTable);
        }
        final HashMap<String, TableInfo.Column> _columnsCustomVocabularyContentTable = new HashMap<String, TableInfo.Column>(3);
        // The notNull flag here is false, to match the CREATE statement, which omits NOT NULL on
        // this key; making only one of the two stricter would fail validation on every open.
        _columnsCustomVocabularyContentTable.put("custom_vocabulary_content_id", new TableInfo.Column("custom_vocabulary_content_id", "INTEGER", false, 1, null, 1));
        _columnsCustomVocabularyContentTable.put("identify_language_content", new TableInfo.Column("identify_language_content", "TEXT", false, 0, null, 1));
        _columnsCustomVocabularyContentTable.put("translate_to", new TableInfo.Column("translate_to", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysCustomVocabularyContentTable = new HashSet(0);
        final HashSet _indicesCustomVocabularyContentTable = new HashSet(0);
        final TableInfo _infoCustomVocabularyContentTable = new TableInfo("custom_vocabulary_content_table", _columnsCustomVocabularyContentTable, _foreignKeysCustomVocabularyContentTable, _indicesCustomVocabularyContentTable);
        final TableInfo _existingCustomVocabularyContentTable = TableInfo.read(_db, "custom_vocabulary_content_table");
        if (!_infoCustomVocabularyContentTable.equals(_existingCustomVocabularyContentTable)) {
          return new RoomOpenHelper.ValidationResult(false, "custom_vocabulary_content_table(com.lorlania.inmolife.module_base.beans.CustomVocabularyContent).\n"
                  + " Expected:\n" + _infoCustomVocabularyContentTable + "\n"
                  + " Found:\n" + _existingCustomVocabularyContentTable);
        }
        // Both tables matched, so validation succeeds with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dc403ef5fa8eecf673d59cb7953db77e", "ed13f47f75abd34cb89913f8b4eaf33c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory chooses the SQLite implementation; only the name and callback come
    // from here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, only these two table names are tracked for change
    // notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "custom_vocabulary_table","custom_vocabulary_content_table");
  }

  @Override
  public void clearAllTables() {
    // Rejected on the main thread because deleting and vacuuming block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `custom_vocabulary_table`");
      _db.execSQL("DELETE FROM `custom_vocabulary_content_table`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction commits only if setTransactionSuccessful was reached. The full checkpoint
      // then moves WAL pages into the main file so VACUUM can shrink it.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside an open transaction, so it runs only when no outer transaction is
      // still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lets Room check that every converter class listed by VocabularyDaoImpl was supplied when the
    // database was built.
    _typeConvertersMap.put(VocabularyDao.class, VocabularyDaoImpl.getRequiredConverters());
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
    // No automatic migrations are declared for reaching version 2.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public VocabularyDao getVocabularyDao() {
    // The first check skips locking once the DAO exists; the second check, under the lock on this
    // database, stops two threads racing past a null value from creating two VocabularyDaoImpl
    // instances.
    if (_vocabularyDao != null) {
      return _vocabularyDao;
    } else {
      synchronized(this) {
        if(_vocabularyDao == null) {
          _vocabularyDao = new VocabularyDaoImpl(this);
        }
        return _vocabularyDao;
      }
    }
  }
}
