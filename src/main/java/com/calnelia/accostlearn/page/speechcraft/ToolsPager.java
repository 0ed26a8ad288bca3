/*
 * The "部落工具" page shows a grid of tool entries backed by the tools list shared with
 * TribeToolsAdapter. initContent attaches the adapter to an empty list and fills it from the
 * stored copy on a background thread. loadData replaces the contents with the server's list. A tap
 * passes the matching entry to onToolClicked, which shows a maintenance notice or opens the screen
 * chosen by activity_type.
 */
package com.calnelia.accostlearn.page.speechcraft;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.activity.expression_templates.ExpressionTemplatesActivity;
import com.calnelia.accostlearn.activity.holdgirl.HoldGirlBookActivity;
import com.calnelia.accostlearn.activity.tools.BtActivity;
import com.calnelia.accostlearn.activity.tools.ForumActivity;
import com.calnelia.accostlearn.activity.tools.ImageBattleActivity;
import com.calnelia.accostlearn.adapter.TribeToolsAdapter;
import com.calnelia.accostlearn.page.BasePage;
import com.calnelia.accostlearn.bean.TribeTools;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.bean.webdata.TribeToolsWebDataBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.api.TribeToolsApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;
import com.calnelia.accostlearn.service.web.utils.WebRequests;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RxUtil;
import com.calnelia.accostlearn.util.ScreenUtil;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class ToolsPager extends BasePage implements View.OnClickListener {
    public GridView toolsGrid;

    /**
     * The adapter displays this same list, so every change is made here and followed by
     * notifyDataSetChanged.
     */
    List<TribeTools> tools;

    TribeToolsAdapter toolsAdapter;

    public ToolsPager(Activity activity) {
        super(activity);
    }

    @Override
    public View createContent() {
        return View.inflate(this.activity, R.layout.pager_conversation, null);
    }

    @Override
    public void initContent() {
        titleView.setText("部落工具");
        toolsGrid = rootView.findViewById(R.id.prologue);
        tools = new ArrayList<>();

        toolsAdapter = new TribeToolsAdapter(this.activity, tools);
        toolsGrid.setAdapter(toolsAdapter);

        toolsAdapter.notifyDataSetChanged();

        loadStoredTools();

        ensureDataLoaded();
        toolsGrid.setOnItemClickListener((parent, view, position, id) -> {
            // Position indexes tools directly, which holds because the grid's adapter shows
            // exactly this list.
            onToolClicked(tools.get(position));
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void loadStoredTools() {
        RxUtil.subscribeOnBackground(new RxUtil.RxCallback<List<TribeTools>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TribeTools>> subscriber) {
                // Stored under a key taken from a string resource, with an empty bean as the
                // default when nothing is saved.
                TribeToolsWebDataBean bean = KeyValueDBService.getData(activity.getString(R.string.tribe_tools_pager_datalist_db), new TribeToolsWebDataBean());
                List<TribeTools> tools = bean.getData();
                // Nothing is emitted for an empty or missing list, so the grid is left unchanged.
                if (ScreenUtil.isListNotEmpty(tools)) {
                    subscriber.onNext(tools);
                }
            }

            @Override
            public void onNext(List<TribeTools> tribeToolsList) {
                // Appends rather than replaces; loadData clears the list before adding the server
                // copy.
                tools.addAll(tribeToolsList);
                toolsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadData() {
        WebRequests.createService(TribeToolsApi.class).getTribeTools().subscribe(new ResultSubscriber<List<TribeTools>>() {
            @Override
            public void onSuccess(List<TribeTools> data) {
                // Existing items are cleared through the adapter before the server list is added,
                // so entries are not duplicated.
                if (!toolsAdapter.isEmpty()) {
                    toolsAdapter.clear();
                }
                tools.addAll(data);
                toolsAdapter.notifyDataSetChanged();
            }
        });
    }

    public void onToolClicked(TribeTools tribeTools) {
        // Status -1 marks a tool under maintenance: a dialog shows its summary, and no screen is
        // opened.
        if (tribeTools.getStatus() == -1) {
            MaterialDialog.Builder attentionDialog = new MaterialDialog.Builder(this.activity);
            attentionDialog.title("维护通知").content(tribeTools.getSummary()).positiveText("确定").show();
        } else {
            Intent intent = null;
            // activity_type 1 to 6 each map to one screen. Type 3 first puts a MiddleWebContent
            // with the tool's url into ObjectCache under "web_content_middle". Any other value
            // toasts a message and leaves intent null, so nothing starts.
            switch (tribeTools.getActivity_type()) {
                case 1:
                    intent = new Intent(this.activity, BtActivity.class);
                    break;
                case 2:
                    intent = new Intent(this.activity, ImageBattleActivity.class);
                    break;
                case 3:
                    ObjectCache.put("web_content_middle", new MiddleWebContent(true, tribeTools.getUrl(), "假装支付"));
                    intent = new Intent(this.activity, WebContentActivity.class);
                    break;
                case 4:
                    intent = new Intent(this.activity, HoldGirlBookActivity.class);
                    break;
                case 5:
                    intent = new Intent(this.activity, ForumActivity.class);
                    break;
                case 6:
                    intent = new Intent(this.activity, ExpressionTemplatesActivity.class);
                    break;
                default:
                    MessageUtil.showToast("话术部落人员努力开发中。。。");
            }

            if (intent != null) {
                this.activity.startActivity(intent);
            }
        }
    }
}
