/*
 * Runs the VIP screen. On start it shows the signed-in user's name and VIP expiry, asks the server
 * for the user's current VIP state, and loads the price plans from a key-value lookup. Up to three
 * plan rows are filled from that JSON by each plan's sort number. Tapping a row opens a confirm
 * dialog and then a payment request, and the returned URL reaches WebContentActivity through
 * ObjectCache. An activation code can be submitted instead. Both its answer and the VIP query's
 * answer go through updateVipStatus, which saves the session user and posts it on EventBus only
 * when the VIP flag or the expiry text changed.
 */
package com.calnelia.accostlearn.activity.mall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.activity.LoginActivity;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.bean.UserVip;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.api.KeyValueApi;
import com.calnelia.accostlearn.service.web.api.PayApi;
import com.calnelia.accostlearn.service.web.api.VipApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.EmojiSpanUtil;
import com.calnelia.accostlearn.util.LogUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class VipActivity extends BaseActivity {


    @BindView(R.id.top_ll)
    View topLL;
    @BindView(R.id.activation_code_et)
    EditText activationCodeEt;
    @BindView(R.id.submitTv)
    TextView submitTv;
    @BindView(R.id.nickname_tv)
    TextView nicknameTV;
    @BindView(R.id.vip_notice_tv)
    TextView noticeTV;

    @BindView(R.id.vip_info_ll)
    View vipInfoLL;

    /**
     * Handles the back arrow and the submit button, whose click listeners are set up by the view
     * binding class.
     */
    @OnClick({R.id.title_bar_left_back, R.id.submitTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.submitTv:
                activateVip();
                break;
        }
    }


    /*****************************开通会员方式Start*********************************/


    private void showVipPlans(String json_str) {


        // A null or empty JSON string leaves the plan panel hidden. Otherwise the string is parsed
        // as a list of maps, and each map is read for times_info, money and sort.
        if (!com.nanchen.compresshelper.StringUtil.isEmpty(json_str)) {

            Gson gson = new Gson();

            List<Map<String, String>> data = gson.fromJson(json_str, List.class);

            TextView money_month = (TextView) vipInfoLL.findViewById(R.id.money_month);
            TextView vip_info = (TextView) vipInfoLL.findViewById(R.id.vip_info1);
            View open_vip_rl = (View) vipInfoLL.findViewById(R.id.open_vip_rl1);

            TextView money_month2 = (TextView) vipInfoLL.findViewById(R.id.money_month2);
            TextView vip_info2 = (TextView) vipInfoLL.findViewById(R.id.vip_info2);
            View open_vip_rl2 = (View) vipInfoLL.findViewById(R.id.open_vip_rl2);

            TextView money_month3 = (TextView) vipInfoLL.findViewById(R.id.money_month3);
            TextView vip_info3 = (TextView) vipInfoLL.findViewById(R.id.vip_info3);
            View open_vip_rl3 = (View) vipInfoLL.findViewById(R.id.open_vip_rl3);

            // Each entry fills the row that matches its sort value of 1, 2 or 3. Any other sort,
            // including the -1 returned for an unparsable value, is skipped. A later entry with
            // the same sort overwrites the earlier row's text and listener.
            for (int i = 0, j = data.size(); i < j; i++) {

                Map<String, String> map = data.get(i);
                int month = parseIntOrDefault(map.get("times"));
                String time_info = map.get("times_info");
                int price = parseIntOrDefault(map.get("money"));
                int sort = parseIntOrDefault(map.get("sort"));

                switch (sort) {
                    case 1:
                        money_month.setText(time_info);
                        // The price is shown as an int after the yuan sign, so a money value of
                        // "30" shows as ￥30.
                        vip_info.setText("￥" + price);

                        open_vip_rl.setOnClickListener(v -> {
                            // The plan's sort number, as a string, becomes the code sent to the
                            // payment API.
                            showPayDialog(price, time_info, String.valueOf(sort));
                        });


                        break;
                    case 2:
                        money_month2.setText(time_info);
                        vip_info2.setText("￥" + price);

                        open_vip_rl2.setOnClickListener(v -> {
                            showPayDialog(price, time_info, String.valueOf(sort));
                        });


                        break;
                    case 3:
                        money_month3.setText(time_info);
                        vip_info3.setText("￥" + price);
                        open_vip_rl3.setOnClickListener(v -> {
                            showPayDialog(price, time_info, String.valueOf(sort));
                        });

                        break;
                }

                // This runs for every entry, so any non-empty list shows the panel even if no sort
                // matched, while an empty list keeps it hidden.
                vipInfoLL.setVisibility(View.VISIBLE);
            }


        }
    }


    private void payForVip(String code, ProgressDialog progressDialog) {

        // Requests a payment URL for the plan code. On success the URL is wrapped in a shareable
        // MiddleWebContent and stored in ObjectCache under web_content_middle before
        // WebContentActivity is started. The intent itself carries no extras.
        WebRequests.createService(PayApi.class)
                .getCodeApp(code)
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String url) {
                        MiddleWebContent middleWebContent = new MiddleWebContent(true, url, "开通VIP");
                        middleWebContent.setCanShareUrl(true);
                        ObjectCache.put("web_content_middle", middleWebContent);


                        //开通会员地址
                        Intent intent = new Intent(VipActivity.this, WebContentActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAfterSuccess(WebData webData) {
                        // This is the only place in the class that dismisses the progress dialog
                        // opened in showPayDialog.
                        progressDialog.dismiss();
                    }
                });

    }


    private int parseIntOrDefault(String str) {

        // Returns the number for a string made only of one or more digits, and -1 otherwise. For
        // example, "12" gives 12, while null, "", "-3" and "1.5" all give -1, so a missing or
        // malformed sort can never match rows 1 to 3.
        return org.apache.commons.lang3.StringUtils.isEmpty(str) || str.matches("\\d{1,}") == false ? -1 : Integer.parseInt(str);

    }

    /***********************
     * 开通会员方式 End
     ******************************/

    private void loadVipPrices() {
        // Fetches the JSON stored under the key buy_vip_json and passes it to showVipPlans; only
        // the success callback is handled.
        WebRequests.createService(KeyValueApi.class)
                .findValue("buy_vip_json")
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String json_str) {
                        showVipPlans(json_str);
                    }
                });
    }

    /**
     * With no session user, the name label says the user is not logged in and the expiry notice is
     * left alone. Otherwise the name is shown and showVipExpire runs, which needs a non-null user
     * bean.
     */
    private void refreshUserInfo() {
        UserBean userBean = UserSession.getUserBean();
        if (userBean == null) {
            nicknameTV.setText("用户未登录");
            return;
        }
        nicknameTV.setText(UserSession.getDisplayName());

        showVipExpire();
    }

    private void showVipExpire() {
        // Callers reach this only when a session user is present. A non-VIP user sees no change. A
        // VIP user gets a colored name and an expiry notice, or a fallback text when the expiry
        // distance is empty.
        if (UserSession.getUserBean().isVip()) {
            //是vip
            nicknameTV.setTextColor(Color.parseColor(getString(R.string.vip_name)));
            String distance = UserSession.getExpireDistance();
            if (org.apache.commons.lang3.StringUtils.isEmpty(distance)) {
                noticeTV.setText("暂未获取到过期时间");
            } else {
                noticeTV.setText(distance + "后过期");
            }
        }
    }


    private void activateVip() {
        // A signed-in user with a username is required; otherwise the login screen opens and
        // nothing is sent.
        if (UserSession.getUserBean() == null || org.apache.commons.lang3.StringUtils.isEmpty(UserSession.getUserBean().getUsername())) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        String activationCode = activationCodeEt.getText().toString();

        if (org.apache.commons.lang3.StringUtils.isEmpty(activationCode)) {
            MessageUtil.showSnackbar(this, "激活码不能为空");
            return;
        }

        // Only digits are kept, so a code typed as "12-34 56" is sent as "123456".
        String real = activationCode.replaceAll("[^0-9]", "");

        // The button is made unclickable and greyed out before the request, and only onComplete
        // restores it, so the button can't be tapped again while the request is pending.
        submitTv.setClickable(false);
        submitTv.setBackgroundResource(R.drawable.btn_search_bg_disable);
        WebRequests.createService(VipApi.class)
                .activateVip(real.trim())
                .subscribe(new ResultSubscriber<UserVip>() {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(UserVip userVip) {
                        // On success the code field is cleared and the returned state is merged
                        // into the session through updateVipStatus.
                        VipActivity.this.activationCodeEt.setText("");
                        MessageUtil.showToast("激活成功");
                        updateVipStatus(userVip);
                    }

                    @Override
                    public void onFailureCode(WebData webData) {
                        // The failure data may be null, and in that case no message is shown.
                        if (webData != null) {
                            MessageUtil.showSnackbar(VipActivity.this, webData.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        submitTv.setClickable(true);
                        submitTv.setBackgroundResource(R.drawable.btn_search_bg);
                    }
                });
    }

    void updateVipStatus(UserVip userVip) {
        // changed records whether the VIP flag or the expiry text differs from the stored user.
        // For example, a stored user with isVip false and an empty expiry, given a reply with vip
        // true and "30 days", has both values changed, so the user is saved, the notice is
        // refreshed and the event is posted. An identical reply does nothing.
        boolean changed = false;
        UserBean userBean = UserSession.getUserBean();
        if (userBean == null) {
            LogUtil.log("用户未登录");
            return;
        }

        if (userVip.getVip() != userBean.isVip()) {
            changed = true;
            userBean.setVip(userVip.getVip());
        }

        // StringUtils.equals treats two nulls as equal, so a null expiry on both sides counts as
        // unchanged.
        if (org.apache.commons.lang3.StringUtils.equals(userBean.getExpire_distance(), userVip.getExpire_distance()) == false) {
            changed = true;
            userBean.setExpire_distance(userVip.getExpire_distance());
        }

        if (changed) {
            UserSession.saveUserBean(userBean);
            showVipExpire();
            // The updated bean object itself is posted on the default EventBus for any
            // subscribers.
            EventBus.getDefault().post(userBean);
        }
    }

    private void fetchUserVip() {
        WebRequests.createService(VipApi.class)
                .queryVip()
                .subscribe(new ResultSubscriber<UserVip>() {
                    @Override
                    public void onSuccess(UserVip userVip) {
                        updateVipStatus(userVip);
                    }

                    // Failure codes are ignored, and the locally stored VIP state stays as it is.
                    @Override
                    public void onFailureCode(WebData webData) {
                    }

                    @Override
                    public void onEmptyData(WebData webData) {
                        // An empty reply is taken to mean the user is not a VIP. The session user
                        // is marked non-VIP and saved, but this screen's labels are not refreshed
                        // and no event is posted.
                        UserBean userBean = UserSession.getUserBean();
                        userBean.setVip(false);
                        UserSession.saveUserBean(userBean);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initViews() {
        //修改topView一般高度
        boolean success = AppHelper.setTransparentStatusBar(this);
        if (success) {
            View title_bar_seat = findViewById(R.id.title_bar_seat);
            if (title_bar_seat != null) {
                // The top area's height becomes the status bar height plus 180dp. This runs only
                // when the status bar was made transparent and the layout contains title_bar_seat.
                LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.getStatusBarHeight() + EmojiSpanUtil.dpToPx(this, 180f));
                topLL.setLayoutParams(llParam);
            }
        }


        // The local session is shown first, then the server query may update it, and the plan
        // prices load on their own.
        refreshUserInfo();
        fetchUserVip();

       loadVipPrices();
    }


    /**
     * code is the plan's sort number as a string. With no session user the login screen opens.
     * Otherwise a dialog quotes money and time_info, and confirming it starts the payment.
     */
    public void showPayDialog(int money, String time_info, String code) {
        if (UserSession.getUserBean() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {

            new MaterialDialog.Builder(this).
                    title("开通VIP").
                    content("是否支付" + money + "元，开通话术部落" + time_info + "VIP")
                    .onPositive((dialog1, action) -> {


                        ProgressDialog progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("正在发起支付...");
                        // Touching outside does not close the progress dialog; the callback in
                        // payForVip dismisses it.
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();

                        payForVip(code, progressDialog);

                    }).
                            positiveText("确定").
                            negativeText("取消").show();

        }
    }

    @Override
    protected void redirectToFlash() {
        // Opens FlashActivity and finishes this screen.
        startActivity(new Intent(VipActivity.this, FlashActivity.class));
        finish();

    }
}
