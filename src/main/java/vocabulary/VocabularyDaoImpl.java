/*
 * Implements VocabularyDao over a Room table of CustomVocabulary rows. The constructor builds
 * three statement adapters, for insert, delete and update, and each binds one entity's fields to
 * SQL placeholders. Every write method runs one adapter inside a transaction on the shared
 * database. Both queries read rows through a cursor and rebuild each entity column by column. The
 * content list lives in a single text column, written through VocabularyJson.toJson4 and read back
 * through VocabularyJson.fromJson3, so those two must agree on the format.
 */
package vocabulary;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.lorlania.inmolife.module_base.beans.CustomVocabulary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class VocabularyDaoImpl implements VocabularyDao {
    /**
     * Shared by every adapter and query; all writes run in transactions opened on it.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter __insertionAdapterOfCustomVocabulary;

    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfCustomVocabulary;

    public final EntityDeletionOrUpdateAdapter __updateAdapterOfCustomVocabulary;


    public VocabularyDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Room prepares this statement from createQuery and calls bind once per entity passed to
        // insert.
        this.__insertionAdapterOfCustomVocabulary = new EntityInsertionAdapter<CustomVocabulary>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that violates a unique constraint be replaced instead of
                // aborting the insert. nullif(?, 0) turns an id of 0 into NULL, so a new entity
                // whose id is still 0 does not store 0 as its id.
                return "INSERT OR REPLACE INTO `custom_vocabulary_table` (`custom_vocabulary_id`,`vocabulary_name`,`identify_language`,`translation_language`,`creation_time`,`customVocabularyContentList`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CustomVocabulary value) {
                // Placeholder order follows the column list: 1 id, 2 name, 3 identify language, 4
                // translation language, 5 creation time, 6 content list.
                statement.bindLong(1, value.getCustomVocabularyId());
                if (value.getVocabularyName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getVocabularyName());
                }
                if (value.getIdentifyLanguage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getIdentifyLanguage());
                }
                if (value.getTranslationLanguage() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTranslationLanguage());
                }
                // getCreationTime returns a nullable object; checking it first keeps the unboxing
                // into bindLong from throwing a NullPointerException.
                if (value.getCreationTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getCreationTime());
                }
                // The whole content list is turned into one string by VocabularyJson.toJson4; a
                // null result is stored as SQL NULL.
                final String _tmp = VocabularyJson.toJson4(value.getCustomVocabularyContentList());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
            }
        };
        // Delete matches on the id alone, so other fields of the passed entity are ignored and an
        // id not in the table deletes nothing.
        this.__deletionAdapterOfCustomVocabulary = new EntityDeletionOrUpdateAdapter<CustomVocabulary>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `custom_vocabulary_table` WHERE `custom_vocabulary_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CustomVocabulary value) {
                statement.bindLong(1, value.getCustomVocabularyId());
            }
        };
        this.__updateAdapterOfCustomVocabulary = new EntityDeletionOrUpdateAdapter<CustomVocabulary>(__db) {
            @Override
            public String createQuery() {
                // Rewrites every column, the id included, for the row whose id is bound to
                // placeholder 7. Under OR ABORT a constraint violation throws, so the calling
                // transaction is never marked successful.
                return "UPDATE OR ABORT `custom_vocabulary_table` SET `custom_vocabulary_id` = ?,`vocabulary_name` = ?,`identify_language` = ?,`translation_language` = ?,`creation_time` = ?,`customVocabularyContentList` = ? WHERE `custom_vocabulary_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CustomVocabulary value) {
                statement.bindLong(1, value.getCustomVocabularyId());
                if (value.getVocabularyName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getVocabularyName());
                }
                if (value.getIdentifyLanguage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getIdentifyLanguage());
                }
                if (value.getTranslationLanguage() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTranslationLanguage());
                }
                if (value.getCreationTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getCreationTime());
                }
                final String _tmp = VocabularyJson.toJson4(value.getCustomVocabularyContentList());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                // Placeholder 7 feeds the WHERE clause, so an entity whose id matches no row
                // updates nothing and raises no error.
                statement.bindLong(7, value.getCustomVocabularyId());
            }
        };
    }

    /**
     * Returns an immutable empty list; adding to it throws UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
    }

    @Override
    public void insert(CustomVocabulary... vocabularies) {
        this.__db.assertNotSuspendingTransaction();
        // All entities share one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCustomVocabulary.insert(vocabularies);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(CustomVocabulary... vocabularies) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple binds and runs the delete statement once for each entity in the
            // array, inside the transaction opened above.
            this.__deletionAdapterOfCustomVocabulary.handleMultiple(vocabularies);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(CustomVocabulary... vocabularies) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Same all-or-nothing batch as insert, so one row aborting under OR ABORT also undoes
            // the rows updated before it.
            this.__updateAdapterOfCustomVocabulary.handleMultiple(vocabularies);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<CustomVocabulary> getAll() {
        // Newest first by creation_time. SQLite orders NULL below every value, so rows without a
        // creation time come last in descending order.
        final String _sql = "SELECT * FROM custom_vocabulary_table ORDER BY creation_time DESC";
        // The query takes zero bind arguments and comes from a pool; the finally block below must
        // release it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are resolved by name once, before the loop; getColumnIndexOrThrow
            // throws if the result lacks a column, and the finally block still runs.
            final int _cursorIndexOfCustomVocabularyId = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_vocabulary_id");
            final int _cursorIndexOfVocabularyName = CursorUtil.getColumnIndexOrThrow(_cursor, "vocabulary_name");
            final int _cursorIndexOfIdentifyLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "identify_language");
            final int _cursorIndexOfTranslationLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_language");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
            final int _cursorIndexOfCustomVocabularyContentList = CursorUtil.getColumnIndexOrThrow(_cursor, "customVocabularyContentList");
            // Presized to the row count. An empty table yields an empty ArrayList, never null.
            final List<CustomVocabulary> _result = new ArrayList<CustomVocabulary>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CustomVocabulary _item;
                _item = new CustomVocabulary();
                final int _tmpCustomVocabularyId;
                _tmpCustomVocabularyId = _cursor.getInt(_cursorIndexOfCustomVocabularyId);
                _item.setCustomVocabularyId(_tmpCustomVocabularyId);
                final String _tmpVocabularyName;
                // Each nullable text column is tested with isNull first, so SQL NULL maps to a
                // Java null.
                if (_cursor.isNull(_cursorIndexOfVocabularyName)) {
                    _tmpVocabularyName = null;
                } else {
                    _tmpVocabularyName = _cursor.getString(_cursorIndexOfVocabularyName);
                }
                _item.setVocabularyName(_tmpVocabularyName);
                final String _tmpIdentifyLanguage;
                if (_cursor.isNull(_cursorIndexOfIdentifyLanguage)) {
                    _tmpIdentifyLanguage = null;
                } else {
                    _tmpIdentifyLanguage = _cursor.getString(_cursorIndexOfIdentifyLanguage);
                }
                _item.setIdentifyLanguage(_tmpIdentifyLanguage);
                final String _tmpTranslationLanguage;
                if (_cursor.isNull(_cursorIndexOfTranslationLanguage)) {
                    _tmpTranslationLanguage = null;
                } else {
                    _tmpTranslationLanguage = _cursor.getString(_cursorIndexOfTranslationLanguage);
                }
                _item.setTranslationLanguage(_tmpTranslationLanguage);
                final Long _tmpCreationTime;
                // The NULL check matters here because Cursor.getLong on a NULL column is
                // implementation-defined, which could make a missing time look like 0.
                if (_cursor.isNull(_cursorIndexOfCreationTime)) {
                    _tmpCreationTime = null;
                } else {
                    _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                }
                _item.setCreationTime(_tmpCreationTime);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCustomVocabularyContentList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCustomVocabularyContentList);
                }
                // A NULL content column passes null into fromJson3, and whatever it returns for
                // null becomes the entity's list.
                _item.setCustomVocabularyContentList(VocabularyJson.fromJson3(_tmp));
                _result.add(_item);
            }
            // Every entity is fully built before the cursor closes, so the returned list stays
            // usable after the finally block.
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even when mapping throws,
            // such as on a missing column.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CustomVocabulary> getByCreationTime(long creationTime) {
        // Exact match on creation_time. Rows whose creation_time is NULL never match, since NULL =
        // ? is not true in SQL; for example creationTime 5 returns only rows storing exactly 5.
        final String _sql = "SELECT * FROM custom_vocabulary_table WHERE creation_time = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bind indexes start at 1, and this query's single placeholder is index 1.
        _statement.bindLong(_argIndex, creationTime);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Same column lookup and row mapping as getAll; keep the two in step when the table's
            // columns change.
            final int _cursorIndexOfCustomVocabularyId = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_vocabulary_id");
            final int _cursorIndexOfVocabularyName = CursorUtil.getColumnIndexOrThrow(_cursor, "vocabulary_name");
            final int _cursorIndexOfIdentifyLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "identify_language");
            final int _cursorIndexOfTranslationLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_language");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
            final int _cursorIndexOfCustomVocabularyContentList = CursorUtil.getColumnIndexOrThrow(_cursor, "customVocabularyContentList");
            final List<CustomVocabulary> _result = new ArrayList<CustomVocabulary>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CustomVocabulary _item;
                _item = new CustomVocabulary();
                final int _tmpCustomVocabularyId;
                _tmpCustomVocabularyId = _cursor.getInt(_cursorIndexOfCustomVocabularyId);
                _item.setCustomVocabularyId(_tmpCustomVocabularyId);
                final String _tmpVocabularyName;
                if (_cursor.isNull(_cursorIndexOfVocabularyName)) {
                    _tmpVocabularyName = null;
                } else {
                    _tmpVocabularyName = _cursor.getString(_cursorIndexOfVocabularyName);
                }
                _item.setVocabularyName(_tmpVocabularyName);
                final String _tmpIdentifyLanguage;
                if (_cursor.isNull(_cursorIndexOfIdentifyLanguage)) {
                    _tmpIdentifyLanguage = null;
                } else {
                    _tmpIdentifyLanguage = _cursor.getString(_cursorIndexOfIdentifyLanguage);
                }
                _item.setIdentifyLanguage(_tmpIdentifyLanguage);
                final String _tmpTranslationLanguage;
                if (_cursor.isNull(_cursorIndexOfTranslationLanguage)) {
                    _tmpTranslationLanguage = null;
                } else {
                    _tmpTranslationLanguage = _cursor.getString(_cursorIndexOfTranslationLanguage);
                }
                _item.setTranslationLanguage(_tmpTranslationLanguage);
                final Long _tmpCreationTime;
                if (_cursor.isNull(_cursorIndexOfCreationTime)) {
                    _tmpCreationTime = null;
                } else {
                    _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                }
                _item.setCreationTime(_tmpCreationTime);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCustomVocabularyContentList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCustomVocabularyContentList);
                }
                _item.setCustomVocabularyContentList(VocabularyJson.fromJson3(_tmp));
                _result.add(_item);
            }
            // There is no ORDER BY here, so rows sharing one creation time come back in whatever
            // order SQLite yields them.
            return _result;
        } finally {
            // Released in the same order as getAll: the cursor first, then the pooled statement.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are registered. The content list is converted inline through
     * VocabularyJson.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
