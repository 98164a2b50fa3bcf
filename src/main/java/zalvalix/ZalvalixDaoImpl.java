/*
 * Implements ZalvalixDao over a RoomDatabase with blocking calls. The constructor builds reusable
 * statement holders, and each method first asserts that the thread is not inside a suspending
 * transaction. Writes wrap their statements in beginTransaction, setTransactionSuccessful and
 * endTransaction, so a batch commits together or rolls back together. Reads acquire a pooled
 * RoomSQLiteQuery and copy each cursor row into a new object. They close the cursor and release
 * the query in finally, even when mapping throws. findById and getAll share an identical by-name
 * mapping of all eleven columns.
 */
package zalvalix;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import com.lorlania.inmolife.module_base.beans.ZalvalixV2;
import com.lorlania.inmolife.module_base.beans.ZalvalixV2Simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Maps rows of zalvalix_v2_table to ZalvalixV2 objects and back. getSummaries is the only
 * query that reads columns by position.
 */
public final class ZalvalixDaoImpl implements ZalvalixDao {
  /**
   * Every adapter, statement and transaction in this class goes through this one database.
   */
  public final RoomDatabase __db;

  /**
   * Used by upsertAll; the SQL from createQuery is compiled once and reused for each entity of a
   * batch.
   */
  public final EntityInsertionAdapter<ZalvalixV2> __insertionAdapterOfZalvalixV2;

  public final EntityDeletionOrUpdateAdapter<ZalvalixV2> __deletionAdapterOfZalvalixV2;

  /**
   * Used by updateAll, which runs one UPDATE per entity keyed by zalvalix_id.
   */
  public final EntityDeletionOrUpdateAdapter<ZalvalixV2> __updateAdapterOfZalvalixV2;

