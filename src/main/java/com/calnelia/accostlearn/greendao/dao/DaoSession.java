/*
 * Holds one instance of each DAO for a single session. The constructor clones each config from the
 * master's map so that this session has its own identity scope. It then creates each DAO against
 * this session and registers it by entity class, so calls made with an entity find the right DAO.
 */
package com.calnelia.accostlearn.greendao.dao;

import com.calnelia.accostlearn.greendao.entity.HoldGirlBookHistory;
import com.calnelia.accostlearn.greendao.entity.KeyValue;
import com.calnelia.accostlearn.greendao.entity.SearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig holdGirlBookHistoryDaoConfig;
    private final DaoConfig keyValueDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;

    private final HoldGirlBookHistoryDao holdGirlBookHistoryDao;
    private final KeyValueDao keyValueDao;
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config; without it, sessions would share one config
        // and its identity scope. get returns null for a DAO class never registered in DaoMaster,
        // and the clone call then throws.
        holdGirlBookHistoryDaoConfig = daoConfigMap.get(HoldGirlBookHistoryDao.class).clone();
        holdGirlBookHistoryDaoConfig.initIdentityScope(type);

        keyValueDaoConfig = daoConfigMap.get(KeyValueDao.class).clone();
        keyValueDaoConfig.initIdentityScope(type);
        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        holdGirlBookHistoryDao = new HoldGirlBookHistoryDao(holdGirlBookHistoryDaoConfig, this);
        keyValueDao = new KeyValueDao(keyValueDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession send insert, update, delete and load
        // calls for an entity to its DAO.
        registerDao(HoldGirlBookHistory.class, holdGirlBookHistoryDao);
        registerDao(KeyValue.class, keyValueDao);
        registerDao(SearchHistory.class, searchHistoryDao);
    }

    public HoldGirlBookHistoryDao getHoldGirlBookHistoryDao() {
        return holdGirlBookHistoryDao;
    }

    public KeyValueDao getKeyValueDao() {
        return keyValueDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

}
