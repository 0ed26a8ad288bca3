/*
 * Keeps a local key-value cache in one table through KeyValueDao, with each value stored as a
 * String. putData turns Strings and boxed Boolean, Long, Float and Integer values into plain text
 * and other objects into Gson JSON. getData picks the parse from the runtime type of its default,
 * so a key should be read with the same type it was written with. Lists go through putListData and
 * getListData as JSON arrays, and the encrypt pair wraps the String calls with AESUtil. Most
 * methods are static synchronized and so serialize on the class; the encrypt methods are not, but
 * every call they make is.
 */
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

import javax.crypto.Cipher;

/**
 * 本地缓存
 */
public class KeyValueDBService {

    /**
     * Fetched once at class load from the DatabaseManager session, which must already be open by
     * then.
     */
    private static final KeyValueDao keyValueDao = DatabaseManager.getInstance().getSession().getKeyValueDao();


    public synchronized static <T> T getData(String key, T defaultValue) {
        String value = getValue(key, "");
        // defaultValue must be non-null, since dispatch uses its runtime simple name. A missing key
        // reads as "", which makes the numeric parses throw and return defaultValue. Parse and Gson
        // errors are swallowed the same way.
        String simpleName = defaultValue.getClass().getSimpleName();
        T result = defaultValue;
        try {
            switch (simpleName) {
                case "Boolean":
                    // Boolean.valueOf never throws. A missing key, or any text other than "true"
                    // ignoring case, gives false rather than defaultValue.
                    result = (T) Boolean.valueOf(value);
                    break;
                case "Long":
                    // Stored "42" with a default of 0L yields 42L, while "4.5" throws and yields
                    // 0L.
                    result = (T) Long.valueOf(Long.parseLong(value));
                    break;
                case "Float":
                    result = (T) Float.valueOf(Float.parseFloat(value));
                    break;
                case "String":
                    // A missing key returns "" here, not defaultValue.
                    result = (T) value;
                    break;
                case "Integer":
                    result = (T) Integer.valueOf(Integer.parseInt(value));
                    break;
                default:
                    Gson gson = new Gson();
                    if (!value.equals("") && value.length() > 0) {
                        // The target type is the runtime class of defaultValue, so generic element
                        // types are not known here; getListData handles typed lists.
                        result = (T) gson.fromJson(value, defaultValue.getClass());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getEncryptString(String key, String cryptKey) {
        String value = getValue(key);
        // A missing key reads as "" through getValue, so both an absent key and an empty value
        // return "" without calling AESUtil.
        if (value == null || value.equals("")) {
            return "";
        }
        return AESUtil.crypt(value, cryptKey, Cipher.DECRYPT_MODE);
    }

    public synchronized static <T> List<T> getListData(String key, Class<T> cls) {
        String value = getValue(key, "");
        // An absent key or an empty value returns an immutable empty list. There is no try here,
        // so text that is not a JSON array throws to the caller.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(value)) {
            ArrayList arrayList = new ArrayList();
            Gson gson = new Gson();
            Iterator it = new JsonParser().parse(value).getAsJsonArray().iterator();
            while (it.hasNext()) {
                // Each element is mapped to cls separately, so Gson never needs a generic List
                // type; "[1,2]" with Integer.class gives [1, 2].
                arrayList.add(gson.fromJson((JsonElement) it.next(), cls));
            }
            return arrayList;
        }
        return Collections.emptyList();
    }

    public synchronized static String getValue(String key) {
        return getValue(key, "");
    }

    public synchronized static String getValue(String key, String defaultValue) {
        // A row whose value is null returns null, not defaultValue; only a missing row gives
        // defaultValue.
        KeyValue keyValue = keyValueDao.queryBuilder().where(KeyValueDao.Properties.Key.eq(key)).limit(1).unique();
        return keyValue != null ? keyValue.getValue() : defaultValue;
    }

    public synchronized static void putData(String key, String value) {
        KeyValue keyValue = keyValueDao.queryBuilder().where(KeyValueDao.Properties.Key.eq(key)).limit(1).unique();
        if (keyValue != null) {
            // createTime is overwritten on every write, so it holds the time of the latest write
            // rather than the first.
            keyValue.setCreateTime(System.currentTimeMillis());
            keyValue.setValue(value);
            keyValue.setKey(key);
            keyValueDao.update(keyValue);
            return;
        }

        KeyValue newKeyValue = new KeyValue();
        newKeyValue.setCreateTime(System.currentTimeMillis());
        newKeyValue.setKey(key);
        newKeyValue.setValue(value);
        keyValueDao.insert(newKeyValue);
    }

    public synchronized static boolean putData(String key, Object value) {
        boolean saved = false;
        // value must be non-null, because getClass() runs before the try. The four boxed types are
        // stored as plain text so getData can parse them back; anything else becomes Gson JSON.
        String simpleName = value.getClass().getSimpleName();
        KeyValue model = new KeyValue();
        try {
            switch (simpleName) {
                case "String":
                    model.setValue((String) value);
                    break;
                case "Boolean":
                    model.setValue(String.valueOf(value));
                    break;
                case "Long":
                    model.setValue(String.valueOf(value));
                    break;
                case "Float":
                    model.setValue(String.valueOf(value));
                    break;
                case "Integer":
                    model.setValue(String.valueOf(value));
                    break;
                default:
                    model.setValue(new Gson().toJson(value));
                    break;
            }
            // Conversion happens before this lookup, so a Gson failure is caught and returns false
            // without touching the table.
            KeyValue stored = keyValueDao.queryBuilder().where(KeyValueDao.Properties.Key.eq(key)).limit(1).unique();
            if (stored != null) {
                // Only the value and createTime change on update, and the row's key and id stay as
                // stored.
                stored.setCreateTime(System.currentTimeMillis());
                stored.setValue(model.getValue());
                keyValueDao.update(stored);
            } else {
                model.setKey(key);
                model.setCreateTime(System.currentTimeMillis());
                keyValueDao.insert(model);
            }
            // Reached after either an insert or an update; false is returned only when an
            // exception was caught in conversion or in the database call.
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    public static boolean putEncryptString(String key, String value, String cryptKey) {
        boolean saved;
        try {
            // The encrypted text goes through putData into the same table as plain values and is
            // read back by getEncryptString with the same cryptKey.
            putData(key, AESUtil.crypt(value, cryptKey, Cipher.ENCRYPT_MODE));
            saved = true;
        } catch (Exception e) {
            saved = false;
            e.printStackTrace();
        }
        return saved;
    }

    public synchronized static <T> boolean putListData(String key, List<T> list) {
        String typeName;
        if (ScreenUtil.isListNotEmpty(list)) {
            // The element type comes from the first element only, so a mismatched later element
            // throws ClassCastException in the cast, which is caught and returns false.
            typeName = list.get(0).getClass().getSimpleName();
        } else {
            // An empty list falls to the default branch, adds nothing and stores "[]", which
            // getListData later reads back as an empty list.
            typeName = "";
        }
        JsonArray jsonArray = new JsonArray();
        boolean saved;
        try {
            switch (typeName) {
                case "Boolean":
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add((Boolean) list.get(i));
                    }
                    break;
                case "Long":
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add((Long) list.get(i));
                    }
                    break;
                case "Float":
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add((Float) list.get(i));
                    }
                    break;
                case "String":
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add((String) list.get(i));
                    }
                    break;
                case "Integer":
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add((Integer) list.get(i));
                    }
                    break;
                default:
                    Gson gson = new Gson();
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(gson.toJsonTree(list.get(i)));
                    }
                    break;
            }
            // Goes through the String overload of putData, which updates the row for key or
            // inserts a new one.
            putData(key, jsonArray.toString());
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        }
        return saved;
    }


    public synchronized static void remove(String key) {
        // Deletes every row holding this key; entities already loaded stay attached to the
        // session.
        keyValueDao.queryBuilder().where(KeyValueDao.Properties.Key.eq(key)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static <T> void saveOnBackThread(final String key, final List<T> list) {
        // The list is handed over as is and the boolean from putListData is dropped, so the caller
        // gets no sign of success or failure.
        RxUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                KeyValueDBService.putListData(key, list);
            }
        });
    }


}
