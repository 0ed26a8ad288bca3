/*
 * Drives the app's start under Robolectric: the stub server is started before MainActivity is
 * launched, the shared IndexHolder must then read 0, and the check waits until the window shows
 * two category names that the server supplies.
 */
package com.calnelia.accostlearn.activity;

import static org.junit.Assert.assertEquals;

import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.core.IndexHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher opens MainActivity, whose first page lists the server's phrase categories. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainWithPhraseCategories() throws Exception {
        AppTestSupport.startServer();
        MainActivity main = AppTestSupport.launch();
        assertEquals(0, IndexHolder.getInstance().getIndex());
        AppTestSupport.idleUntil(() -> AppTestSupport.showsText(main.getWindow().getDecorView(), "开场搭讪")
                && AppTestSupport.showsText(main.getWindow().getDecorView(), "幽默开场"));
    }
}
