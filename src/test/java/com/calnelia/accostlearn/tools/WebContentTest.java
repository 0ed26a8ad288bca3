/*
 * Tests WebContentActivity, which reads a MiddleWebContent from ObjectCache and loads its URL into
 * the WebView with id x5_webview. The right title button changes with the content's flags: hidden
 * for a plain page, open in an outside browser for a jump page, share the address for a shareable
 * page. The pretend-payment test calls the page's "Android" JavaScript interface itself, with the
 * data URL taken from the page, then checks the saved file. The link test calls the WebView
 * client's shouldOverrideUrlLoading directly to see where each scheme goes.
 */
package com.calnelia.accostlearn.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.util.ObjectCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** T3 the pretend-payment page and T4 the in-app browser (WebContentActivity, handed a MiddleWebContent under "web_content_middle"). */
@RunWith(RobolectricTestRunner.class)
public class WebContentTest {

    private static WebContentActivity browser(MiddleWebContent content) {
        // The screen reads its content from ObjectCache while it is created, so the content must
        // be cached before opening.
        ObjectCache.put("web_content_middle", content);
        return ToolScreens.open(WebContentActivity.class);
    }

    private static ShadowWebView web(WebContentActivity a) {
        return Shadows.shadowOf((WebView) a.findViewById(R.id.x5_webview));
    }

    @Test
    public void pretendPaymentPageSavesItsPicture() throws Exception {
        String base = AppTestSupport.startAfterLauncher();
        String url = base + "tools/pretend_pay.html";
        WebContentActivity a = browser(new MiddleWebContent(true, url, "假装支付"));
        assertEquals("假装支付", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, web(a).getLastLoadedUrl());
        // A page with neither the jump nor the share flag hides the right title button.
        assertEquals(View.GONE, a.findViewById(R.id.title_right_main_iv).getVisibility());

        // the page's button calls Android.downloadimage(dataURL)
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Takes the PNG data URL between the quotes of the page's downloadimage call; the test
        // fails if the page has none.
        Matcher m = Pattern.compile("downloadimage\\('(data:image/png;base64,[^']+)'\\)").matcher(page);
        assertTrue(m.find());
        Object js = web(a).getJavascriptInterface("Android");
        // The interface object is known here only as an Object, so its method is found by
        // reflection. setAccessible allows the call even when the object's class is not public.
        java.lang.reflect.Method download = js.getClass().getMethod("downloadimage", String.class);
        download.setAccessible(true);
        download.invoke(js, m.group(1));
        ToolScreens.awaitToast("保存成功");
        // The file is saved under accost_learn/file/pretend_pay. listFiles returns null if that
        // directory was never made, which makes the length check throw.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "accost_learn/file/pretend_pay").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+\\.png"));
        // The saved bytes must equal the Base64 payload after the comma in the data URL, the part
        // after "data:image/png;base64".
        assertArrayEquals(Base64.decode(m.group(1).split(",")[1], Base64.DEFAULT), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void browserOpensOutsideSharesAndHandsOtherSchemesToApps() throws Exception {
        String base = AppTestSupport.startAfterLauncher();
        String url = base + "forum/file/1";
        // a page that may open in another browser (as the forum download link)
        WebContentActivity jump = browser(new MiddleWebContent(Boolean.TRUE, url, "聊天入门课程", true));
        ToolScreens.tap(jump, R.id.title_right_main_iv);
        Intent view = Shadows.shadowOf(jump).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());

        // a page whose address may be shared (as a made template)
        MiddleWebContent shared = new MiddleWebContent(true, url, "表白模板预览");
        // The share flag makes the same button start a chooser carrying the page's address as
        // text.
        shared.setCanShareUrl(true);
        WebContentActivity share = browser(shared);
        ToolScreens.tap(share, R.id.title_right_main_iv);
        Intent chooser = Shadows.shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // links: http stays in the page, other schemes go to an app, or a notice when none takes them
        WebView wv = share.findViewById(R.id.x5_webview);
        // An http link loads in the same WebView instead of starting anything.
        web(share).getWebViewClient().shouldOverrideUrlLoading(wv, base + "html/app/app_about_us.html");
        assertEquals(base + "html/app/app_about_us.html", web(share).getLastLoadedUrl());
        web(share).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://dl/business");
        // A non-http scheme is handed to the system as an Intent whose data is the link itself.
        assertEquals("weixin://dl/business", Shadows.shadowOf(share).getNextStartedActivity().getDataString());
        // From here on, starting an Intent that no activity resolves throws. That is what drives
        // the "找不到应用！" notice for the alipays link.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        web(share).getWebViewClient().shouldOverrideUrlLoading(wv, "alipays://platformapi/startapp");
        assertEquals("找不到应用！", AppTestSupport.toast());
    }
}
