/*
 * Stores per-book reading progress through a single HoldGirlBookHistoryDao, taken from the
 * DatabaseManager session when the class loads, so that session must be ready before any method
 * here is first called. Every lookup finds the first row whose holdGirlBookId matches. put inserts
 * or merges a record, updateCurrentPage changes only the page, getCurrentPage reads the page back
 * one lower, and list returns the newest entries.
 */
package com.calnelia.accostlearn.greendao.service;

import com.calnelia.accostlearn.core.DatabaseManager;
import com.calnelia.accostlearn.greendao.dao.HoldGirlBookHistoryDao;
import com.calnelia.accostlearn.greendao.entity.HoldGirlBookHistory;

import java.util.List;

public class HoldGirlBookHistoryDBService {
    private static final HoldGirlBookHistoryDao holdGirlBookHistoryDao = DatabaseManager.getInstance().getSession().getHoldGirlBookHistoryDao();

    public static int getCurrentPage(String holdGirlBookId) {
        // limit(1) keeps unique() to at most one row even if several rows share the id. A stored
        // page of 5 returns 4, and a missing row or a null page returns 0.
        HoldGirlBookHistory holdGirlBookHistory = holdGirlBookHistoryDao.queryBuilder().where(HoldGirlBookHistoryDao.Properties.HoldGirlBookId.eq(holdGirlBookId)).limit(1).unique();
        return (holdGirlBookHistory == null || holdGirlBookHistory.getCurrentReadPager() == null) ? 0 : holdGirlBookHistory.getCurrentReadPager() - 1;
    }

    public static List<HoldGirlBookHistory> list() {
        // Returns the 15 records with the latest updateTime, newest first; older records stay in
        // the table but are not returned.
        return holdGirlBookHistoryDao.queryBuilder().offset(0).limit(15).orderDesc(HoldGirlBookHistoryDao.Properties.UpdateTime).list();
    }

    public static boolean put(HoldGirlBookHistory holdGirlBookHistory) {
        boolean flag = false;
        if (holdGirlBookHistory != null) {
            HoldGirlBookHistory storedHistory = holdGirlBookHistoryDao.queryBuilder().where(HoldGirlBookHistoryDao.Properties.HoldGirlBookId.eq(holdGirlBookHistory.getHoldGirlBookId())).limit(1).unique();
            // On a match the stored row is changed and the argument is left untouched. Cover, type
            // and name are copied even when null, but the page only when non-null, so a put
            // without a page keeps the saved progress.
            if (storedHistory != null) {
                storedHistory.setCoverUrl(holdGirlBookHistory.getCoverUrl());
                storedHistory.setBookType(holdGirlBookHistory.getBookType());
                storedHistory.setName(holdGirlBookHistory.getName());
                if (holdGirlBookHistory.getCurrentReadPager() != null) {
                    storedHistory.setCurrentReadPager(holdGirlBookHistory.getCurrentReadPager());
                }
                storedHistory.setUpdateTime(System.currentTimeMillis());
                holdGirlBookHistoryDao.update(storedHistory);
            } else {
                // Only the insert path stamps the caller's own object. Both paths return true, and
                // false comes only from a null argument.
                holdGirlBookHistory.setUpdateTime(System.currentTimeMillis());
                holdGirlBookHistoryDao.insert(holdGirlBookHistory);
            }
            flag = true;
        }
        return flag;
    }

    public static void remove(String holdGirlBookId) {
        // Deletes every row with this id, not just the first; entities already loaded in the
        // session are left attached to it.
        holdGirlBookHistoryDao.queryBuilder().where(HoldGirlBookHistoryDao.Properties.HoldGirlBookId.eq(holdGirlBookId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static boolean updateCurrentPage(int page, String holdGirlBookId) {
        HoldGirlBookHistory holdGirlBookHistory = holdGirlBookHistoryDao.queryBuilder().where(HoldGirlBookHistoryDao.Properties.HoldGirlBookId.eq(holdGirlBookId)).limit(1).unique();
        if (holdGirlBookHistory != null) {
            // Stores page unchanged and leaves updateTime alone. When no row exists, nothing is
            // created and false is returned.
            holdGirlBookHistory.setCurrentReadPager(page);
            holdGirlBookHistoryDao.update(holdGirlBookHistory);
        } else {
            return false;
        }
        return true;
    }
}
