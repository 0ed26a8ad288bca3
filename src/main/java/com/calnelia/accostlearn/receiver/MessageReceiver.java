/*
 * Logs the push SDK's broadcasts: onReceive first dumps every intent extra through extrasToString,
 * then picks a branch by exact match of the intent action against a fixed if/else chain. Each
 * branch logs the registration id, custom message, notification id, rich-push extra or connection
 * state. Any other action falls through to the last branch and is logged as unhandled.
 */
package com.calnelia.accostlearn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calnelia.accostlearn.base.MyApplication;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.util.Logger;
import com.calnelia.accostlearn.util.NotificationHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	// Every exception from the branches below is caught and passed to
    	// printStackTrace, so onReceive never throws back to the system.
    	try{
            // Every branch reads keys from this bundle, so the intent must carry extras; a null
            // bundle makes the first dereference throw into the catch below.
            Bundle bundle = intent.getExtras();
            // The dump is built before the action is checked, so it is logged for every action,
            // including unhandled ones.
            Logger.debug("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.debug("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                UserSession.getUserBean();
                intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP);
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                new Gson();
                new NotificationHelper(MyApplication.appContext, 1);
                Logger.debug("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.debug("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
                // getInt yields 0 when the key is missing or holds another type, so an id of 0
                // here means no usable id.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.debug("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.debug("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.debug("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())){
                // Read from the intent with a false default, so a missing extra is logged as a
                // change to disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.warn("JIGUANG-Example", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Logger.debug("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    
    // 将所有的 intent extra 数据拼成字符串
    private static String extrasToString(Bundle bundle) {
        // Each extra adds one line that starts with a newline, so an empty bundle gives "" and any
        // other result begins with "\n".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The id and the connection flag use typed getters; a value of another type under
            // these keys prints as the getter default, 0 or false.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));	
        	}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
        	} else if (key.equals("cn.jpush.android.EXTRA")) {
        		// A missing or empty EXTRA string adds nothing to the dump, only an info log, and
        		// continue moves to the next key.
        		if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
        			Logger.info("JIGUANG-Example", "This message has no Extra data");
        			continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    // Each JSON field becomes its own line tagged with the outer EXTRA key; for
                    // example {"a":1,"b":"x"} adds "value: [a - 1]" and "value: [b - x]".
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed EXTRA JSON is logged and adds no lines, and the loop goes on with
                    // the remaining keys.
                    e.printStackTrace();
                    Logger.error("JIGUANG-Example", "Get message extra JSON error!");
                }

        	} else {
                // Any other key is printed through bundle.get and string concatenation, so a null
                // value shows as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

  
}
