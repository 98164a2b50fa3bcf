/*
 * Implements TranslateDao on a Room database with hand-written SQL against the translate_name
 * table. The constructor compiles one insert, one delete and one update adapter. Each write method
 * runs its adapter inside its own transaction, which commits only if the adapter call returns
 * normally. The two bean-reading methods acquire a pooled query and copy each cursor row, column
 * by column, into a new TranslateBean, and they close the cursor and release the query in a
 * finally block. Booleans are stored as 1 or 0, and the content list is stored as a string built
 * and parsed by TranslateContentJson.
 */
package app.translate.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.lorlania.inmolife.module_base.beans.TranslateBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class TranslateDaoImpl implements TranslateDao {
    /**
     * Database that every query, adapter and transaction in this class runs on.
     */
    public final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by insert(); its bind step fills all nine columns
     * from the bean.
     */
    public final EntityInsertionAdapter<TranslateBean> __insertionAdapterOfTranslateBean;

    /**
     * Shared by delete() and deleteList(); its bind step uses only the bean's id.
     */
    public final EntityDeletionOrUpdateAdapter<TranslateBean> __deletionAdapterOfTranslateBean;

    /**
     * Used by update(); binds the nine columns and then the id again for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<TranslateBean> __updateAdapterOfTranslateBean;

    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TranslateDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTranslateBean = new EntityInsertionAdapter<TranslateBean>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so a bean whose id is 0 is stored
                // without an explicit id and the table's key rules decide the value. OR ABORT
                // makes a constraint conflict throw, which rolls back the transaction opened in
                // insert().
                return "INSERT OR ABORT INTO `translate_name` (`id`,`isTranslating`,`isChecked`,`endTime`,`mode`,`glassState`,`sn`,`deviceType`,`translateContentList`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement pstmt, TranslateBean value) {
                // Parameter indexes are 1-based and follow the column order in the INSERT text, so
                // a column added there must be bound here at the matching index.
                pstmt.bindLong(1, value.getId());
                // Booleans are written as 1 or 0; the read methods turn any non-zero value back
                // into true.
                pstmt.bindLong(2, value.isTranslating() ? 1L : 0L);
                pstmt.bindLong(3, value.isChecked() ? 1L : 0L);
                // Android's bindString does not accept null, so a null endTime is bound as SQL
                // NULL instead.
                if (value.getEndTime() == null) {
                    pstmt.bindNull(4);
                } else {
                    pstmt.bindString(4, value.getEndTime());
                }
                pstmt.bindLong(5, value.getMode());
                pstmt.bindLong(6, value.getGlassState());
                if (value.getSn() == null) {
                    pstmt.bindNull(7);
                } else {
                    pstmt.bindString(7, value.getSn());
                }
                pstmt.bindLong(8, value.getDeviceType());
                final String _tmp;
                // The content list is stored as one text column; when the converter returns null
                // the column is written as NULL rather than as a string.
                _tmp = TranslateContentJson.toJson3(value.getTranslateContentList());
                if (_tmp == null) {
                    pstmt.bindNull(9);
                } else {
                    pstmt.bindString(9, _tmp);
                }
            }
        };
        this.__deletionAdapterOfTranslateBean = new EntityDeletionOrUpdateAdapter<TranslateBean>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched only by id, so the other fields of the bean passed to delete()
                // or deleteList() make no difference.
                return "DELETE FROM `translate_name` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement pstmt, TranslateBean value) {
                pstmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfTranslateBean = new EntityDeletionOrUpdateAdapter<TranslateBean>(__db) {
            @Override
            public String createQuery() {
                // The tenth placeholder in the WHERE clause selects the row; a bean whose id
                // matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `translate_name` SET `id` = ?,`isTranslating` = ?,`isChecked` = ?,`endTime` = ?,`mode` = ?,`glassState` = ?,`sn` = ?,`deviceType` = ?,`translateContentList` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement pstmt, TranslateBean value) {
                pstmt.bindLong(1, value.getId());
                pstmt.bindLong(2, value.isTranslating() ? 1L : 0L);
                pstmt.bindLong(3, value.isChecked() ? 1L : 0L);
                if (value.getEndTime() == null) {
                    pstmt.bindNull(4);
                } else {
                    pstmt.bindString(4, value.getEndTime());
                }
                pstmt.bindLong(5, value.getMode());
                pstmt.bindLong(6, value.getGlassState());
                if (value.getSn() == null) {
                    pstmt.bindNull(7);
                } else {
                    pstmt.bindString(7, value.getSn());
                }
                pstmt.bindLong(8, value.getDeviceType());
                final String _tmp;
                _tmp = TranslateContentJson.toJson3(value.getTranslateContentList());
                if (_tmp == null) {
                    pstmt.bindNull(9);
                } else {
                    pstmt.bindString(9, _tmp);
                }
                // The same id fills both SET and WHERE, so the row is found by the bean's current
                // id and its id stays the same.
                pstmt.bindLong(10, value.getId());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from translate_name where id = (?)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from translate_name";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because the list column is converted inline through
     * TranslateContentJson, not through registered Room type converters.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<TranslateBean> getAll() {
        // Sorting by id descending returns the highest ids first; with no LIMIT every row is
        // loaded into memory.
        final String _sql = "select * from translate_name order by id desc";
        // Takes a query with zero bind arguments from Room's pool; it must be released after the
        // cursor is closed, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room throws here if called inside a suspending coroutine transaction, where this
        // blocking query isn't allowed.
        __db.assertNotSuspendingTransaction();
        // false means the cursor isn't copied into memory first, and null means no cancellation
        // signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, so the order of columns
            // in select * doesn't matter; a missing column throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTranslating = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslating");
            final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfGlassState = CursorUtil.getColumnIndexOrThrow(_cursor, "glassState");
            final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfTranslateContentList = CursorUtil.getColumnIndexOrThrow(_cursor, "translateContentList");
            // The row count sizes the list up front; an empty table yields an empty list, not
            // null.
            final List<TranslateBean> _result = new ArrayList<TranslateBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TranslateBean _item;
                _item = new TranslateBean();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final boolean _tmpIsTranslating;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfTranslating);
                // Any non-zero value reads as true, for example 1 or 2, and only 0 reads as false.
                _tmpIsTranslating = _tmp != 0;
                _item.setTranslating(_tmpIsTranslating);
                final boolean _tmpIsChecked;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfChecked);
                _tmpIsChecked = _tmp_1 != 0;
                _item.setChecked(_tmpIsChecked);
                final String _tmpEndTime;
                // isNull is checked first so a NULL endTime stays null on the bean and doesn't
                // become a string.
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                }
                _item.setEndTime(_tmpEndTime);
                final int _tmpMode;
                _tmpMode = _cursor.getInt(_cursorIndexOfMode);
                _item.setMode(_tmpMode);
                final int _tmpGlassState;
                _tmpGlassState = _cursor.getInt(_cursorIndexOfGlassState);
                _item.setGlassState(_tmpGlassState);
                final String _tmpSn;
                if (_cursor.isNull(_cursorIndexOfSn)) {
                    _tmpSn = null;
                } else {
                    _tmpSn = _cursor.getString(_cursorIndexOfSn);
                }
                _item.setSn(_tmpSn);
                final int _tmpDeviceType;
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                _item.setDeviceType(_tmpDeviceType);
                final List _tmpTranslateContentList;
                final String _tmp_2;
                // A NULL content column is handed to fromJson2 as null, so whatever that converter
                // returns for null becomes the bean's list.
                if (_cursor.isNull(_cursorIndexOfTranslateContentList)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfTranslateContentList);
                }
                _tmpTranslateContentList = TranslateContentJson.fromJson2(_tmp_2);
                _item.setTranslateContentList(_tmpTranslateContentList);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released to the pool, and both happen
            // even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(TranslateBean record) {
        // Same Room check against blocking calls inside a suspending transaction; it runs before
        // the transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes the row whose id equals the bean's id; a missing row is not an error.
            __deletionAdapterOfTranslateBean.handle(record);
            // Must be called before endTransaction for the delete to commit; if handle throws,
            // this line is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteList(List<TranslateBean> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the delete once per element inside this single transaction, so a failure part
            // way through rolls back every row already deleted; an empty list commits with no
            // change.
            __deletionAdapterOfTranslateBean.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(TranslateBean record) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns nothing, so the id the database assigns to a row inserted with id 0 isn't
            // reported back through this method. A conflict throws and the transaction rolls back.
            __insertionAdapterOfTranslateBean.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Integer> getAllIds() {
        // There is no ORDER BY, so the ids come back in whatever order SQLite scans the table.
        final String _sql = "select id from translate_name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item;
                // A NULL id becomes a null element, since a list of Integer can hold null where an
                // int could not.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(TranslateBean record) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Writes all columns of the row selected by the bean's id inside its own transaction;
            // a conflict raised by OR ABORT rolls it back.
            __updateAdapterOfTranslateBean.handle(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<TranslateBean> getLatest(int limit) {
        // Same mapping as getAll(), but SQLite stops after limit rows; for example with ids 1 to
        // 10 and limit 3 the result holds ids 10, 9 and 8. A limit of 0 gives an empty list, and
        // in SQLite a negative limit means no limit.
        final String _sql = "select * from translate_name order by id desc LIMIT (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Bind indexes start at 1, matching the single placeholder in the LIMIT clause.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTranslating = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslating");
            final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfGlassState = CursorUtil.getColumnIndexOrThrow(_cursor, "glassState");
            final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfTranslateContentList = CursorUtil.getColumnIndexOrThrow(_cursor, "translateContentList");
            final List<TranslateBean> _result = new ArrayList<TranslateBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TranslateBean _item;
                _item = new TranslateBean();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final boolean _tmpIsTranslating;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfTranslating);
                _tmpIsTranslating = _tmp != 0;
                _item.setTranslating(_tmpIsTranslating);
                final boolean _tmpIsChecked;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfChecked);
                _tmpIsChecked = _tmp_1 != 0;
                _item.setChecked(_tmpIsChecked);
                final String _tmpEndTime;
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                }
                _item.setEndTime(_tmpEndTime);
                final int _tmpMode;
                _tmpMode = _cursor.getInt(_cursorIndexOfMode);
                _item.setMode(_tmpMode);
                final int _tmpGlassState;
                _tmpGlassState = _cursor.getInt(_cursorIndexOfGlassState);
                _item.setGlassState(_tmpGlassState);
                final String _tmpSn;
                if (_cursor.isNull(_cursorIndexOfSn)) {
                    _tmpSn = null;
                } else {
                    _tmpSn = _cursor.getString(_cursorIndexOfSn);
                }
                _item.setSn(_tmpSn);
                final int _tmpDeviceType;
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                _item.setDeviceType(_tmpDeviceType);
                final List _tmpTranslateContentList;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTranslateContentList)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfTranslateContentList);
                }
                _tmpTranslateContentList = TranslateContentJson.fromJson2(_tmp_2);
                _item.setTranslateContentList(_tmpTranslateContentList);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
