/*
 * Writes values of several types through the static KeyValueDBService and reads them back: a
 * Boolean, an Integer, a Long, a Float, a String, a UserBean, a list, and a string stored
 * encrypted. The single test method shares one store, so each put must come before the get that
 * checks it. A read passes a default, and an absent key yields that default.
 */
package com.calnelia.accostlearn.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calnelia.accostlearn.base.MyApplication;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** KeyValueDBService on the app's own database ("accost_learn" through DatabaseManager). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyValueDBServiceTest {

    @Test
    public void storesTypedValuesListsAndEncryptedStrings() {
        // This is set before the first service call, so the service has the Robolectric
        // application as its context.
        MyApplication.appContext = RuntimeEnvironment.getApplication();

        KeyValueDBService.putData("flag", true);
        KeyValueDBService.putData("count", 42);
        KeyValueDBService.putData("size", 7L);
        KeyValueDBService.putData("ratio", 1.5f);
        KeyValueDBService.putData("name", "话术");
        UserBean user = new UserBean();
        user.setUsername("tester");
        user.setVip(true);
        KeyValueDBService.putData("user_bean", user);
        // The default's type sets the type that comes back: false gives a Boolean, 0 an Integer,
        // 0L a Long and 0f a Float.
        assertEquals(true, KeyValueDBService.getData("flag", false));
        assertEquals(Integer.valueOf(42), KeyValueDBService.getData("count", 0));
        assertEquals(Long.valueOf(7L), KeyValueDBService.getData("size", 0L));
        assertEquals(Float.valueOf(1.5f), KeyValueDBService.getData("ratio", 0f));
        assertEquals("话术", KeyValueDBService.getData("name", ""));
        // "missing" was never written, so the default 5 is returned.
        assertEquals(Integer.valueOf(5), KeyValueDBService.getData("missing", 5));
        UserBean read = KeyValueDBService.getData("user_bean", new UserBean());
        assertEquals("tester", read.getUsername());
        assertTrue(read.isVip());

        // Writing an existing key replaces its value, so 43 is read back rather than 42.
        KeyValueDBService.putData("count", 43);
        assertEquals(Integer.valueOf(43), KeyValueDBService.getData("count", 0));
        KeyValueDBService.remove("count");
        // After remove, getValue returns the empty string, not null.
        assertEquals("", KeyValueDBService.getValue("count"));

        List<String> tags = Arrays.asList("a", "b", "c");
        assertTrue(KeyValueDBService.putListData("tags", tags));
        assertEquals(tags, KeyValueDBService.getListData("tags", String.class));

        assertTrue(KeyValueDBService.putEncryptString("uid", "10086", "auto_login_uid"));
        // The raw stored value differs from the plain text. Only getEncryptString with the same
        // key string, auto_login_uid, gives back 10086.
        assertNotEquals("10086", KeyValueDBService.getValue("uid"));
        assertEquals("10086", KeyValueDBService.getEncryptString("uid", "auto_login_uid"));
    }
}
