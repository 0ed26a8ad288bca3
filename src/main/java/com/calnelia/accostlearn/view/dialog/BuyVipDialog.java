/*
 * Shows a bottom sheet listing up to three VIP purchase options from a JSON string and starts
 * payment for the one the user picks. bindActivity must be called first, since it stores the
 * activity and creates the BottomDialog; show does nothing while the dialog is null. When the
 * sheet's view is ready, initView loads the "buy_vip_json" string through CachedStringLoader and
 * binds it. bindIntegrationOptions fills the option boxes by each entry's sort value, keeps the
 * tapped entry in selectedItem, and wires the submit button. Submit checks login, asks for
 * confirmation, then submitPayment requests a code from PayApi and opens WebContentActivity with
 * content passed through ObjectCache.
 */
package com.calnelia.accostlearn.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nanchen.compresshelper.StringUtil;
import com.google.gson.Gson;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.LoginActivity;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.api.PayApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.CachedStringLoader;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.LogUtil;

import java.util.List;
import java.util.Map;

import me.shaohui.bottomdialog.BottomDialog;

/*
 * 描述：购买入会积分会员
 */
public class BuyVipDialog implements View.OnClickListener {

    /**
     * setStartIndex lowers count by one and setEndIndex raises it by one.
     */
    int count = 0;
    private int startIndex = 0;
    private int endIndex = 0;
    ActionListener callback;
    BottomDialog dialog;
    Activity activity;
    /**
     * selectedSort starts at 1 but selectedItem starts null. Until a box is tapped, submit shows
     * the retry toast instead of buying option 1.
     */
    int selectedSort = 1;
    Map<String, String> selectedItem = null;

    public BuyVipDialog() {
    }


    public interface ActionListener {

    }

    /**
     * 更新优惠信息
     */
    private void bindIntegrationOptions(View rootView, String buyVipJson) {
        // An empty string is only logged, and in that case the submit button gets no listener from
        // this call.
        if (StringUtil.isEmpty(buyVipJson)) {
            LogUtil.a("buyVipJson为空");
        } else {
            LogUtil.a(buyVipJson);
            Gson gson = new Gson();

            // The JSON is parsed without a type token, so Gson builds each element as a map. The
            // code reads every field from these maps as a string.
            List<Map<String, String>> list = gson.fromJson(buyVipJson, List.class);

            TextView tvTimes1 = (TextView) rootView.findViewById(R.id.integration_num_actv1);
            TextView tvMoney1 = (TextView) rootView.findViewById(R.id.integration_num_actv12);
            View box1 = rootView.findViewById(R.id.user_integration_ll1);

            TextView tvTimes2 = (TextView) rootView.findViewById(R.id.integration_num_actv2);
            TextView tvMoney2 = (TextView) rootView.findViewById(R.id.integration_num_actv22);
            View box2 = rootView.findViewById(R.id.user_integration_l2);

            TextView tvTimes3 = (TextView) rootView.findViewById(R.id.integration_num_actv3);
            TextView tvMoney3 = (TextView) rootView.findViewById(R.id.integration_num_actv34);
            View box3 = rootView.findViewById(R.id.user_integration_l3);

            // Each entry's sort value chooses which of the three boxes it fills. Any other value,
            // including -1 for a missing or non-digit sort, is skipped. A later entry with the
            // same sort replaces the earlier one's text and click listener.
            for (int i = 0, size = list.size(); i < size; i++) {
                Map<String, String> data = list.get(i);
                String times_info = data.get("times_info");
                int money = parseIntOrMinusOne(data.get("money"));
                int sort = parseIntOrMinusOne(data.get("sort"));

                switch (sort) {
                    case 1:
                        tvTimes1.setText(times_info);
                        // The price shows the parsed int, so "30" displays as "￥30" and a
                        // non-digit money displays as "￥-1".
                        tvMoney1.setText("￥" + money);
                        // The lambda captures this entry's map, so tapping the box selects exactly
                        // that entry. It also highlights this box and resets the other two.
                        box1.setOnClickListener(v -> {
                            selectedItem = data;
                            box1.setBackgroundResource(R.drawable.bg_btn_focus_my_focus);
                            box2.setBackgroundResource(R.drawable.bg_btn_focus_each_other);
                            box3.setBackgroundResource(R.drawable.bg_btn_focus_each_other);
                            selectedSort = 1;
                        });

                        break;
                    case 2:
                        tvTimes2.setText(times_info);
                        tvMoney2.setText("￥" + money);
                        box2.setOnClickListener(v -> {
                            selectedItem = data;
                            box1.setBackgroundResource(R.drawable.bg_btn_focus_each_other);
                            box2.setBackgroundResource(R.drawable.bg_btn_focus_my_focus);
                            box3.setBackgroundResource(R.drawable.bg_btn_focus_each_other);
                            selectedSort = 2;
                        });
                        break;
                    case 3:
                        tvTimes3.setText(times_info);
                        tvMoney3.setText("￥" + money);
                        box3.setOnClickListener(v -> {
                            selectedItem = data;
                            box3.setBackgroundResource(R.drawable.bg_btn_focus_my_focus);
                            box1.setBackgroundResource(R.drawable.bg_btn_focus_each_other);
                            box2.setBackgroundResource(R.drawable.bg_btn_focus_each_other);
                            selectedSort = 3;
                        });
                        break;
                }
            }

            View submitBtn = rootView.findViewById(R.id.submit_wwb);
            // The button only opens LoginActivity when nobody is logged in. The purchase flow
            // starts only for a logged-in user who has tapped an option.
            submitBtn.setOnClickListener(v -> {
                if (!UserSession.isLoggedIn()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    if (selectedItem == null) {
                        MessageUtil.showToast("请退出当前页重新尝试开通！");
                    } else {
                        // The confirmation text uses the raw money and times_info strings from the
                        // selected map, not the parsed ints.
                        new MaterialDialog.Builder(activity)
                                .title("开通VIP")
                                .content("是否支付" + selectedItem.get("money") + "元，开通话术部落" + selectedItem.get("times_info") + "VIP")
                                .onPositive((dialog1, which) -> {
                                    // The progress dialog cannot be closed by touching outside it.
                                    // submitPayment dismisses it in onAfterSuccess.
                                    ProgressDialog pd = new ProgressDialog(activity);
                                    pd.setMessage("正在发起支付...");
                                    pd.setCanceledOnTouchOutside(false);
                                    pd.show();
                                    // The entry's sort string is sent to the payment API as the
                                    // period.
                                    submitPayment(selectedItem.get("sort"), pd);
                                })
                                .positiveText("确定")
                                .negativeText("取消")
                                .show();

                    }
                }
            });
        }
    }

