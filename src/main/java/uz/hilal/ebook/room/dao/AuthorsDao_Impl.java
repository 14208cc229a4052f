/*
 * Implements the author DAO on SQLite. An insert adapter and a delete statement are built once in
 * the constructor and reused by every write. Each read builds its own query and passes a Callable,
 * which maps cursor rows to BaseAuthors.Authors, to j_2.a. Both reads add four counts per author
 * computed from the media table, not read from the stored count columns. Writes run their
 * statement between __db.c() and __db.i(), and call __db.l() only after the statement returns.
 */
package uz.hilal.ebook.room.dao;

import Q1.L_2;
import Q1.P_2;
import Q1.U_2;
import Q1.j_2;
import Q1.n_2;

import U1.g_2;

import android.database.Cursor;

import com.bumptech.glide.c_2;

import e7.p_2;

import i7.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import uz.hilal.ebook.model.BaseAuthors;

public final class AuthorsDao_Impl implements AuthorsDao {
  /**
   * Database handle that every query, insert and delete in this class uses; it is also handed to
   * both statement holders built in the constructor.
   */
  private final L_2 __db;

  /**
   * Reused by every insertAuthors call; the bind override below fills one row per
   * BaseAuthors.Authors.
   */
  private final n_2 __insertionAdapterOfAuthors;

  /**
   * Holds the delete-all statement; deleteAuthors acquires it and must release it after use.
   */
  private final U_2 __preparedStmtOfDeleteAuthors;

