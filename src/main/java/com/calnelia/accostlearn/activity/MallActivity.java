/*
 * Shows the mall screen: a vertical list fed by an adapter holding two empty Magnet items, topped
 * by a header with a self-playing image banner, today's day of month and shortcut sections. The
 * activity itself is the click listener for the back button and the header sections. Every tap
 * lands in onClick, which routes by view id to finish or to the VIP or check-in screens. The
 * header view is built when the list creates it, not when it is registered.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.activity.mall.CheckInActivity;
import com.calnelia.accostlearn.activity.mall.VipActivity;
import com.calnelia.accostlearn.adapter.MallAdapter;
import com.calnelia.accostlearn.adapter.holder.BannerViewHolder;
import com.calnelia.accostlearn.bean.Magnet;
import com.calnelia.accostlearn.util.MessageUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall;
    }

    /**
     * Created in initViews. addHeader dereferences it, so the header can only be added once the
     * adapter exists.
     */
    MallAdapter adapter;
    @Override
    protected void initViews() {
        titleBarLeftBack.setVisibility(View.VISIBLE);
        tvTitle.setText("商城中心");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mEasyrecyclerView.setLayoutManager(linearLayoutManager);
        adapter=new MallAdapter(this);
        mEasyrecyclerView.setAdapter(adapter);
        adapter.add(new Magnet());
        adapter.add(new Magnet());

        // Must follow the adapter assignment above, since addHeader calls into the adapter.
        addHeader();
    }

    public void addHeader(){
        // The header is inflated inside onCreateView rather than here, so its listeners, date text
        // and banner are set up each time the list creates the header view. onBindView has nothing
        // to refresh.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup viewGroup) {
                View header= View.inflate(MallActivity.this,R.layout.layout_mall_header,null);
                MZBannerView banner = header.findViewById(R.id.banner);
                TextView dateDayTv= header.findViewById(R.id.date_day_tv);

                // Passing the activity as listener sends these taps into onClick, which switches
                // on the view id.
                header.findViewById(R.id.vip_ll).setOnClickListener(MallActivity.this);
                header.findViewById(R.id.check_in_ll).setOnClickListener(MallActivity.this);
                header.findViewById(R.id.integration_ll).setOnClickListener(MallActivity.this);

                // Day of month from the device calendar, with no zero padding; for example, the
                // 7th shows "7".
                int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                dateDayTv.setText(Integer.toString(date));

                // Banner pages are drawable resource ids rather than addresses: four pages, three
                // of them the same image.
                List<Integer> urlList = new ArrayList<Integer>();
                urlList.add(R.drawable.avatar);
                urlList.add(R.drawable.avatar);
                urlList.add(R.drawable.test);
                urlList.add(R.drawable.avatar);

                banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {
                        // Toasts the position value the banner reports for the tapped page.
                        MessageUtil.showToast(""+position);
                    }
                });
                // The banner asks this creator for a fresh BannerViewHolder to render its pages.
                banner.setPages(urlList, new MZHolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new BannerViewHolder();
                    }
                });
                //开始自动轮播
                banner.start();

                return header;
            }

            @Override
            public void onBindView(View view) {

            }
        });
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Ids not listed in this switch fall through with no action.
        switch (v.getId()){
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