    /**
     * The pattern accepts one or more digits only. "12" gives 12, while "-3", "1.5", "" and null
     * give -1.
     */
    private int parseIntOrMinusOne(String str) {
        if (!org.apache.commons.lang3.StringUtils.isEmpty(str) && str.matches("\\d{1,}")) {
            return Integer.parseInt(str);
        } else {
            return -1;
        }
    }

    /**
     * 初始化View
     */
    private void initView(View rootView, BottomDialog dialog) {
        View closeBtn = rootView.findViewById(R.id.close_iv);
        closeBtn.setOnClickListener(v -> dialog.dismiss());

        //加载优惠信息
        String buyVipJson = CachedStringLoader.loadString("buy_vip_json", new CachedStringLoader.StringCallback() {
            @Override
            public void onResult(String s) {
                bindIntegrationOptions(rootView, s);
            }
        });

        // Binds the value the loader returns right away. onResult above binds again when the
        // loader delivers a string, which resets the texts and listeners.
        bindIntegrationOptions(rootView, buyVipJson);

    }

    /**
     * 发起付款
     */
    private void submitPayment(String period, ProgressDialog pd) {
        WebRequests.createService(PayApi.class)
                .getCodeApp(period)
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String codeApp) {
                        // The MiddleWebContent is stored under "web_content_middle" before the
                        // activity starts. The intent carries no extras, so the content travels
                        // only through that cache entry.
                        MiddleWebContent data = new MiddleWebContent(true, codeApp, "开通VIP");
                        data.setCanShareUrl(true);
                        ObjectCache.put("web_content_middle", data);
                        Intent intent = new Intent(activity, WebContentActivity.class);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onAfterSuccess(WebData result) {
                        pd.dismiss();

                    }
                });
    }

    public BuyVipDialog setStartIndex(int startIndex) {
        this.count--;
        this.startIndex = startIndex;
        return this;
    }

    public BuyVipDialog setCallback(ActionListener callback) {
        this.callback = callback;
        return this;
    }

    public void show() {

        if (dialog != null) {
            // The view listener runs initView on the inflated layout, with dim 0.75 and dismissal
            // on an outside touch.
            dialog.setViewListener(rootView -> initView(rootView, dialog))
                    .setLayoutRes(R.layout.layout_buy_vip)
                    .setDimAmount(0.75f)
                    .setCancelOutside(true)
                    .show();


        }

    }

    /**
     * Takes an AppCompatActivity because BottomDialog needs its support fragment manager. The
     * activity is also used later to start LoginActivity and WebContentActivity.
     */
    public void bindActivity(android.support.v7.app.AppCompatActivity activity) {
        this.activity = activity;
        this.dialog = BottomDialog.create(activity.getSupportFragmentManager());
    }


    public BuyVipDialog setEndIndex(int endIndex) {
        this.count++;
        this.endIndex = endIndex;
        return this;
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }
}
