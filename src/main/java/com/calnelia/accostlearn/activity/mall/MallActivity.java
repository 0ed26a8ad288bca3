/*
 * Builds the mall screen as a vertical list whose adapter gets one header view and two default
 * Magnet items. The header holds a rotating banner, today's day of the month and three tappable
 * regions. Clicks on those regions, like clicks on the title bar back arrow, go to the activity's
 * own onClick, which picks the next screen by view id. All of the header's views are created and
 * wired in onCreateView, and onBindView does nothing, so the header is not refreshed when the list
 * binds it again.
 */
package com.calnelia.accostlearn.activity.mall;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.MallAdapter;
import com.calnelia.accostlearn.adapter.holder.BannerViewHolder;
import com.calnelia.accostlearn.bean.Magnet;
import com.calnelia.accostlearn.util.MessageUtil;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MallActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_bar_left_back)
    View titleBarLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyrecyclerView;
    MallAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall;
    }

    @Override
    protected void initViews() {
        titleBarLeftBack.setVisibility(View.VISIBLE);
        tvTitle.setText("商城中心");

        // The adapter must exist before addHeader and add run, so mAdapter is assigned inline
        // while it is passed to setAdapter.
        LinearLayoutManager manager =new LinearLayoutManager(this);
        mEasyrecyclerView.setLayoutManager(manager);
        mEasyrecyclerView.setAdapter(mAdapter = new MallAdapter(this));
        mAdapter.addHeader(createHeaderFactory());
        // Two default Magnet objects fill the list below the header.
        mAdapter.add(new Magnet());
        mAdapter.add(new Magnet());
    }

    /**
     * The header view is inflated against the parent without being attached, because the list
     * attaches item views itself.
     */
    public RecyclerArrayAdapter.ItemView createHeaderFactory() {

        return new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {

                View view = LayoutInflater.from(MallActivity.this).inflate(R.layout.layout_mall_header, parent, false);
                MZBannerView banner=view.findViewById(R.id.banner);
                TextView date_day_tv=view.findViewById(R.id.date_day_tv);

                view.findViewById(R.id.vip_ll).setOnClickListener(MallActivity.this);
                view.findViewById(R.id.check_in_ll).setOnClickListener(MallActivity.this);
                view.findViewById(R.id.integration_ll).setOnClickListener(MallActivity.this);


                // Calendar.DATE is the day of the month, so on the 7th the label reads "7".
                date_day_tv.setText(Integer.toString(Calendar.getInstance().get(Calendar.DATE)));


                // The four pages are drawable resource ids, and the banner gets a BannerViewHolder
                // for them from the creator passed to setPages.
                List<Integer> list =new ArrayList<>();
                list.add(R.drawable.test);
                list.add(R.drawable.test);
                list.add(R.drawable.test);
                list.add(R.drawable.test);

                banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {
                        // Tapping a page shows that page's position as a toast.
                        MessageUtil.showToast(""+position);
                    }
                });
                banner.setPages(list,new com.zhouwei.mzbanner.holder.MZHolderCreator() {

                    // Each call returns a new holder, so every createViewHolder() call gets its own instance.
                    public BannerViewHolder createBannerHolder() {
                        return new BannerViewHolder();
                    }

                    @Override
                    public com.zhouwei.mzbanner.holder.MZViewHolder createViewHolder() {
                        return createBannerHolder();
                    }

                });

                // Starts the banner's automatic paging after its pages are set.
                banner.start();

                return view;
            }


            @Override
            public void onBindView(View headerView) {

            }
        };
    }
    @Override
    @OnClick
    public void onClick(View view) {
        // Dispatches on the view id, because one listener serves both the back arrow and the
        // header regions wired in createHeaderFactory.
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
            case R.id.vip_ll:
                startActivity(new Intent(this, VipActivity.class));
                break;
            case R.id.check_in_ll:
                startActivity(new Intent(this, CheckInActivity.class));

                break;
        }
    }

    @Override
    protected void onStart() {


        super.onStart();

    }


}
