/*
 * Maps SearchHistory objects to and from the SEARCH_HISTORY table for greenDAO, keyed by a Long
 * id. The Properties ordinals, the bind positions in both bindValues methods, the column order in
 * createTable and the cursor offsets in readEntity all follow one order: id, tid, type, content,
 * time. A column added or moved must therefore change in all of them together. On insert, the row
 * id SQLite assigns is written back onto the entity through updateKeyAfterInsert.
 */
package com.calnelia.accostlearn.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calnelia.accostlearn.greendao.entity.SearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY".
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    /**
     * Matches the quoted table name used in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index, matching the readEntity offset, and
         * Id is the only one flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Tid = new Property(1, Integer.class, "tid", false, "tid");
        public final static Property Type = new Property(2, String.class, "type", false, "type");
        public final static Property Content = new Property(3, String.class, "content", false, "content");
        public final static Property Time = new Property(4, Long.class, "time", false, "time");
    }


    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"tid\" INTEGER," + // 1: tid
                "\"type\" TEXT," + // 2: type
                "\"content\" TEXT," + // 3: content
                "\"time\" INTEGER);"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        // Clearing first matters because the statement is reused: a field that is null now stays
        // unbound and is written as NULL, rather than keeping the previous entity's value.
        // Positions are 1-based, one more than the Property ordinal.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 unbound, so on insert the AUTOINCREMENT column picks the
            // next id.
            stmt.bindLong(1, id);
        }
 
        Integer tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(2, tid);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database wrapper, and the
        // two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(2, tid);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // rowId is the SQLite row id of the new row, which for an INTEGER PRIMARY KEY column
        // equals id, so the entity and the table agree without a re-read.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistory entity) {
        // A null entity yields a null key here, while hasKey below dereferences the entity and
        // needs it non-null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistory entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, so with offset 3 the id
        // comes from column 3 and the time from column 7. Each NULL column becomes a null field
        // instead of 0.
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // tid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        // Overwrites all five persisted fields of the given entity, setting them to null where the
        // column is NULL; typeName is not touched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
