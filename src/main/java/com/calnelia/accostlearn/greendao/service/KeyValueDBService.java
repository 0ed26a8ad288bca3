package com.calnelia.accostlearn.greendao.service;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.calnelia.accostlearn.core.DatabaseManager;
import com.calnelia.accostlearn.greendao.dao.KeyValueDao;
import com.calnelia.accostlearn.greendao.entity.KeyValue;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.util.encrypt.AESUtil;
import com.calnelia.accostlearn.util.RxUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 本地缓存
 */
public class KeyValueDBService {

    /**
     * Resolved once at class load; DatabaseManager must be ready before first use.
     */
    private static final KeyValueDao keyValueDao = DatabaseManager.getInstance().getSession().getKeyValueDao();


    public synchronized static <T> T getData(String key, T t) {
        String value = getValue(key, "");
        // t must be non-null, since dispatch uses its runtime simple name. A missing key reads as
        // "", which makes the numeric parses throw and return t. Parse and Gson errors are
        // swallowed the same way.
        String simpleName = t.getClass().getSimpleName();
        T t2 = t;
        try {
            switch (simpleName) {
                case "Boolean":
                    // Boolean.valueOf never throws. A missing key, or any text other than "true"
                    // ignoring case, gives false rather than t.
                    t2 = (T) Boolean.valueOf(value);
                    break;
                case "Long":
                    t2 = (T) Long.valueOf(Long.parseLong(value));
                    break;
                case "Float":
                    t2 = (T) Float.valueOf(Float.parseFloat(value));
                    break;
                case "String":
                    // A missing key returns "" here, not t.
                    t2 = (T) value;
                    break;
                case "Integer":
                    t2 = (T) Integer.valueOf(Integer.parseInt(value));
                    break;
                default:
                    Gson gson = new Gson();
                    if (!value.equals("") && value.length() > 0) {
                        t2 = (T) gson.fromJson(value, t.getClass());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t2;
    }

    public static String getEncryptString(String key, String str2) {
        String value = getValue(key);
        // A missing, empty or null stored value returns "" without calling crypt.
        if (value == null || value.equals("")) {
            return "";
        }
        return AESUtil.crypt(value, str2, 2);
    }

    public synchronized static <T> List<T> getListData(String key, Class<T> cls) {
        String value = getValue(key, "");
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(value)) {
            ArrayList arrayList = new ArrayList();
            Gson gson = new Gson();
            // If the stored text is not a JSON array, this throws out of the method; nothing here
            // catches it.
            Iterator it = new JsonParser().parse(value).getAsJsonArray().iterator();
            while (it.hasNext()) {
                arrayList.add(gson.fromJson((JsonElement) it.next(), cls));
            }
            return arrayList;
        }
        // This empty list is immutable, so callers must not add to it.
        return Collections.emptyList();
    }

    public synchronized static String getValue(String key) {
        return getValue(key, "");
    }

    public synchronized static String getValue(String key, String defaultValue) {
        KeyValue keyValue = keyValueDao.queryBuilder().where(KeyValueDao.Properties.Key.eq(key), new WhereCondition[0]).limit(1).unique();
        // defaultValue applies only when no row exists. A row holding null returns null.
        return keyValue != null ? keyValue.getValue() : defaultValue;
    }

    public synchronized static void putData(String key, String value) {
        // Upsert: an existing row is updated in place and its createTime refreshed, so createTime
        // reflects the last write.
        KeyValue keyValue = keyValueDao.queryBuilder().where(KeyValueDao.Properties.Key.eq(key), new WhereCondition[0]).limit(1).unique();
        if (keyValue != null) {
            keyValue.setCreateTime(System.currentTimeMillis());
            keyValue.setValue(value);
            keyValue.setKey(key);
            keyValueDao.update(keyValue);
            return;
        }

        KeyValue keyValue2 = new KeyValue();
        keyValue2.setCreateTime(System.currentTimeMillis());
        keyValue2.setKey(key);
        keyValue2.setValue(value);
        keyValueDao.insert(keyValue2);
    }

    public synchronized static boolean putData(String key, Object obj) {
        boolean z = false;
        // obj must be non-null, because getClass() runs before the try. The four boxed types are
        // stored as plain text so getData can parse them back; anything else becomes Gson JSON.
        String simpleName = obj.getClass().getSimpleName();
        KeyValue model = new KeyValue();
        try {
            switch (simpleName) {
                case "String":
                    model.setValue((String) obj);
                    break;
                case "Boolean":
                    model.setValue(String.valueOf(obj));
                    break;
                case "Long":
                    model.setValue(String.valueOf(obj));
                    break;
                case "Float":
                    model.setValue(String.valueOf(obj));
                    break;
                case "Integer":
                    model.setValue(String.valueOf(obj));
                    break;
                default:
                    model.setValue(new Gson().toJson(obj));
                    break;
            }
            KeyValue model2 = keyValueDao.queryBuilder().where(KeyValueDao.Properties.Key.eq(key), new WhereCondition[0]).limit(1).unique();
            if (model2 != null) {
                model2.setCreateTime(System.currentTimeMillis());
                model2.setValue(model.getValue());
                keyValueDao.update(model2);
            } else {
                model.setKey(key);
                model.setCreateTime(System.currentTimeMillis());
                keyValueDao.insert(model);
            }
            z = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    public static boolean putEncryptString(String key, String str2, String str3) {
        boolean z;
        try {
            // Any exception from crypt or from the write is caught and reported as false.
            putData(key, AESUtil.crypt(str2, str3, 1));
            z = true;
        } catch (Exception e) {
            z = false;
            e.printStackTrace();
        }
        return z;
    }

    public synchronized static <T> boolean putListData(String key, List<T> list) {
        String str;
        List<T> list2 = list;
        if (ScreenUtil.isListNotEmpty(list2)) {
            // The element type comes from the first element alone. A null first element throws
            // here, outside the try. A later element of another type fails its cast, returning
            // false with nothing written. An empty list takes the default branch and stores "[]".
            str = list2.get(0).getClass().getSimpleName();
        } else {
            str = "";
        }
        JsonArray jsonArray = new JsonArray();
        boolean z;
        try {
            switch (str) {
                case "Boolean":
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add((Boolean) list2.get(i));
                    }
                    break;
                case "Long":
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        jsonArray.add((Long) list2.get(i2));
                    }
                    break;
                case "Float":
                    for (int i3 = 0; i3 < list.size(); i3++) {
                        jsonArray.add((Float) list2.get(i3));
                    }
                    break;
                case "String":
                    for (int i4 = 0; i4 < list.size(); i4++) {
                        jsonArray.add((String) list2.get(i4));
                    }
                    break;
                case "Integer":
                    for (int i5 = 0; i5 < list.size(); i5++) {
                        jsonArray.add((Integer) list2.get(i5));
                    }
                    break;
                default:
                    Gson gson = new Gson();
                    for (int i6 = 0; i6 < list.size(); i6++) {
                        jsonArray.add(gson.toJsonTree(list2.get(i6)));
                    }
                    break;
            }
            putData(key, jsonArray.toString());
            z = true;
        } catch (Exception e) {
            e.printStackTrace();
            z = false;
        }
        return z;
    }


    public synchronized static void remove(String str) {
        // Deletes without detaching, so loaded entities for this key can remain cached in the
        // session.
        keyValueDao.queryBuilder().where(KeyValueDao.Properties.Key.eq(str), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static <T> void saveOnBackThread(final String str, final List<T> list) {
        // The list is captured by reference and serialised later, so it is stored as it stands
        // when the task runs. The success flag is discarded.
        RxUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                KeyValueDBService.putListData(str, list);
            }
        });
    }


}
