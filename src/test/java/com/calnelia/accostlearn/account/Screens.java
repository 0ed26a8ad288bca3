/*
 * Helpers for the account tests. myPager reaches the profile tab through MainActivity's private
 * fragment list. trapExit runs a step with a SecurityManager that turns System.exit into a
 * recorded exception. The statuses are kept in the static list exits, which callers read after
 * trapExit returns and which each trap clears.
 */
package com.calnelia.accostlearn.account;

import android.support.v4.view.ViewPager;

import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.page.BasePage;
import com.calnelia.accostlearn.page.speechcraft.MyPager;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the account tests: the profile tab, a trapped System.exit. */
final class Screens {
    /** Statuses passed to System.exit while trapped. */
    static final List<Integer> exits = new ArrayList<>();

    private Screens() {}

    /** Swipes MainActivity to tab 3 and returns its MyPager once its content is in. */
    static MyPager myPager(MainActivity main) throws Exception {
        // MainActivity doesn't expose its pages, so the private fragments list is read by
        // reflection; index 3 is both the pager item and the list entry.
        Field f = MainActivity.class.getDeclaredField("fragments");
        f.setAccessible(true);
        ViewPager pager = main.findViewById(R.id.main_vp);
        // The adapter is set asynchronously after launch, so selecting a page has to wait for it.
        AppTestSupport.idleUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(3);
        MyPager my = (MyPager) ((List<BasePage>) f.get(main)).get(3);
        AppTestSupport.idleUntil(() -> my.rootView.findViewById(R.id.my_nickname) != null);
        return my;
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step with System.exit turned into a recorded SecurityException (the JVM keeps running). */
    static void trapExit(Step step) throws Exception {
        // Cleared on every call, so exits holds only the statuses of this step.
        exits.clear();
        // Both checkPermission overrides allow everything, so only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                // Throwing unwinds out of System.exit, so the step stops at the exit call.
                throw new SecurityException("System.exit(" + status + ") trapped");
            }
        });
        try {
            step.run();
        } catch (SecurityException e) {
            // the exit call itself
        } finally {
            // Always removed, even if the step fails.
            System.setSecurityManager(null);
        }
    }
}
