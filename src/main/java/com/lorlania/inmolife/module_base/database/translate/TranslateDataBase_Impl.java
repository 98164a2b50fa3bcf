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

import p1.g_2;
import p1.h_2;
import app.translate.data.TranslateDao;
import app.translate.data.TranslateDaoImpl;

/**
 * Schema and DAO wiring for the translate database. The layout written in createAllTables and the
 * one expected in onValidateSchema must change together, or opening an existing file fails
 * validation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslateDataBase_Impl extends TranslateDataBase {
  // Volatile so that a DAO assigned inside the synchronized block in translateDao is seen fully
  // built by threads that read it without the lock.
  public volatile TranslateDao _translateDao;

  @Override
  public h_2 createOpenHelper(DatabaseConfiguration configuration) {
    // The 6 is the schema version. Raising it without a matching migration path leaves existing
    // database files unable to open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(g_2 _db) {
        // Columns marked NOT NULL here pair with a true third argument in their onValidateSchema
        // entries, and the nullable TEXT columns pair with false. Keep both sides in step.
        _db.w("CREATE TABLE IF NOT EXISTS `translate_name` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isTranslating` INTEGER NOT NULL, `isChecked` INTEGER NOT NULL, `endTime` TEXT, `mode` INTEGER NOT NULL, `glassState` INTEGER NOT NULL, `sn` TEXT, `deviceType` INTEGER NOT NULL, `translateContentList` TEXT)");
        _db.w("CREATE TABLE IF NOT EXISTS `TranslateContentBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT, `translation` TEXT, `time` TEXT, `type` INTEGER NOT NULL, `translateType` INTEGER NOT NULL, `isEndContent` INTEGER NOT NULL, `isPhone` INTEGER NOT NULL, `languageTo` TEXT, `ttsState` INTEGER NOT NULL, `isNeed2BeDelete` INTEGER NOT NULL, `startRecordTime` INTEGER NOT NULL, `endRecordTime` INTEGER NOT NULL)");
        _db.w("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps room_master_table at one row. This hash must
        // equal the first hash passed to RoomOpenHelper below, or the stored identity will not
        // match on the next open.
        _db.w("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '82127d1332cc187879d7e75258fdfd8b')");
      }

      @Override
      public void dropAllTables(g_2 _db) {
        _db.w("DROP TABLE IF EXISTS `translate_name`");
        _db.w("DROP TABLE IF EXISTS `TranslateContentBean`");
        // Callbacks hear of the destructive migration only after both tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(g_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(g_2 _db) {
        // The database reference and change tracking are set before user callbacks run, so a
        // callback that queries through this database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(g_2 _db) {
        n1.b_2.a(_db);
      }

      @Override
      public void onPostMigrate(g_2 _db) {
      }

      // Compares the tables found on disk with the columns the entities expect
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          g_2 _db) {
        // Capacity 9 matches the nine columns of translate_name. The fourth argument is 1 only for
        // the primary key id.
        final HashMap<String, n1.e_2.a_2> _columnsTranslateName = new HashMap<String, n1.e_2.a_2>(9);
        _columnsTranslateName.put("id", new n1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTranslateName.put("isTranslating", new n1.e_2.a_2("isTranslating", "INTEGER", true, 0, null, 1));
        _columnsTranslateName.put("isChecked", new n1.e_2.a_2("isChecked", "INTEGER", true, 0, null, 1));
        _columnsTranslateName.put("endTime", new n1.e_2.a_2("endTime", "TEXT", false, 0, null, 1));
        _columnsTranslateName.put("mode", new n1.e_2.a_2("mode", "INTEGER", true, 0, null, 1));
        _columnsTranslateName.put("glassState", new n1.e_2.a_2("glassState", "INTEGER", true, 0, null, 1));
        _columnsTranslateName.put("sn", new n1.e_2.a_2("sn", "TEXT", false, 0, null, 1));
        _columnsTranslateName.put("deviceType", new n1.e_2.a_2("deviceType", "INTEGER", true, 0, null, 1));
        _columnsTranslateName.put("translateContentList", new n1.e_2.a_2("translateContentList", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysTranslateName = new HashSet(0);
        final HashSet _indicesTranslateName = new HashSet(0);
        final n1.e_2 _infoTranslateName = new n1.e_2("translate_name", _columnsTranslateName, _foreignKeysTranslateName, _indicesTranslateName);
        final n1.e_2 _existingTranslateName = n1.e_2.a(_db, "translate_name");
        // The comparison covers every column, so adding, dropping or renaming a column, or
        // changing a column's type or nullability on either side, makes this check fail.
        if (!_infoTranslateName.equals(_existingTranslateName)) {
          // The message names the entity class and prints both layouts, so a mismatch can be
          // traced to a single column.
          return new RoomOpenHelper.ValidationResult(false, "translate_name(com.lorlania.inmolife.module_base.beans.TranslateBean).\n"
                  + " Expected:\n" + _infoTranslateName + "\n"
                  + " Found:\n" + _existingTranslateName);
        }
        // Capacity 13 matches the thirteen columns of TranslateContentBean.
        final HashMap<String, n1.e_2.a_2> _columnsTranslateContentBean = new HashMap<String, n1.e_2.a_2>(13);
        _columnsTranslateContentBean.put("id", new n1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTranslateContentBean.put("content", new n1.e_2.a_2("content", "TEXT", false, 0, null, 1));
        _columnsTranslateContentBean.put("translation", new n1.e_2.a_2("translation", "TEXT", false, 0, null, 1));
        _columnsTranslateContentBean.put("time", new n1.e_2.a_2("time", "TEXT", false, 0, null, 1));
        _columnsTranslateContentBean.put("type", new n1.e_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("translateType", new n1.e_2.a_2("translateType", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("isEndContent", new n1.e_2.a_2("isEndContent", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("isPhone", new n1.e_2.a_2("isPhone", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("languageTo", new n1.e_2.a_2("languageTo", "TEXT", false, 0, null, 1));
        _columnsTranslateContentBean.put("ttsState", new n1.e_2.a_2("ttsState", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("isNeed2BeDelete", new n1.e_2.a_2("isNeed2BeDelete", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("startRecordTime", new n1.e_2.a_2("startRecordTime", "INTEGER", true, 0, null, 1));
        _columnsTranslateContentBean.put("endRecordTime", new n1.e_2.a_2("endRecordTime", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysTranslateContentBean = new HashSet(0);
        final HashSet _indicesTranslateContentBean = new HashSet(0);
        final n1.e_2 _infoTranslateContentBean = new n1.e_2("TranslateContentBean", _columnsTranslateContentBean, _foreignKeysTranslateContentBean, _indicesTranslateContentBean);
        final n1.e_2 _existingTranslateContentBean = n1.e_2.a(_db, "TranslateContentBean");
        if (!_infoTranslateContentBean.equals(_existingTranslateContentBean)) {
          return new RoomOpenHelper.ValidationResult(false, "TranslateContentBean(com.lorlania.inmolife.module_base.beans.TranslateContentBean).\n"
                  + " Expected:\n" + _infoTranslateContentBean + "\n"
                  + " Found:\n" + _existingTranslateContentBean);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "82127d1332cc187879d7e75258fdfd8b", "ee022ac972d4bb3b289ee9a9d5502954");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.context)
        .c(configuration.name)
        .b(_openCallback)
        .a();
    final h_2 _helper = configuration.sqliteOpenHelperFactory.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are tracked for change notifications. A new entity table has to be
    // listed here as well.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "translate_name","TranslateContentBean");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Every converter class listed for the DAO has to be supplied when the database is built.
    _typeConvertersMap.put(TranslateDao.class, TranslateDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // This set is empty because no automatic migrations are declared.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(
      Map autoMigrationSpecs) {
    return Arrays.asList(new m1.a_2[0]);
  }

  @Override
  public TranslateDao translateDao() {
    // This is the lock-free path once the DAO exists. The second null check under the lock stops
    // two threads from each creating an instance.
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
