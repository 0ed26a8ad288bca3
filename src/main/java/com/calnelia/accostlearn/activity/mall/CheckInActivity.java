/*
 * Shows a weekly check-in card and a list of activities that earn points. initViews installs the
 * adapter, adds the week header and loads the activity list. Each time the header is bound, it
 * finds its views and starts two requests: one marks this week's check-ins on the day icons, the
 * other shows the points total, first from storage and then from the server. Tapping the check-in
 * button plays a two-half 3D flip of the card while the check-in request runs. The header views,
 * checkedDays and the flip centre are shared across these callbacks, so the requests and
 * animations assume the header has already been bound.
 */
package com.calnelia.accostlearn.activity.mall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.CheckInActivityAdapter;
import com.calnelia.accostlearn.bean.UserIntegration;
import com.calnelia.accostlearn.bean.UserIntegrationActivity;
import com.calnelia.accostlearn.bean.UserIntegrationHistory;
import com.calnelia.accostlearn.bean.WebData;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.api.ActivityApi;
import com.calnelia.accostlearn.service.web.api.IntegrationApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.DensityUtil;
import com.calnelia.accostlearn.util.ImageUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.util.anim.Rotate3dAnimation;

import me.majiajie.pagerbottomtabstrip.internal.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CheckInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built when the screen is created, from the user logged in at that moment.
     */
    public final String integrationDbKey = "user_integration_db" + UserSession.getUserId();

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyrecyclerView;

    @BindView(R.id.title_bar_left_back)
    View leftBackView;

    CheckInActivityAdapter activityAdapter;

    /**
     * Day icons in Monday-to-Sunday order as added in onBindView, so a week index from DateUtils
     * selects an icon. Both users check the index against the size, which skips values of 7 or
     * more.
     */
    List<ImageView> weekIcons;

    /**
     * This and the header views below are set in onBindView and stay null until the header is
     * first bound.
     */
    View checkInButton;

    View checkedLayout;

    View flipView;

    TextView integrationText;

    TextView weekCheckInText;

    private Rotate3dAnimation flipToBackAnim, flipToFrontAnim;

    /**
     * Check-ins this week: set to the size of the history list, then raised by one for each
     * successful check-in.
     */
    private int checkedDays = 0;

    /**
     * Pivot of the flip. It is measured from flipView in startFlipToBack and reused by
     * startFlipToFront and by both second halves; it stays 0 until a back flip has started.
     */
    private float centerX, centerY;

    /**
     * Length in milliseconds of each half of a flip, so a full flip takes 1200 ms. cameraDepth is
     * passed unchanged to every Rotate3dAnimation built here.
     */
    private int animDuration = 600;
    private int cameraDepth = 400;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_in;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("签到列表");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mEasyrecyclerView.setLayoutManager(linearLayoutManager);
        activityAdapter = new CheckInActivityAdapter(this);
        mEasyrecyclerView.setAdapter(activityAdapter);

        leftBackView.setVisibility(View.VISIBLE);
        // The header views exist only after onBindView, which is why the two header loads start
        // from there; the activity list loads once, here.
        setupWeekHeader();
        loadActivityList();
    }

    public void setupWeekHeader() {
        RecyclerArrayAdapter.ItemView holderViewCreator = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(CheckInActivity.this).inflate(R.layout.layout_check_in_week, parent, false);
            }

            @Override
            public void onBindView(View headerView) {
                // Each bind rebuilds weekIcons and starts both header loads again.
                weekIcons = new ArrayList<>();
                weekIcons.add(headerView.findViewById(R.id.monday_iv));
                weekIcons.add(headerView.findViewById(R.id.tuesday_iv));
                weekIcons.add(headerView.findViewById(R.id.wednesday_iv));
                weekIcons.add(headerView.findViewById(R.id.thursday_iv));
                weekIcons.add(headerView.findViewById(R.id.friday_iv));
                weekIcons.add(headerView.findViewById(R.id.saturday_iv));
                weekIcons.add(headerView.findViewById(R.id.sunday_iv));

                // The listener is this activity, so taps arrive at onClick under check_in_st_tv,
                // an id the ButterKnife binding does not cover.
                checkInButton = headerView.findViewById(R.id.check_in_st_tv);
                checkedLayout = headerView.findViewById(R.id.check_in_week_ll2);
                flipView = headerView.findViewById(R.id.check_in_week_rl);
                integrationText = headerView.findViewById(R.id.my_integration_tv);
                checkInButton.setOnClickListener(CheckInActivity.this);

                weekCheckInText = headerView.findViewById(R.id.week_check_in_tv);

                loadCheckInHistory();
                loadIntegration();
            }
        };

        // Added as a header, so it stays above whatever loadActivityList adds.
        activityAdapter.addHeader(holderViewCreator);
    }

    /**
     * Serves two sources: ButterKnife's debounced listener on the back view, and the plain
     * listener set on the check-in button in onBindView.
     */
    @Override
    @OnClick(R.id.title_bar_left_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_in_st_tv:
                checkIn();
                break;
            case R.id.title_bar_left_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only the number is enlarged, to 33sp converted to pixels because this AbsoluteSizeSpan
     * constructor takes pixels. The unit that follows keeps the normal size; for checkedDays = 3
     * the label reads "3 天" with a large 3.
     */
    private void updateCheckedDaysText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString daysText = new SpannableString(String.valueOf(checkedDays));
        daysText.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(33.0F)), 0, daysText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(daysText);
        builder.append(" 天");

        weekCheckInText.setText(builder);
    }

    /**
     * Shows the stored count at once, then replaces it with the server's value and writes that
     * back under this user's key; an empty reply is shown and stored as 0. The same
     * UserIntegration object is written back, so its other stored fields are kept.
     */
    private void loadIntegration() {
        UserIntegration userIntegrationDB = KeyValueDBService.getData(integrationDbKey, new UserIntegration());
        integrationText.setText(String.valueOf(userIntegrationDB.getIntegration_count()));
        WebRequests.createService(IntegrationApi.class).getIntegrationCount()
                .subscribe(new ResultSubscriber<UserIntegration>() {
                    @Override
                    public void onSuccess(UserIntegration data) {
                        integrationText.setText(String.valueOf(data.getIntegration_count()));
                        userIntegrationDB.setIntegration_count(data.getIntegration_count());
                        KeyValueDBService.putData(integrationDbKey, userIntegrationDB);
                    }

                    @Override
                    public void onEmptyData(WebData webData) {
                        integrationText.setText(String.valueOf(0));
                        userIntegrationDB.setIntegration_count(0L);
                        KeyValueDBService.putData(integrationDbKey, userIntegrationDB);
                    }
                });
    }

    /**
     * The first half turns the card from 0 to 90 degrees, speeding up. At 90 degrees the card is
     * edge-on, so the listener swaps the button for the checked layout unseen. The second half
     * then turns from 270 to 360, slowing down, to reveal the new side. setFillAfter holds each
     * half at its end angle, so the card does not snap flat between halves.
     */
    private void startFlipToBack() {
        // Dividing by 2.0f keeps the half pixel for odd sizes: a width of 301 gives 150.5.
        centerX = flipView.getWidth() / 2.0f;
        centerY = flipView.getHeight() / 2.0f;
        flipToBackAnim = new Rotate3dAnimation(0, 90, centerX, centerY, cameraDepth, true);
        flipToBackAnim.setDuration(animDuration);
        flipToBackAnim.setFillAfter(true);
        flipToBackAnim.setInterpolator(new AccelerateInterpolator());
        flipView.startAnimation(flipToBackAnim);
        // Attaching the listener after startAnimation still works, because the animation only
        // begins running on the next drawn frame.
        flipToBackAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkInButton.setVisibility(View.GONE);
                checkedLayout.setVisibility(View.VISIBLE);

                Rotate3dAnimation nextAnim = new Rotate3dAnimation(270, 360, centerX, centerY, cameraDepth, false);
                nextAnim.setDuration(animDuration);
                nextAnim.setFillAfter(true);
                nextAnim.setInterpolator(new DecelerateInterpolator());
                flipView.startAnimation(nextAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirrors startFlipToBack: 360 to 270 degrees, swap back to the button, then 90 to 0. It
     * reuses the centre from the last back flip instead of measuring again.
     */
    private void startFlipToFront() {
        flipToFrontAnim = new Rotate3dAnimation(360, 270, centerX, centerY, cameraDepth, true);
        flipToFrontAnim.setDuration(animDuration);
        flipToFrontAnim.setFillAfter(true);
        flipToFrontAnim.setInterpolator(new AccelerateInterpolator());
        flipView.startAnimation(flipToFrontAnim);
        flipToFrontAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkInButton.setVisibility(View.VISIBLE);
                checkedLayout.setVisibility(View.GONE);

                Rotate3dAnimation nextAnim = new Rotate3dAnimation(90, 0, centerX, centerY, cameraDepth, false);
                nextAnim.setDuration(animDuration);
                nextAnim.setFillAfter(true);
                nextAnim.setInterpolator(new DecelerateInterpolator());
                flipView.startAnimation(nextAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * For each record this week, the week index of its creation time picks the icon to fill with
     * one tinted drawable, built once for all records. A record on today's index also runs the
     * back flip, so a user who already checked in sees the checked side. Example: records at
     * indexes 0 and 2, with today at 2, fill the Monday and Wednesday icons, set checkedDays to 2
     * and flip the card.
     */
    public void loadCheckInHistory() {
        WebRequests.createService(ActivityApi.class).getWeekHistory()
                .subscribe(new ResultSubscriber<List<UserIntegrationHistory>>() {
                    @Override
                    public void onSuccess(List<UserIntegrationHistory> data) {
                        Drawable checkedIcon = Utils.tinting(ImageUtil.getDrawable2(R.drawable.check_in_week_fill),
                                getResources().getColor(R.color.colorPrimary));
                        checkedDays = data.size();
                        int todayIndex = DateUtils.getTodayWeekIndex();

                        for (int i = 0; i < checkedDays; i++) {
                            int index = DateUtils.getWeekIndexOf(data.get(i).getCreate_time());
                            if (index < weekIcons.size()) {
                                weekIcons.get(index).setImageDrawable(checkedIcon);
                            }

                            if (index == todayIndex) {
                                startFlipToBack();
                            }
                        }

                        updateCheckedDaysText();
                    }
                });
    }

    /**
     * The button is made unclickable and the flip starts before the request is sent, so a second
     * tap cannot send another check-in; onFinish makes it clickable again.
     */
    public void checkIn() {
        checkInButton.setClickable(false);
        startFlipToBack();

        WebRequests.createService(ActivityApi.class).checkIn()
                .subscribe(new ResultSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer integration) {
                        // On success the checked side is shown, the count goes up by one and
                        // today's icon is filled. The points total is then fetched again to show
                        // the new balance.
                        checkInButton.setVisibility(View.GONE);
                        checkedLayout.setVisibility(View.VISIBLE);

                        ++checkedDays;
                        updateCheckedDaysText();

                        int todayIndex = DateUtils.getWeekIndex(Calendar.getInstance().getTime());
                        Drawable checkedIcon = Utils.tinting(ImageUtil.getDrawable2(R.drawable.check_in_week_fill),
                                getResources().getColor(R.color.colorPrimary));
                        if (todayIndex < weekIcons.size()) {
                            weekIcons.get(todayIndex).setImageDrawable(checkedIcon);
                        }

                        loadIntegration();
                    }

                    @Override
                    public void onFailureCode(WebData webData) {
                        // Code -11 keeps the checked side; other failure codes show the server's
                        // message and, through onFinish, turn the card back to the button.
                        if (webData.getCode() == -11) {
                            MessageUtil.showToast(CheckInActivity.this, "用户已经签到");
                            checkInButton.setVisibility(View.GONE);
                            checkedLayout.setVisibility(View.VISIBLE);
                        } else {
                            super.onFailureCode(webData);
                        }
                    }

                    // Re-enables the button and starts the front flip, which swaps back to the
                    // button side at its midpoint.
                    @Override
                    public void onFinish() {
                        checkInButton.setClickable(true);
                        startFlipToFront();
                    }
                });
    }

    /**
     * Adds the activities below the header; an empty reply adds nothing, leaving only the header.
     */
    public void loadActivityList() {
        WebRequests.createService(ActivityApi.class).getActivities()
                .subscribe(new ResultSubscriber<List<UserIntegrationActivity>>() {
                    @Override
                    public void onSuccess(List<UserIntegrationActivity> data) {
                        if (!ScreenUtil.isListEmpty(data)) {
                            activityAdapter.addAll(data);
                        }
                    }
                });
    }
    /**
     * Opens FlashActivity and closes this screen.
     */
    @Override
    protected void redirectToFlash() {
        startActivity(new Intent(this, FlashActivity.class));
        finish();
    }
}
