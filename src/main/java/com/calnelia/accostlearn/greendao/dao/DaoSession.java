package com.calnelia.accostlearn.greendao.dao;

import com.calnelia.accostlearn.greendao.entity.HoldGirlBookHistory;
import com.calnelia.accostlearn.greendao.entity.KeyValue;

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

    private final HoldGirlBookHistoryDao holdGirlBookHistoryDao;
    private final KeyValueDao keyValueDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        holdGirlBookHistoryDaoConfig = daoConfigMap.get(HoldGirlBookHistoryDao.class).clone();
        holdGirlBookHistoryDaoConfig.initIdentityScope(type);

        keyValueDaoConfig = daoConfigMap.get(KeyValueDao.class).clone();
        keyValueDaoConfig.initIdentityScope(type);

        holdGirlBookHistoryDao = new HoldGirlBookHistoryDao(holdGirlBookHistoryDaoConfig, this);
        keyValueDao = new KeyValueDao(keyValueDaoConfig, this);

        registerDao(HoldGirlBookHistory.class, holdGirlBookHistoryDao);
        registerDao(KeyValue.class, keyValueDao);
    }

    public HoldGirlBookHistoryDao getHoldGirlBookHistoryDao() {
        return holdGirlBookHistoryDao;
    }

    public KeyValueDao getKeyValueDao() {
        return keyValueDao;
    }

}