  /**
   * Used by deleteById; acquire hands out a compiled statement that must be given back with
   * release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * No SQL runs here; each holder supplies its SQL through createQuery when a statement is first
   * needed.
   */
  public ZalvalixDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfZalvalixV2 = new EntityInsertionAdapter<ZalvalixV2>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose zalvalix_id already exists is replaced instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `zalvalix_v2_table` (`zalvalix_id`,`title`,`content`,`creation_time`,`branch_model`,`zalvalix_mode`,`page_turning_mode`,`font_size`,`displays_number_of_rows`,`playback_speed`,`page_playback_speed`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions follow the column list in createQuery: 1 id, 2 title, 3 content, 4
      // creation_time, and 5 to 11 the int settings, so reordering one side requires reordering
      // the other.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ZalvalixV2 entity) {
        // Nullable Long and String fields need an explicit bindNull, because unboxing a null Long
        // for bindLong would throw NullPointerException.
        if (entity.getZalvalixId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getZalvalixId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getContent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContent());
        }
        if (entity.getCreationTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getCreationTime());
        }
        // The int getters cannot return null, so these bind directly, widening each int to long.
        statement.bindLong(5, entity.getBranchModel());
        statement.bindLong(6, entity.getZalvalixMode());
        statement.bindLong(7, entity.getPageTurningMode());
        statement.bindLong(8, entity.getFontSize());
        statement.bindLong(9, entity.getDisplaysNumberOfRows());
        statement.bindLong(10, entity.getPlaybackSpeed());
        statement.bindLong(11, entity.getPagePlaybackSpeed());
      }
    };
    this.__deletionAdapterOfZalvalixV2 = new EntityDeletionOrUpdateAdapter<ZalvalixV2>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `zalvalix_v2_table` WHERE `zalvalix_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ZalvalixV2 entity) {
        // The row is chosen only by zalvalix_id; with a null id the WHERE compares against NULL,
        // which is never true in SQL, so nothing is deleted.
        if (entity.getZalvalixId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getZalvalixId());
        }
      }
    };
    this.__updateAdapterOfZalvalixV2 = new EntityDeletionOrUpdateAdapter<ZalvalixV2>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: position 1 rewrites zalvalix_id with its current value and
        // position 12 picks the row in WHERE. OR ABORT makes a constraint failure stop the
        // statement instead of replacing other rows.
        return "UPDATE OR ABORT `zalvalix_v2_table` SET `zalvalix_id` = ?,`title` = ?,`content` = ?,`creation_time` = ?,`branch_model` = ?,`zalvalix_mode` = ?,`page_turning_mode` = ?,`font_size` = ?,`displays_number_of_rows` = ?,`playback_speed` = ?,`page_playback_speed` = ? WHERE `zalvalix_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ZalvalixV2 entity) {
        // Positions 1 to 11 bind exactly as the insert adapter does.
        if (entity.getZalvalixId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getZalvalixId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getContent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContent());
        }
        if (entity.getCreationTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getCreationTime());
        }
        statement.bindLong(5, entity.getBranchModel());
        statement.bindLong(6, entity.getZalvalixMode());
        statement.bindLong(7, entity.getPageTurningMode());
        statement.bindLong(8, entity.getFontSize());
        statement.bindLong(9, entity.getDisplaysNumberOfRows());
        statement.bindLong(10, entity.getPlaybackSpeed());
        statement.bindLong(11, entity.getPagePlaybackSpeed());
        // Position 12 feeds the WHERE; a null id there matches no row, so the update is a no-op
        // rather than an error.
        if (entity.getZalvalixId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getZalvalixId());
        }
      }
    };
    // Unlike the entity deletion adapter, this statement takes a bare id, so callers need no
    // ZalvalixV2 to delete.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM zalvalix_v2_table WHERE zalvalix_id = ?";
        return _query;
      }
    };
  }

  /**
   * An id with no row yields an empty list, never null. For example, findById(7) binds 7 to the
   * one placeholder and returns every row whose zalvalix_id is 7.
   */
  @Override
  public List<ZalvalixV2> findById(final long id) {
    final String _sql = "SELECT * FROM zalvalix_v2_table WHERE zalvalix_id = ?";
    // acquire takes a query from Room's pool sized for one argument; the finally releases it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Fails fast if this thread is inside a suspending transaction, where this blocking read is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor and null gives no cancellation signal, so
    // rows are read from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once before the loop; a missing column throws
      // IllegalArgumentException instead of silently reading another one.
      final int _cursorIndexOfZalvalixId = CursorUtil.getColumnIndexOrThrow(_cursor, "zalvalix_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
      final int _cursorIndexOfBranchModel = CursorUtil.getColumnIndexOrThrow(_cursor, "branch_model");
      final int _cursorIndexOfZalvalixMode = CursorUtil.getColumnIndexOrThrow(_cursor, "zalvalix_mode");
      final int _cursorIndexOfPageTurningMode = CursorUtil.getColumnIndexOrThrow(_cursor, "page_turning_mode");
      final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "font_size");
      final int _cursorIndexOfDisplaysNumberOfRows = CursorUtil.getColumnIndexOrThrow(_cursor, "displays_number_of_rows");
      final int _cursorIndexOfPlaybackSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "playback_speed");
      final int _cursorIndexOfPagePlaybackSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "page_playback_speed");
      // getCount presizes the list so it does not grow while rows are added.
      final List<ZalvalixV2> _result = new ArrayList<ZalvalixV2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ZalvalixV2 _item;
        final Long _tmpZalvalixId;
        // isNull is checked first so a NULL column stays null in the Long field instead of
        // becoming whatever getLong returns for it.
        if (_cursor.isNull(_cursorIndexOfZalvalixId)) {
          _tmpZalvalixId = null;
        } else {
          _tmpZalvalixId = _cursor.getLong(_cursorIndexOfZalvalixId);
        }
        _item = new ZalvalixV2();
        _item.setZalvalixId(_tmpZalvalixId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        final Long _tmpCreationTime;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmpCreationTime = null;
        } else {
          _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
        }
        _item.setCreationTime(_tmpCreationTime);
        final int _tmpBranchModel;
        // The seven int columns are read without an isNull check, so a NULL there arrives as
        // whatever number getInt gives for it.
        _tmpBranchModel = _cursor.getInt(_cursorIndexOfBranchModel);
        _item.setBranchModel(_tmpBranchModel);
        final int _tmpZalvalixMode;
        _tmpZalvalixMode = _cursor.getInt(_cursorIndexOfZalvalixMode);
        _item.setZalvalixMode(_tmpZalvalixMode);
        final int _tmpPageTurningMode;
        _tmpPageTurningMode = _cursor.getInt(_cursorIndexOfPageTurningMode);
        _item.setPageTurningMode(_tmpPageTurningMode);
        final int _tmpFontSize;
        _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
        _item.setFontSize(_tmpFontSize);
        final int _tmpDisplaysNumberOfRows;
        _tmpDisplaysNumberOfRows = _cursor.getInt(_cursorIndexOfDisplaysNumberOfRows);
        _item.setDisplaysNumberOfRows(_tmpDisplaysNumberOfRows);
        final int _tmpPlaybackSpeed;
        _tmpPlaybackSpeed = _cursor.getInt(_cursorIndexOfPlaybackSpeed);
        _item.setPlaybackSpeed(_tmpPlaybackSpeed);
        final int _tmpPagePlaybackSpeed;
        _tmpPagePlaybackSpeed = _cursor.getInt(_cursorIndexOfPagePlaybackSpeed);
        _item.setPagePlaybackSpeed(_tmpPagePlaybackSpeed);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run even if mapping throws; the cursor is closed before the query goes back to
      // the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * For example, passing two entities with the same id inserts the first, then OR REPLACE swaps in
   * the second. If any insert throws, endTransaction rolls back all of them. An empty call runs an
   * empty transaction.
   */
  @Override
  public void upsertAll(final ZalvalixV2... clock) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfZalvalixV2.insert(clock);
      // Reached only when every insert succeeded; endTransaction in finally commits only after
      // this mark.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each entity updates the row with its own id. Ids with no row change nothing without error,
   * while an OR ABORT failure throws and rolls back the whole batch.
   */
  @Override
  public void updateAll(final ZalvalixV2... clock) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple's count of changed rows is not passed back to the caller.
      __updateAdapterOfZalvalixV2.handleMultiple(clock);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same row mapping as findById over the whole table, newest creation_time first. Rows
   * with NULL creation_time come last, since SQLite orders NULL below every value.
   */
  @Override
  public List<ZalvalixV2> getAll() {
    final String _sql = "SELECT * FROM zalvalix_v2_table ORDER BY creation_time DESC";
    // Zero argument slots, because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZalvalixId = CursorUtil.getColumnIndexOrThrow(_cursor, "zalvalix_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
      final int _cursorIndexOfBranchModel = CursorUtil.getColumnIndexOrThrow(_cursor, "branch_model");
      final int _cursorIndexOfZalvalixMode = CursorUtil.getColumnIndexOrThrow(_cursor, "zalvalix_mode");
      final int _cursorIndexOfPageTurningMode = CursorUtil.getColumnIndexOrThrow(_cursor, "page_turning_mode");
      final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "font_size");
      final int _cursorIndexOfDisplaysNumberOfRows = CursorUtil.getColumnIndexOrThrow(_cursor, "displays_number_of_rows");
      final int _cursorIndexOfPlaybackSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "playback_speed");
      final int _cursorIndexOfPagePlaybackSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "page_playback_speed");
      final List<ZalvalixV2> _result = new ArrayList<ZalvalixV2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ZalvalixV2 _item;
        final Long _tmpZalvalixId;
        if (_cursor.isNull(_cursorIndexOfZalvalixId)) {
          _tmpZalvalixId = null;
        } else {
          _tmpZalvalixId = _cursor.getLong(_cursorIndexOfZalvalixId);
        }
        _item = new ZalvalixV2();
        _item.setZalvalixId(_tmpZalvalixId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        final Long _tmpCreationTime;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmpCreationTime = null;
        } else {
          _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
        }
        _item.setCreationTime(_tmpCreationTime);
        final int _tmpBranchModel;
        _tmpBranchModel = _cursor.getInt(_cursorIndexOfBranchModel);
        _item.setBranchModel(_tmpBranchModel);
        final int _tmpZalvalixMode;
        _tmpZalvalixMode = _cursor.getInt(_cursorIndexOfZalvalixMode);
        _item.setZalvalixMode(_tmpZalvalixMode);
        final int _tmpPageTurningMode;
        _tmpPageTurningMode = _cursor.getInt(_cursorIndexOfPageTurningMode);
        _item.setPageTurningMode(_tmpPageTurningMode);
        final int _tmpFontSize;
        _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
        _item.setFontSize(_tmpFontSize);
        final int _tmpDisplaysNumberOfRows;
        _tmpDisplaysNumberOfRows = _cursor.getInt(_cursorIndexOfDisplaysNumberOfRows);
        _item.setDisplaysNumberOfRows(_tmpDisplaysNumberOfRows);
        final int _tmpPlaybackSpeed;
        _tmpPlaybackSpeed = _cursor.getInt(_cursorIndexOfPlaybackSpeed);
        _item.setPlaybackSpeed(_tmpPlaybackSpeed);
        final int _tmpPagePlaybackSpeed;
        _tmpPagePlaybackSpeed = _cursor.getInt(_cursorIndexOfPagePlaybackSpeed);
        _item.setPagePlaybackSpeed(_tmpPagePlaybackSpeed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ZalvalixV2Simple> getSummaries() {
    // Column positions 0 to 3 below follow this SELECT order: id, title, content, creation_time.
    // Editing the list means editing those indexes.
    final String _sql = "SELECT zalvalix_id, title, content, creation_time FROM zalvalix_v2_table ORDER BY creation_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ZalvalixV2Simple> _result = new ArrayList<ZalvalixV2Simple>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        // id and creation_time go into primitive longs without an isNull check, so a NULL there
        // cannot be kept as null.
        _tmpId = _cursor.getLong(0);
        final String _tmpTitle;
        if (_cursor.isNull(1)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(1);
        }
        final String _tmpContent;
        if (_cursor.isNull(2)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(2);
        }
        final long _tmpCreationTime;
        _tmpCreationTime = _cursor.getLong(3);
        // Constructor arguments follow the same order as the selected columns.
        final ZalvalixV2Simple _item = new ZalvalixV2Simple(_tmpId,_tmpTitle,_tmpContent,_tmpCreationTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * An id with no matching row deletes nothing and does not throw.
   */
  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released after endTransaction in
    // finally, so it returns to the shared holder even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so callers cannot tell whether anything was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns the shared immutable empty list; adding to it throws UnsupportedOperationException.
   */
  public static List<Object> emptyList() {
    return Collections.emptyList();
  }
}
