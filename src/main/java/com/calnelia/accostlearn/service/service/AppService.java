/*
 * Reports crashes to the server and defines a service with no work of its own. uploadCrash sends
 * device brand, model, OS and app version data together with the crash code through UserCodeApi,
 * then shows a debug toast with the server's reply. The lifecycle methods only log, and binding
 * returns null.
 */
package com.calnelia.accostlearn.service.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calnelia.accostlearn.bean.Crash;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.AppConfig;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public class AppService extends Service {

   public static void uploadCrash(Crash vo) {
      // Debug builds never upload, and neither does a null report.
      if(AppConfig.isDebug) {
         return;
      }

      if (vo == null) {
         return;
      }
      Map<String, String> param = new HashMap<>();
      param.put("phone_brand", AppHelper.getDeviceBrand());
      param.put("phone_model", AppHelper.getDeviceModel());
      param.put("system_version", "Android " + AppHelper.getAndroidVersion());
      param.put("version_code", AppHelper.getVersionCode());
      param.put("version_name", AppHelper.getVersionName());
      // Only the crash code is taken from the report; every other field describes the device and
      // app build.
      param.put("crash_code", vo.getCrash_code());

      UserCodeApi.addCrashReport(param, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {

         @Override
         public void onSuccess(UserCodeJsonBean data) {
            // A code of 1 counts as saved; any other code shows the server's own message instead.
            if (data.getCode() == 1) {
               MessageUtil.showDebugToast("保存异常成功");
            } else {
               MessageUtil.showDebugToast(data.getMessage());
            }
         }
      });
   }

   private static void prepareStartup(){
   }

   @Override
   public void onCreate() {
      super.onCreate();

      Log.v("devtag", "OnCreate 服务启动时调用");

      prepareStartup();


   }

   @Override
   public IBinder onBind(Intent intent) {
      // Returning null means clients that bind get no binder, so the service can only be started.
      return null;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      Log.v("devtag", "onDestroy 服务关闭时");
   }

}
