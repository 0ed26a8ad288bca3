/*
 * Gives each page a shared frame (title, toolbar, top bar and an empty content container) and lets
 * subclasses fill it later. The constructor inflates that frame into rootView. addContent then
 * inserts the subclass's view and calls initContent, once per instance. Because the content sits
 * inside rootView before initContent runs, subclasses can find their own views through rootView.
 * ensureDataLoaded calls loadData at most once.
 */
package com.calnelia.accostlearn.page;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.util.RxUtil;

import io.reactivex.ObservableEmitter;

public abstract class BasePage {
    public View rootView;
    protected Activity activity;
    protected Toolbar toolbar;
    protected TextView titleView;
    private FrameLayout contentContainer;//存放每个page的内容
    private LinearLayout topBarLayout;//不同页面的topbar
    private boolean contentAdded = false;//标志 child是否添加进来
    private boolean dataLoaded = false;//标志 数据是否加载

    public BasePage(Activity activity) {
        this.activity = activity;
        rootView = createRootView();
    }

    private View createRootView() {
        View view = View.inflate(activity, R.layout.pager_base, null);
        titleView = view.findViewById(R.id.tv_title);
        contentContainer = view.findViewById(R.id.fl_content);
        topBarLayout = view.findViewById(R.id.hideTopBarLL);
        toolbar = view.findViewById(R.id.toolbar);
        return view;
    }

    public void addContent() {
        if (!contentAdded) {//添加了，就不添加了
            // Nothing is emitted; subscribe only completes the emitter, and the content is built
            // in onComplete, so createContent always runs before initContent.
            RxUtil.subscribeOnBackground(new RxUtil.RxCallback<Object>() {
                @Override
                public void onComplete() {
                    contentContainer.addView(createContent());
                    initContent();
                }

                @Override
                public void subscribe(ObservableEmitter<Object> emitter) {
                    emitter.onComplete();
                }
            });
            // The flag is set when the call is made, not inside the callback, so a second call
            // made before onComplete has run still adds nothing.
            contentAdded = true;
        }
    }

    public void onPageSelected(int pageId) {
    }

    /**
     * 子类中,不同page进行传值.
     *
     * @param pageId 需要传给哪个page的id
     * @param data   传递的数据
     */
    public void selectPage(int pageId, Object data) {
    }

    /**
     * 留个初始化, 给子类用.
     */
    protected abstract View createContent();

    protected abstract void initContent();

    public abstract void loadData();

    /**
     * 加载数据.
     */
    public synchronized void ensureDataLoaded() {
        if (!dataLoaded) {
            // The flag is set before loadData runs, so a loadData that throws is not retried.
            // Being synchronized stops two threads from both passing the check.
            dataLoaded = true;
            loadData();
        }
    }
}
