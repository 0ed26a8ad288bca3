/*
 * Gives every screen a shared lifecycle. onCreate sets the subclass layout, may redirect to
 * FlashActivity, tints the status bar on Lollipop and later, binds views with ButterKnife, and
 * then calls initViews followed by initData, so both hooks see bound fields. Starting another
 * screen or finishing plays a slide transition. One stored PermissionCallback links
 * requestPermissions to onRequestPermissionsResult through request code 1. The recycler helpers
 * wire EasyRecyclerView adapters to this activity's empty refresh and load-more callbacks, which
 * subclasses override.
 */
package com.calnelia.accostlearn.activity.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.core.IndexHolder;
import com.calnelia.accostlearn.util.EmojiSpanUtil;
import com.calnelia.accostlearn.util.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * description : 最基础的Activity基类
 * 提供重要的，最基本的功能，如Butterknife注册,
 * 层级切换动画设置, 标题栏颜色设置(5.0+),
 * 权限回调,
 * 与EasyRecyclerView的结合
 */

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnMoreListener,
        RecyclerArrayAdapter.OnNoMoreListener {

    /**
     * Set in onCreate. onDestroy unbinds it, which nulls the bound view fields and detaches their
     * click listeners.
     */
    protected Unbinder unbinder;

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View对象
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected void initData(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout has to be in place before ButterKnife.bind below, because binding looks up
        // views in the content view.
        setContentView(getLayoutId());

        // An index of -1 starts FlashActivity and finishes this screen. The rest of onCreate still
        // runs afterwards, so views are bound and initViews and initData are still called.
        switch (IndexHolder.getInstance().getIndex()){
            case -1:
                redirectToFlash();
                break;
        }

        /*
            Set status bar color onLollipop+.
         */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(getResources().getColor(R.color.title_bar_seat_color));
        }

        // Binding sits between setContentView and initViews, so @BindView fields are non-null when
        // the subclass hooks run. initViews comes first, so adapters it builds exist when initData
        // loads data.
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound fields before releaseResources runs, so overrides of
        // releaseResources cannot use bound views.
        unbinder.unbind();
        releaseResources();
    }

    /**
     * 释放资源，子类按需重写
     */
    protected void releaseResources() {}

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every startActivity from a subclass passes through here, so the new screen slides in
        // from the right while this one slides out to the left.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void finish() {
        // The reverse slide applies to every close, including redirectToFlash and subclass finish
        // overrides that call super.
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * 重定向到Flash，并关闭当前页面
     */
    protected void redirectToFlash(){
        // Goes through this class's startActivity and finish, so any subclass override of finish
        // also runs on redirect.
        startActivity(new Intent(this, FlashActivity.class));
        finish();
    }

    /* ******************************** 权限 ************************************/
    private PermissionCallback permissionCallback;

    /**
     * Only permissions not yet granted are requested, and they use request code 1, which
     * onRequestPermissionsResult matches. The callback is kept in a field, so a second request
     * before the answer replaces it. If everything is already granted, onAllGranted fires at once
     * and no dialog appears. For example, asking for camera and storage with camera already
     * granted requests only storage.
     */
    protected void requestPermissions(String[] permissions, PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }

        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), 1);
        } else {
            if (permissionCallback!= null)
                permissionCallback.onAllGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 is handled. Any other code falls to default and reaches no callback.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    List<String> denied = new ArrayList<>();
                    List<String> granted = new ArrayList<>();
                    // permissions and grantResults are parallel arrays, so index i pairs each
                    // result with its name.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            denied.add(permissions[i]);
                        } else {
                            granted.add(permissions[i]);
                        }
                    }

                    // If every permission is granted, only onAllGranted fires. Otherwise onDenied,
                    // onGranted and onFinished fire in that order, and granted may be an empty
                    // list. An empty grantResults reaches no callback at all.
                    if (denied.isEmpty()) {
                        if (permissionCallback!= null)
                            permissionCallback.onAllGranted();
                    } else {
                        if (permissionCallback!= null){
                            permissionCallback.onDenied(denied);
                            permissionCallback.onGranted(granted);
                            permissionCallback.onFinished();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 为{@link EasyRecyclerView}设置默认的更多视图、没有更多视图以及下拉刷新监听
     * 如果有定制项的需求，请重写该方法
     */
    public void setupRecyclerView(EasyRecyclerView easyRecyclerView) {
        RecyclerView.Adapter adapter = easyRecyclerView.getAdapter();
        if (adapter instanceof RecyclerArrayAdapter) {
            ((RecyclerArrayAdapter) adapter).setMore(R.layout.view_more, this);
            ((RecyclerArrayAdapter) adapter).setNoMore(R.layout.view_nomore, this);
        }
        easyRecyclerView.setRefreshListener(this);
    }

    /**
     * 带刷新特性的加载更多
     * @param easyRecyclerView View
     * @param needRefresh 是否要下拉刷新监听
     */
    public void setupRecyclerViewWithRefresh(EasyRecyclerView easyRecyclerView, boolean needRefresh) {
        RecyclerView.Adapter adapter = easyRecyclerView.getAdapter();
        if (adapter instanceof RecyclerArrayAdapter) {
            ((RecyclerArrayAdapter) adapter).setMore(R.layout.view_more, this);
            ((RecyclerArrayAdapter) adapter).setNoMore(R.layout.view_nomore, this);
        }
        // With needRefresh false the footers are still installed, but pull-to-refresh gets no
        // listener.
        if (needRefresh)
            easyRecyclerView.setRefreshListener(this);
    }

    /**
     * 为EasyRecyclerView 添加 Data , 会执行adapter.notifyDataSetChanged()
     * @param easyRecyclerView view
     * @param data 数据集合
     */
    public void setRecyclerData(EasyRecyclerView easyRecyclerView, Collection data) {
        if(easyRecyclerView == null){
            redirectToFlash();
            return;
        }
        RecyclerView.Adapter adapter = easyRecyclerView.getAdapter();
        // Data is appended, not replaced, so passing the same collection twice shows its items
        // twice. Adapters of other types are left untouched.
        if (adapter instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter eAdapter = (RecyclerArrayAdapter) adapter;
            eAdapter.addAll(data);
            eAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 在recyclerView中头部插入 item, 并刷新列表
     */
    public void prependData(EasyRecyclerView easyRecyclerView, Collection data) {
        // Unlike setRecyclerData, this method skips the type check. Another adapter type throws
        // ClassCastException, and a null view throws NullPointerException.
        RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) easyRecyclerView.getAdapter();
        adapter.insertAll(data, 0);
        adapter.notifyDataSetChanged();
    }

    /*
        列表刷新与更多视图相关的回调，默认空实现，子类按需重写
     */
    @Override
    public void onMoreShow() {

    }

    @Override
    public void onNoMoreShow() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onNoMoreClick() {

    }

    /**
     * 在RecyclerView中添加LineDecoration
     */
    public void addDividerDecoration(EasyRecyclerView recyclerView){
        // The divider size is 12 dp, converted to pixels by EmojiSpanUtil.dpToPx for this
        // activity.
        recyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(Color.parseColor("#f0f0f0"), EmojiSpanUtil.dpToPx(this,12.0F)));
    }
}
