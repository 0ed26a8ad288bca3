/*
 * Screen titled "My tools" that lists tool entries in a vertical EasyRecyclerView. initViews shows
 * the back arrow, adds a single Tools item and makes any item tap open BtActivity. The back arrow
 * closes the screen through onClick, which the view binding wires.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.activity.tools.BtActivity;
import com.calnelia.accostlearn.adapter.ToolsAdapter;
import com.calnelia.accostlearn.bean.Tools;

public class ToolsActivity extends BaseActivity {
    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyrecyclerView;
    @BindView(R.id.title_bar_left_back)
    View titleBarLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Created and filled in initViews, so it is null before that call runs.
     */
    ToolsAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools;
    }

    @Override
    protected void initViews() {
        titleBarLeftBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的工具");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mEasyrecyclerView.setLayoutManager(layoutManager);
        titleBarLeftBack.setVisibility(View.VISIBLE);
        adapter = new ToolsAdapter(this);
        mEasyrecyclerView.setAdapter(adapter);
        // Exactly one empty Tools entry is added, so the list always shows one row.
        Tools tools = new Tools();
        adapter.add(tools);
        // The position is ignored: every row opens BtActivity.
        adapter.setOnItemClickListener(position -> {
            startActivity(new Intent(ToolsActivity.this, BtActivity.class));
        });
    }

    @OnClick({R.id.title_bar_left_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back:
                finish();
                break;
        }
    }
}
