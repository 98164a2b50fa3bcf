/*
 * Implements ZalvalixDao over Room for the zalvalix table. The constructor builds an insert
 * adapter, an update adapter and a shared delete statement. Both adapters fill their columns
 * through bindRow in one fixed order. Writes run inside a transaction. Reads go through
 * DBUtil.query, and readAll turns each cursor row into a ZalvalixBean. Every query statement and
 * cursor is released in a finally block, so pooled statements are returned even when a read
 * throws.
 */
package teleprompterdao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.lorlania.inmolife.module_base.beans.ZalvalixBean;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Maps rows of the zalvalix table to ZalvalixBean objects and back (Room's generated part). The
 * column lists, the bind order and the ZalvalixBean getters must stay in step.
 */
public final class ZalvalixDaoImpl implements ZalvalixDao {
  /**
   * The database that every adapter, statement and query in this class runs against.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ZalvalixBean> __insertionAdapterOfZalvalixBean;

  public final EntityDeletionOrUpdateAdapter<ZalvalixBean> __updateAdapterOfZalvalixBean;

  /**
   * One compiled DELETE, reused while free. acquire and release lend it to a caller and take it
   * back.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ZalvalixDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Because of INSERT OR ABORT, an id that already exists raises a constraint exception, and
    // insert then rolls back its transaction.
    this.__insertionAdapterOfZalvalixBean = new EntityInsertionAdapter<ZalvalixBean>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite picks the next id for a new script.
        return "INSERT OR ABORT INTO `zalvalix` (`id`,`createTime`,`title`,`content`,`progressPage`,`isSelect`,`sn`,`deviceType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ZalvalixBean entity) {
        bindRow(statement, entity);
      }
    };
    // Sets all eight columns and matches the row by the bean's own id.
    this.__updateAdapterOfZalvalixBean = new EntityDeletionOrUpdateAdapter<ZalvalixBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `zalvalix` SET `id` = ?,`createTime` = ?,`title` = ?,`content` = ?,`progressPage` = ?,`isSelect` = ?,`sn` = ?,`deviceType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ZalvalixBean entity) {
        bindRow(statement, entity);
        // Parameter 9 is the WHERE id. bindRow writes the same value to column 1, so the row keeps
        // its id. An id with no row updates nothing and raises no error.
        statement.bindLong(9, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM zalvalix WHERE id = ?";
      }
    };
  }

  /** Binds the eight columns, 1 to 8, in the order of the INSERT and UPDATE above. */
  private static void bindRow(final SupportSQLiteStatement statement, final ZalvalixBean entity) {
    // createTime, title and content must not be null, because bindString rejects null. Only sn and
    // deviceType below are bound as NULL.
    statement.bindLong(1, entity.getId());
    statement.bindString(2, entity.getCreateTime());
    statement.bindString(3, entity.getTitle());
    statement.bindString(4, entity.getContent());
    statement.bindLong(5, entity.getProgressPage());
    // isSelect is stored as 1 or 0, and readAll turns it back into a boolean with != 0.
    statement.bindLong(6, entity.isSelect() ? 1L : 0L);
    if (entity.getSn() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getSn());
    }
    // deviceType is an Integer, so null becomes SQL NULL, and readAll returns it as null again.
    if (entity.getDeviceType() == null) {
      statement.bindNull(8);
    } else {
      statement.bindLong(8, entity.getDeviceType());
    }
  }

  @Override
  public void insert(final ZalvalixBean bean) {
    // These methods block, so Room refuses to run them inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfZalvalixBean.insert(bean);
      // Without this mark, endTransaction rolls the insert back, which is also what happens when
      // insert throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ZalvalixBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfZalvalixBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens. The outer finally returns it to the
    // shared slot even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        // Deleting an id that has no row changes nothing and is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public int getCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM zalvalix", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) yields one row; the 0 covers only a cursor that has none.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ZalvalixBean getById(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM zalvalix WHERE id = ?", 1);
    _statement.bindLong(1, id);
    final List<ZalvalixBean> _result = readAll(_statement);
    // No matching row gives null. If several rows match, the first one read is returned.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<ZalvalixBean> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    return readAll(RoomSQLiteQuery.acquire("SELECT * FROM zalvalix", 0));
  }

  @Override
  public List<String> getAllTitles() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT title FROM zalvalix", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // A NULL title becomes a null entry, so the list holds exactly one entry per row.
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<ZalvalixBean> readAll(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once per query, so SELECT * works whatever the table's column
      // order. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfProgressPage = CursorUtil.getColumnIndexOrThrow(_cursor, "progressPage");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final List<ZalvalixBean> _result = new ArrayList<ZalvalixBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // sn and deviceType are the only columns checked with isNull before they are read.
        final String _tmpSn = _cursor.isNull(_cursorIndexOfSn) ? null : _cursor.getString(_cursorIndexOfSn);
        final Integer _tmpDeviceType = _cursor.isNull(_cursorIndexOfDeviceType) ? null : _cursor.getInt(_cursorIndexOfDeviceType);
        // The arguments follow the column order used by bindRow: id, createTime, title, content,
        // progressPage, isSelect, sn, deviceType.
        _result.add(new ZalvalixBean(
            _cursor.getInt(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfCreateTime),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfContent),
            _cursor.getInt(_cursorIndexOfProgressPage),
            _cursor.getInt(_cursorIndexOfIsSelect) != 0,
            _tmpSn,
            _tmpDeviceType));
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query so that later acquire calls can reuse it.
      _statement.release();
    }
  }
}
