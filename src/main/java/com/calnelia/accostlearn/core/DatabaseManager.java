/*
 * Gives access to the greenDAO database named accost_learn through one shared instance. A single
 * DevOpenHelper is built from the application context when the class loads, and getDatabase opens
 * it for writing. getSession builds a new DaoMaster over that database and returns a fresh session
 * on every call.
 */
package com.calnelia.accostlearn.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calnelia.accostlearn.base.MyApplication;
import com.calnelia.accostlearn.greendao.dao.DaoMaster;
import com.calnelia.accostlearn.greendao.dao.DaoSession;

public class DatabaseManager {


    private static Context context = MyApplication.getAppContext();
    private static DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "accost_learn", null);

    private static DatabaseManager instance = null;

    private DatabaseManager() {

    }

    //双重校验锁获取一个单例
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // Rebuilds the helper with the same database name if the static field is null.
        if (null == helper) {
            helper = new DaoMaster.DevOpenHelper(context, "accost_learn", null);
        }
        return helper.getWritableDatabase();
    }

    public DaoSession getSession() {
        DaoMaster daoMaster = new DaoMaster(getInstance().getDatabase());
        return daoMaster.newSession();
    }
}
