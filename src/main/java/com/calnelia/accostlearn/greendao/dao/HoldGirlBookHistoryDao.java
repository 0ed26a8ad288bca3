/*
 * Maps HoldGirlBookHistory entities to the HOLD_GIRL_BOOK_HISTORY table for greenDAO. Properties
 * fixes each column's ordinal, type and name. createTable lists the columns in that order,
 * bindValues binds them to slot ordinal plus one, and readEntity reads them at offset plus
 * ordinal. All of these must agree, so a new column needs a Property, a DDL line, a bind and a
 * read at the same position. The id is a nullable Long key that SQLite assigns on insert and that
 * is copied back into the entity.
 */
package com.calnelia.accostlearn.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calnelia.accostlearn.greendao.entity.HoldGirlBookHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOLD_GIRL_BOOK_HISTORY".
 */
public class HoldGirlBookHistoryDao extends AbstractDao<HoldGirlBookHistory, Long> {

    public static final String TABLENAME = "HOLD_GIRL_BOOK_HISTORY";

    /**
     * Properties of entity HoldGirlBookHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks id as the primary key, and each index must match the column's
         * position in createTable and its offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property HoldGirlBookId = new Property(1, String.class, "holdGirlBookId", false, "hold_girl_book_id");
        public final static Property CurrentReadPager = new Property(2, Integer.class, "currentReadPager", false, "current_read_pager");
        public final static Property UpdateTime = new Property(3, Long.class, "updateTime", false, "update_time");
        public final static Property CoverUrl = new Property(4, String.class, "coverUrl", false, "cover_url");
        public final static Property BookType = new Property(5, Integer.class, "bookType", false, "book_type");
        public final static Property Name = new Property(6, String.class, "name", false, "name");
    }

    public HoldGirlBookHistoryDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this constructor and passes itself, so the DAO works within that session's
     * identity scope.
     */
    public HoldGirlBookHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids and never reuse the id of a
        // deleted row; the column order here must follow the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"HOLD_GIRL_BOOK_HISTORY\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"hold_girl_book_id\" TEXT," + // 1: holdGirlBookId
                "\"current_read_pager\" INTEGER," + // 2: currentReadPager
                "\"update_time\" INTEGER," + // 3: updateTime
                "\"cover_url\" TEXT," + // 4: coverUrl
                "\"book_type\" INTEGER," + // 5: bookType
                "\"name\" TEXT);"); // 6: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the drop fails if the table is missing; DaoMaster passes true on its
        // upgrade path.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLD_GIRL_BOOK_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HoldGirlBookHistory entity) {
        // The statement is reused, and a null field is skipped rather than bound, so clearing
        // first makes that slot NULL instead of keeping the previous entity's value. Slots are the
        // ordinal plus one because SQLite parameters start at 1; for example coverUrl, ordinal 4,
        // binds to slot 5.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so the key column gets NULL and SQLite assigns a new rowid on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String holdGirlBookId = entity.getHoldGirlBookId();
        if (holdGirlBookId != null) {
            stmt.bindString(2, holdGirlBookId);
        }
        Integer currentReadPager = entity.getCurrentReadPager();
        if (currentReadPager != null) {
            stmt.bindLong(3, currentReadPager);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }
        Integer bookType = entity.getBookType();
        if (bookType != null) {
            stmt.bindLong(6, bookType);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HoldGirlBookHistory entity) {
        // The same binding as the SQLiteStatement version, for greenDAO's Database wrapper; the
        // two bodies must stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String holdGirlBookId = entity.getHoldGirlBookId();
        if (holdGirlBookId != null) {
            stmt.bindString(2, holdGirlBookId);
        }
        Integer currentReadPager = entity.getCurrentReadPager();
        if (currentReadPager != null) {
            stmt.bindLong(3, currentReadPager);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }
        Integer bookType = entity.getBookType();
        if (bookType != null) {
            stmt.bindLong(6, bookType);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(HoldGirlBookHistory entity, long rowId) {
        // After an insert, the rowid is the INTEGER PRIMARY KEY, so it is written back into the
        // entity; an entity inserted with a null id comes back with id 12 if 12 was the new rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HoldGirlBookHistory entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HoldGirlBookHistory entity) {
        // True only when an id is set, meaning the entity already has a row key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public HoldGirlBookHistory readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. Each column is checked
        // with isNull so that SQL NULL becomes a Java null rather than 0, and the arguments follow
        // the constructor's parameter order in ordinal sequence.
        HoldGirlBookHistory entity = new HoldGirlBookHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // holdGirlBookId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // currentReadPager
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // updateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coverUrl
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // bookType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HoldGirlBookHistory entity, int offset) {
        // Refills an existing entity in place from the same column positions, so callers holding
        // that object see the new values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHoldGirlBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrentReadPager(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBookType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so a row's id can be found without building an entity; NULL
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
