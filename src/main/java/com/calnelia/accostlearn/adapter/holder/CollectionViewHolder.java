/*
 * Shows one saved item in the user's collection list as a swipeable row and acts on it. setData
 * fills the content text and a clickable info line through bindContent, restores the row's swipe
 * state from the item's openDeleteBtn flag, and wires two click targets: the panel revealed by
 * swiping calls cancelCollection, and the content area calls openCollectionContent. The item's
 * numeric type decides the label and text setup in bindContent and the screen opened on tap. Only
 * type 1 gets the expand arrow, whose clicks run toggleExpand through the shared expanded flag.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.xiaokun.dialogtiplib.dialog_tip.TipLoadDialog;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.ArticleContentActivity;
import com.calnelia.accostlearn.activity.FeedContentActivity;
import com.calnelia.accostlearn.activity.HomepagerActivity;
import com.calnelia.accostlearn.adapter.CollectionAdapter;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.Collection;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.ExpandTextUtils;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.SpannableUtil;
import com.calnelia.accostlearn.util.touch.LinkTouchListener;

import java.util.HashMap;
import java.util.Map;

public class CollectionViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<Collection> {
    public final int viewType = 1;
    /**
     * Whether the type 1 content is currently shown in full; toggleExpand reads it to pick the
     * direction and then flips it.
     */
    boolean expanded = false;
    /**
     * Host used to start the detail screens in openCollectionContent, so a result from the article
     * screen is delivered to this activity.
     */
    Activity activity;
    SwipeLayout swipeLayout;
    View bottomWrapper;
    View contentLayout;
    private TextView contentText;
    private ImageView expandArrow;
    private TextView infoText;


    public CollectionViewHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.item_collection);
        contentText = $(R.id.content_tv);
        infoText = $(R.id.info_tv);
        expandArrow = $(R.id.collection_down_iv);
        swipeLayout = $(R.id.swipeLayout);
        contentLayout = $(R.id.content_cl);
        // PullOut makes the bottom wrapper slide in beside the content, and registering it on the
        // right edge means a leftward swipe reveals it.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        bottomWrapper = $(R.id.bottom_wrapper);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, bottomWrapper);
        this.activity = activity;
    }

    /**
     * Wraps the whole name in one ClickableSpan drawn in the given hex color without underline; a
     * tap opens HomepagerActivity with the uid as the "uid" extra. The color goes through
     * Color.parseColor, which throws on a malformed string.
     */
    private SpannableString makeUserSpan(String name, String color, String uid) {
        SpannableString userSpan = new SpannableString(name);
        userSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor(color));
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), HomepagerActivity.class);
                intent.putExtra("uid", uid);
                getContext().startActivity(intent);
            }
        }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return userSpan;
    }

    /**
     * Builds the info line as name, separator, type label, separator, then the formatted save day
     * followed by 收藏, e.g. "name • 话术 • day收藏", and sets the content text by type. Types other
     * than 1, 2, 4 and 6 add no label and leave the content text and arrow as they were.
     */
    private void bindContent(Collection collection) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(makeUserSpan(collection.getFrom_username(), "#888888", collection.getUid()));
        ssb.append(" • ");
        switch (collection.getType()) {

            case 1: // 1. 话术
                ssb.append("话术");
                // Type 1 content is built as copyable lines by SpannableUtil, so it needs a
                // link-aware movement method and touch listener; setFocusable(false) comes after
                // because setting a movement method can make the TextView focusable.
                contentText.setMovementMethod(com.zzhoujay.richtext.ext.LongClickableLinkMovementMethod.getInstance());
                contentText.setOnTouchListener(new LinkTouchListener());
                contentText.setFocusable(false);
                contentText.setText(SpannableUtil.createCopyableTextLines(collection.getContent()));
                showExpandArrow();
                break;
            case 6: // 6. 爱情
                ssb.append("恋爱心得");
                // INVISIBLE rather than GONE keeps the arrow's space in the layout while hiding
                // it.
                expandArrow.setVisibility(View.INVISIBLE);
                contentText.setText(collection.getContent());
                break;
            case 2: // 2. 聊天
                ssb.append("聊天记录");
                expandArrow.setVisibility(View.INVISIBLE);
                contentText.setText(collection.getContent());
                break;
            case 4:
                ssb.append("圈子");
                expandArrow.setVisibility(View.INVISIBLE);
                contentText.setText(collection.getContent());
                break;
        }
        ssb.append(" • ");
        ssb.append(DateUtils.formatDay(collection.getCreate_time()));
        ssb.append("收藏");
        // LinkMovementMethod is what lets the ClickableSpan on the user name receive taps.
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
        infoText.setText(ssb);
    }

    /**
     * Tints the down arrow gray before showing it and routes arrow clicks to toggleExpand; it runs
     * on every type 1 bind, so the listener is replaced each time.
     */
    private void showExpandArrow() {
        expandArrow.setVisibility(View.VISIBLE);
        Drawable arrow = getContext().getResources().getDrawable(R.drawable.tool_down);
        arrow = me.majiajie.pagerbottomtabstrip.internal.Utils.tinting(arrow, Color.parseColor("#888888"));
        expandArrow.setImageDrawable(arrow);
        expandArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand();
            }
        });
    }

    /**
     * Collapsing limits the text to two lines and expanding lifts the limit to Integer.MAX_VALUE;
     * each path also plays the matching arrow animation before expanded is flipped.
     */
    private void toggleExpand() {
        if (expanded) {
            collapseContent();
            ExpandTextUtils.setMaxLines(contentText, 2);
        } else {
            expandContent();
            ExpandTextUtils.setMaxLines(contentText, Integer.MAX_VALUE);
        }
        expanded = !expanded;
    }


    @Override
    public void setData(Collection collection) {
        super.setData(collection);
        bindContent(collection);
        // The open state lives on the bean rather than the holder, so a recycled holder shows the
        // swipe panel open only for an item that was left open.
        if (collection.isOpenDeleteBtn()) {
            swipeLayout.open();
        } else {
            swipeLayout.close();
        }
        // Only onOpen and onClose act: they record the final swipe state back into the item so the
        // next bind restores it.
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                collection.setOpenDeleteBtn(true);
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                collection.setOpenDeleteBtn(false);
            }
        });

        bottomWrapper.setOnClickListener(view -> cancelCollection(collection));
        contentLayout.setOnClickListener(view -> openCollectionContent(collection));
    }

    /**
     * Sends the collection id, its type and a fixed status_id to UserCodeApi.addToCollection. On
     * result code 1 it shows a success tip and removes the item from the owning adapter when that
     * adapter is a CollectionAdapter; any other code shows a failure tip and the row stays.
     */
    public void cancelCollection(Collection collection) {
        Map<String, Object> params = new HashMap<>();
        params.put("collection_id", collection.getCollection_id());
        params.put("type", collection.getType());
        params.put("status_id", 13);
        UserCodeApi.addToCollection(params, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean result) {
                if (result.getCode() == 1) {
                    new TipLoadDialog(getContext(), "取消收藏成功", TipLoadDialog.ICON_TYPE_SUCCESS).show();
                    RecyclerView.Adapter adapter = getOwnerAdapter();
                    if (adapter instanceof CollectionAdapter) {
                        ((CollectionAdapter) adapter).remove(collection);
                    }
                } else {
                    new TipLoadDialog(getContext(), "收藏失败，请稍后再试", TipLoadDialog.ICON_TYPE_FAIL).show();
                }
            }
        });
    }

    /**
     * Types 2 and 6 open ArticleContentActivity for result with request code 1, handing over an
     * Article built from the item through ObjectCache under "article" instead of intent extras;
     * type 4 opens FeedContentActivity with the id as "feed_id". Type 1 and any other type do
     * nothing here.
     */
    public void openCollectionContent(Collection collection) {
        switch (collection.getType()) {
            case 2: // 2. 聊天,
            case 6: // 6. 爱情
                Intent intent = new Intent(activity, ArticleContentActivity.class);
                Article article = new Article();
                article.setId(collection.getCollection_id());
                article.setTitle(collection.getContent());
                article.setTableType(collection.getType());
                ObjectCache.put("article", article);
                activity.startActivityForResult(intent, 1);
                break;
            case 4: // 圈子
                Intent feedIntent = new Intent(activity, FeedContentActivity.class);
                feedIntent.putExtra("feed_id", collection.getCollection_id());
                activity.startActivity(feedIntent);
                break;
        }
    }

    /**
     * Only animates the arrow; the line limit is changed separately in toggleExpand.
     */
    public void expandContent() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.tool_expands);
        expandArrow.startAnimation(anim);
    }

    public void collapseContent() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.tool_expands_back);
        expandArrow.startAnimation(anim);
    }
}