  public AuthorsDao_Impl(L_2 __db) {
    this.__db = __db;
    // Both anonymous statement holders are created once per DAO and capture __db; only their SQL
    // text and, for the insert, the row binding are defined here.
    this.__insertionAdapterOfAuthors = new n_2<BaseAuthors.Authors>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite remove any stored row that clashes with an incoming one on a
        // unique column and insert the new row, instead of aborting the insert.
        return "INSERT OR REPLACE INTO `authors` (`id`,`photo`,`thumb`,`author_name`,`content`,`content_ru`,`booksCount`,`purchasedBooksCount`,`audiobooksCount`,`purchasedAudioooksCount`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(U1.g_2 statement, BaseAuthors.Authors value) {
        // Indices 1 to 10 follow the column order in createQuery. The id is bound directly; every
        // other field is checked first and bound as SQL NULL when its getter returns null.
        statement.bindLong(1, value.getId());
        if (value.getPhoto() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getPhoto());
        }
        if (value.getThumb() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getThumb());
        }
        if (value.getAuthor_name() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getAuthor_name());
        }
        if (value.getContent() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getContent());
        }
        if (value.getContent_ru() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getContent_ru());
        }
        // The four counts are written from the object's own fields. Both reads return counts
        // recomputed from media under the same names, so the values stored here are not what
        // getAuthor or getAuthors report.
        if (value.getBooksCount() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, value.getBooksCount());
        }
        if (value.getPurchasedBooksCount() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getPurchasedBooksCount());
        }
        if (value.getAudiobooksCount() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getAudiobooksCount());
        }
        if (value.getPurchasedAudioooksCount() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, value.getPurchasedAudioooksCount());
        }
      }
    };
    this.__preparedStmtOfDeleteAuthors = new U_2(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every author row is removed; media rows are left untouched.
        String _query = "DELETE  FROM authors";
        return _query;
      }
    };
  }

  @Override
  public void deleteAuthors() {
    // The order matters: __db.b() runs first, then the statement is acquired, then __db.c().
    // __db.l() runs only if executeUpdateDelete returns. __db.i() and release run in finally on
    // every path, so release pairs with acquire even when the update throws.
    __db.b();
    final U1.g_2 _stmt = __preparedStmtOfDeleteAuthors.acquire();
    __db.c();
    try {
      _stmt.executeUpdateDelete();
      __db.l();
    } finally {
      __db.i();
      __preparedStmtOfDeleteAuthors.release(_stmt);
    }
  }

  @Override
  public C7.g_2 getAuthor(int id) {
    // The id fills all five placeholders, one in each of the four count subqueries and one in the
    // final WHERE. For id 7 every slot gets 7, so the counts and the author row describe the same
    // author.
    final String _sql = "SELECT id, photo,author_name,thumb,content,content_ru, (Select count(*) from media where media.author_id = ? and mtype = 'book' and lang != 'qq') as booksCount, (Select count(*) from media where media.author_id = ? and mtype = 'book' and lang != 'qq'and purchased = 1 ) as purchasedBooksCount, (Select count(*) from media where media.author_id = ? and mtype = 'audiobook' and lang != 'qq') as audiobooksCount, (Select count(*) from media where media.author_id = ? and mtype = 'audiobook' and lang != 'qq'and purchased = 1 ) as purchasedAudioooksCount FROM authors where id = ?";
    final P_2 _statement = P_2.b(5, _sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    _argIndex = 3;
    _statement.bindLong(_argIndex, id);
    _argIndex = 4;
    _statement.bindLong(_argIndex, id);
    _argIndex = 5;
    _statement.bindLong(_argIndex, id);
    // The array lists the two tables this query reads: authors directly and media through the
    // subqueries.
    return j_2.a(__db, new String[]{"media","authors"}, new Callable<BaseAuthors.Authors>() {
      @Override
      public BaseAuthors.Authors call() throws Exception {
        final Cursor _cursor = c_2.c0(__db, _statement);
        try {
          final BaseAuthors.Authors _result;
          // Only the first row is read; when no author has this id, the Callable returns null
          // rather than an empty object.
          if (_cursor.moveToFirst()) {
            _result = new BaseAuthors.Authors();
            // Cursor indices follow the SELECT list (id, photo, author_name, thumb, ...), not the
            // INSERT order, where thumb comes before author_name; changing either side means
            // updating these indices.
            _result.setId(_cursor.getLong(0));
            final String _tmpPhoto;
            if (_cursor.isNull(1)) {
              _tmpPhoto = null;
            } else {
              _tmpPhoto = _cursor.getString(1);
            }
            _result.setPhoto(_tmpPhoto);
            final String _tmpAuthor_name;
            if (_cursor.isNull(2)) {
              _tmpAuthor_name = null;
            } else {
              _tmpAuthor_name = _cursor.getString(2);
            }
            _result.setAuthor_name(_tmpAuthor_name);
            final String _tmpThumb;
            if (_cursor.isNull(3)) {
              _tmpThumb = null;
            } else {
              _tmpThumb = _cursor.getString(3);
            }
            _result.setThumb(_tmpThumb);
            final String _tmpContent;
            if (_cursor.isNull(4)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(4);
            }
            _result.setContent(_tmpContent);
            final String _tmpContent_ru;
            if (_cursor.isNull(5)) {
              _tmpContent_ru = null;
            } else {
              _tmpContent_ru = _cursor.getString(5);
            }
            _result.setContent_ru(_tmpContent_ru);
            final Integer _tmpBooksCount;
            if (_cursor.isNull(6)) {
              _tmpBooksCount = null;
            } else {
              _tmpBooksCount = _cursor.getInt(6);
            }
            _result.setBooksCount(_tmpBooksCount);
            final Integer _tmpPurchasedBooksCount;
            if (_cursor.isNull(7)) {
              _tmpPurchasedBooksCount = null;
            } else {
              _tmpPurchasedBooksCount = _cursor.getInt(7);
            }
            _result.setPurchasedBooksCount(_tmpPurchasedBooksCount);
            final Integer _tmpAudiobooksCount;
            if (_cursor.isNull(8)) {
              _tmpAudiobooksCount = null;
            } else {
              _tmpAudiobooksCount = _cursor.getInt(8);
            }
            _result.setAudiobooksCount(_tmpAudiobooksCount);
            final Integer _tmpPurchasedAudioooksCount;
            if (_cursor.isNull(9)) {
              _tmpPurchasedAudioooksCount = null;
            } else {
              _tmpPurchasedAudioooksCount = _cursor.getInt(9);
            }
            _result.setPurchasedAudioooksCount(_tmpPurchasedAudioooksCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // finalize runs only when the garbage collector reclaims this Callable, so _statement.d()
      // happens then, not after each call(), and repeated call() runs reuse the same bound
      // statement.
      @Override
      public void finalize() {
        _statement.d();
      }
    });
  }

  @Override
  public C7.g_2 getAuthors() {
    // Nothing is bound here: each subquery compares media.author_id with authors.id of the current
    // outer row, so one query gives per-author counts, sorted by ascending id.
    final String _sql = "SELECT id, photo,author_name,thumb,content,content_ru, (Select count(*) from media where media.author_id = authors.id and mtype = 'book' and lang != 'qq') as booksCount, (Select count(*) from media where media.author_id = authors.id and mtype = 'book' and lang != 'qq'and purchased = 1 ) as purchasedBooksCount, (Select count(*) from media where media.author_id = authors.id and mtype = 'audiobook' and lang != 'qq') as audiobooksCount, (Select count(*) from media where media.author_id = authors.id and mtype = 'audiobook' and lang != 'qq'and purchased = 1 ) as purchasedAudioooksCount FROM authors ORDER BY id ASC ";
    final P_2 _statement = P_2.b(0, _sql);
    return j_2.a(__db, new String[]{"media","authors"}, new Callable<List<BaseAuthors.Authors>>() {
      @Override
      public List<BaseAuthors.Authors> call() throws Exception {
        final Cursor _cursor = c_2.c0(__db, _statement);
        try {
          // The list is sized to the row count up front; an empty authors table yields an empty
          // list, never null.
          final List<BaseAuthors.Authors> _result = new ArrayList<BaseAuthors.Authors>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BaseAuthors.Authors _item;
            _item = new BaseAuthors.Authors();
            _item.setId(_cursor.getLong(0));
            final String _tmpPhoto;
            if (_cursor.isNull(1)) {
              _tmpPhoto = null;
            } else {
              _tmpPhoto = _cursor.getString(1);
            }
            _item.setPhoto(_tmpPhoto);
            final String _tmpAuthor_name;
            if (_cursor.isNull(2)) {
              _tmpAuthor_name = null;
            } else {
              _tmpAuthor_name = _cursor.getString(2);
            }
            _item.setAuthor_name(_tmpAuthor_name);
            final String _tmpThumb;
            if (_cursor.isNull(3)) {
              _tmpThumb = null;
            } else {
              _tmpThumb = _cursor.getString(3);
            }
            _item.setThumb(_tmpThumb);
            final String _tmpContent;
            if (_cursor.isNull(4)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(4);
            }
            _item.setContent(_tmpContent);
            final String _tmpContent_ru;
            if (_cursor.isNull(5)) {
              _tmpContent_ru = null;
            } else {
              _tmpContent_ru = _cursor.getString(5);
            }
            _item.setContent_ru(_tmpContent_ru);
            final Integer _tmpBooksCount;
            if (_cursor.isNull(6)) {
              _tmpBooksCount = null;
            } else {
              _tmpBooksCount = _cursor.getInt(6);
            }
            _item.setBooksCount(_tmpBooksCount);
            final Integer _tmpPurchasedBooksCount;
            if (_cursor.isNull(7)) {
              _tmpPurchasedBooksCount = null;
            } else {
              _tmpPurchasedBooksCount = _cursor.getInt(7);
            }
            _item.setPurchasedBooksCount(_tmpPurchasedBooksCount);
            final Integer _tmpAudiobooksCount;
            if (_cursor.isNull(8)) {
              _tmpAudiobooksCount = null;
            } else {
              _tmpAudiobooksCount = _cursor.getInt(8);
            }
            _item.setAudiobooksCount(_tmpAudiobooksCount);
            final Integer _tmpPurchasedAudioooksCount;
            if (_cursor.isNull(9)) {
              _tmpPurchasedAudioooksCount = null;
            } else {
              _tmpPurchasedAudioooksCount = _cursor.getInt(9);
            }
            _item.setPurchasedAudioooksCount(_tmpPurchasedAudioooksCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.d();
      }
    });
  }

  @Override
  public Object insertAuthors(final List<BaseAuthors.Authors> base,
      final f_2<? super p_2> continuation) {
    return j_2.c(__db, new Callable<p_2>() {
      @Override
      public p_2 call() throws Exception {
        // All rows in base go through one insert call between __db.c() and __db.l(); if any row
        // throws, l() is skipped, i() still runs, and the exception propagates out of call().
        __db.c();
        try {
          __insertionAdapterOfAuthors.insert(base);
          __db.l();
          return p_2.a;
        } finally {
          __db.i();
        }
      }
    }, continuation);
  }

  /**
   * Returns an immutable empty list, because every mapped field is a String, long or Integer that
   * the bind and cursor calls handle directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
