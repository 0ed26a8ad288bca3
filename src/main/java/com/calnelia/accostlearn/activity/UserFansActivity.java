/*
 * Paged list of either the user's fans or the accounts the user follows, selected by the
 * "user_fans_type" extra. initViews reads that extra into fansType and sets up the list and item
 * taps. initData and each onMoreShow call refreshData, which picks loadFans or loadFollows from
 * the same fansType. Each successful page is appended to the adapter and advances currentPage. A
 * page shorter than pageSize stops further loading. Tapping a row opens HomepagerActivity with a
 * uid taken from the row, where the field used depends on fansType.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.UserFansAdapter;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.UserFans;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.MessageUtil;

import java.util.List;

public class UserFansActivity extends BaseActivity {
    @BindView(R.id.title_bar_left_back)
    View titleLeftBackTV;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyrecyclerView;
    UserFansAdapter adapter;
    /**
     * The next page to request, starting at 1. It moves forward only after a page arrives with at
     * least one row.
     */
    private int currentPage = 1;
    private int pageSize = 12;
    /**
     * 1 means fans, 2 means follows and 3 means an unbuilt list. It stays 0 when the intent has no
     * extras, and then no load or title case matches.
     */
    private int fansType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_fans;
    }

    @Override
    protected void initViews() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mEasyrecyclerView.setLayoutManager(layoutManager);
        adapter = new UserFansAdapter(this);
        mEasyrecyclerView.setAdapter(adapter);
        // The second argument is passed as false to the base class's refresh setup. The callbacks
        // below are the ones that react to scrolling.
        setupRecyclerViewWithRefresh(mEasyrecyclerView, false);
        titleLeftBackTV.setVisibility(View.VISIBLE);
        // With no extras a warning dialog is shown and the activity finishes, and fansType keeps
        // its default of 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fansType = extras.getInt("user_fans_type");
        } else {
            MessageUtil.showWarningDialog(this, "传入参数错误");
            finish();
        }
        adapter.setOnItemClickListener(position -> {
            UserFans userFans = adapter.getAllData().get(position) ;
            Intent intent = new Intent(this, HomepagerActivity.class);

            // For fans the row's uid is sent, and for follows its fuid is sent. For any other
            // fansType the intent carries no "uid" extra.
            switch (fansType) {
                case 1:
                    intent.putExtra("uid", userFans.getUid());
                    break;
                case 2:
                    intent.putExtra("uid", userFans.getFuid());
                    break;
            }

            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
            refreshData();
    }


    @Override
    public void onMoreClick() {

    }

    @Override
    public void onNoMoreShow() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onNoMoreClick() {

    }

    /**
     * Reaching the end of the list fetches the next page using the current currentPage.
     */
    @Override
    public void onMoreShow() {
        refreshData();
    }
    /**
     * Starts the request for the list that matches fansType and sets the title text. The title is
     * set right away, while the page arrives later in the callback. Case 3 only shows a toast and
     * loads nothing.
     */
    public void refreshData(){
        switch (fansType) {
            case 1:
                loadFans();
                titleTv.setText("我的粉丝");
                break;
            case 2:
                loadFollows();
                titleTv.setText("我的关注");
                break;
            case 3:

                MessageUtil.showToast("还没做呢");
                break;
        }
    }
    @OnClick({R.id.title_bar_left_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
        }
    }

    public void loadFans() {

        UserCodeApi.getMyFans(currentPage, pageSize, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean result) {

                // A code of 1 means success. Any other code shows the server's message and leaves
                // currentPage as it was.
                if (result.getCode() == 1) {
                    List<UserFans> list = result.getData().getUser_fans_list();
                    // A null or empty page adds nothing and does not advance currentPage, so the
                    // next onMoreShow asks for the same page again.
                    if (list != null && !list.isEmpty()) {
                        adapter.addAll(list);
                        adapter.notifyDataSetChanged();
                        // For example, with pageSize 12 a page of 7 rows is appended, stopMore
                        // ends paging, and currentPage still goes from 1 to 2. A full page of 12
                        // leaves paging open.
                        if (list.size() < pageSize) {
                            adapter.stopMore();
                        }
                        currentPage++;
                    }
                }else {
                    MessageUtil.showToast(result.getMessage());
                }
            }
        });
    }

    public void loadFollows() {

        // Same flow as loadFans, but it calls getMyFocus. The response rows are still read from
        // getUser_fans_list.
        UserCodeApi.getMyFocus(currentPage, pageSize, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean result) {
                if (result.getCode() == 1) {
                    List<UserFans> list = result.getData().getUser_fans_list();

                    if (list != null && !list.isEmpty()) {
                        adapter.addAll(list);
                        adapter.notifyDataSetChanged();
                        if (list.size() < pageSize) {
                            adapter.stopMore();
                        }
                        currentPage++;
                    }
                }else {
                    MessageUtil.showToast(result.getMessage());
                }
            }
        });
    }
}
