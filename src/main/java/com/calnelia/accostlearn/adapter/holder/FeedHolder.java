/*
 * Binds a Feed to the item_feed row: avatar, name, relative time, GIF-capable content, view,
 * comment and like counts, a photo grid, and a line of clickable liker names. setData fills the
 * views and calls showLikes. It then installs a like-button listener that routes to onLikeChanged.
 * onLikeChanged first edits the Feed's own like list and count, then refreshes the shared adapter
 * so the row rebinds from that changed Feed. Only after that does it send the like to UserCodeApi
 * and report the result by toast. The Feed object is the only state carried between these steps;
 * the holder reads it back on every rebind.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.HomepagerActivity;
import com.calnelia.accostlearn.adapter.FeedImageAdapter;
import com.calnelia.accostlearn.bean.Feed;
import com.calnelia.accostlearn.bean.FeedImg;
import com.calnelia.accostlearn.bean.FeedLike;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.view.GifTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for a feed item with its photos and likes.
 */
public class FeedHolder extends BaseViewHolder<Feed> implements View.OnClickListener {
    /**
     * Created on the constructing thread and handed to infoText.setGifText on every bind.
     */
    private Handler handler = new Handler();
    private TextView userName, timeText, likeCountText,likePeopleText;
    private GifTextView infoText;
    private TextView viewCountText, commentCountText;
    private ImageView profileImage;
    private ShineButton likeButton;
    private GridView photoGridView;
    private View likeWindow;
    Activity activity;
    /**
     * The list's adapter, refreshed after a like toggle so rows redraw from the mutated Feed.
     */
    private RecyclerView.Adapter adapter;

    /**
     * BaseViewHolder inflates item_feed, and each view is looked up once here with $ and reused on
     * every bind.
     */
    public FeedHolder(ViewGroup parent, RecyclerView.Adapter adapter, Activity activity) {
        super(parent, R.layout.item_feed);
        this.activity = activity;
        photoGridView = $(R.id.feed_photo_gridview);
        userName = $(R.id.user_name);
        timeText = $(R.id.feed_time);
        infoText = $(R.id.feed_info);
        viewCountText = $(R.id.feed_view_num);
        commentCountText = $(R.id.feed_comment_num);
        likeCountText = $(R.id.feed_like_num);
        likePeopleText = $(R.id.like_people);
        likeButton = $(R.id.feed_like_sb);
        likeWindow = $(R.id.like_window);

        profileImage = $(R.id.profile_image);
        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Joins liker names with " 、", making each name a blue, non-underlined link to that user's
     * home page. If the total like count exceeds the names shown, a "等N人觉得赞" suffix is appended.
     * Example: likes [A, B] with likeCount 5 gives "A 、B等5人觉得赞". With likeCount 2 it gives just "A
     * 、B". The first entry also sets the like button's checked state.
     */
    private void showLikes(final List<FeedLike> likes, int likeCount) {
        if (likes != null || !likes.isEmpty()) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            final int size = likes.size();
            final int lastIndex = size-1;
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    // Only index 0 is compared with the current user, matching onLikeChanged,
                    // which inserts the user's own like at the front.
                    if(likes.get(0).getUid().equals(UserSession.getUserId())){
                        likeButton.setChecked(true);
                    }else{
                        likeButton.setChecked(false);
                    }

                }
                final SpannableString spannable = new SpannableString(likes.get(i).getName());
                // Captured per iteration so each span opens the home page of its own user.
                final String uid = likes.get(i).getUid();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Starts HomepagerActivity with the liker's uid as the "uid" extra, then
                        // toasts the tapped name.
                        Intent intent = new Intent(getContext(), HomepagerActivity.class);
                        intent.putExtra("uid", uid);
                        getContext().startActivity(intent);
                        MessageUtil.showToast(spannable.toString());
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        // Keeps the default link styling, then overrides underline and colour.
                        super.updateDrawState(textPaint);
                        // 去掉下划线
                        textPaint.setUnderlineText(false);
                        textPaint.setColor(Color.parseColor("#2196f3"));
                    }
                };

// 应用超链接


                spannable.setSpan(clickableSpan, 0,spannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannable);
                // A separator goes between names only; none follows the last one.
                if (i < lastIndex) {
                    builder.append(" 、");
                }
            }
            StringBuffer buffer = new StringBuffer();
            if(likes.size() < likeCount){
                builder.append(buffer.append("等").append(likeCount).append("人觉得赞").toString());
            }
            // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
            likePeopleText.setMovementMethod(LinkMovementMethod.getInstance());
            likePeopleText.setText(builder);
        }
    }

    /**
     * Updates the Feed locally before the server call. Checking creates the list if it is null,
     * puts the current user's like at index 0 and adds one to the count. Unchecking removes the
     * entry at index 0 and subtracts one. Example: count 3, then check gives 4 with the user
     * listed first; uncheck brings it back to 3.
     */
    public void onLikeChanged(View view, boolean checked, final Feed feed) {
        List<FeedLike> likelist = feed.getFeedLikes();
        if (checked) {
            if (likelist == null) {
                likelist = new ArrayList<>();
                feed.setFeedLikes(likelist);
            }
            FeedLike like = new FeedLike();
            like.setUid(UserSession.getUserId());
            like.setName(UserSession.getDisplayName());
            // Index 0 is where showLikes looks, so the button stays checked when the row rebinds.
            likelist.add(0,like);
            feed.setLikeCount(feed.getLikeCount() +1);
        } else {
            if (!ScreenUtil.isListEmpty(likelist)) {
                // Removes whatever sits at index 0, which is where the checked branch put the
                // user's own like.
                likelist.remove(0);
            }
            feed.setLikeCount(feed.getLikeCount() -1);
        }
        // Rebinds every row so this one redraws from the edited like list and count.
        adapter.notifyDataSetChanged();
        // The local change is not reverted on failure or on a non-1 code; only a toast reports the
        // outcome.
        UserCodeApi.setFeedLike(feed.getId() , checked , new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean data) {
                // Code 1 shows the success toast; any other code shows the server's message.
                if (data.getCode() == 1) {
                    MessageUtil.showToast("点赞成功");
                } else {
                    MessageUtil.showToast(data.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                MessageUtil.showToast("点赞失败");
            }

        });

    }


    /**
     * Fills every view from the feed, then replaces the like-button listener with one bound to
     * this feed.
     */
    @Override
    public void setData(final Feed feed) {

        // A null feed only raises a toast, so the views keep whatever the previous bind left in
        // them.
        if (feed == null) {
            MessageUtil.showToast("FeedContentViewHolder说说获取为空");
        }  else {
            ImageLoadUtil.setImageAllUrl(profileImage, feed.getAvatar_url());
            userName.setText(feed.getUsername());
            timeText.setText(DateUtils.toRelativeTime(feed.getCreate_time()));
            infoText.setGifText(handler, feed.getContent(), false);
            viewCountText.setText(Integer.toString(feed.getScanCount()));
            commentCountText.setText(Integer.toString(feed.getCommentCount()));
            likeCountText.setText(Integer.toString(feed.getLikeCount()));

            if (feed.getFeedImgs() != null && !feed.getFeedImgs().isEmpty()) {
                // The images are copied into a new list, so FeedImageAdapter holds its own list
                // rather than the Feed's.
                List<FeedImg> list = new ArrayList<>();
                list.addAll(feed.getFeedImgs());
                FeedImageAdapter layoutAdapter  = new FeedImageAdapter(getContext(),list);
                photoGridView.setAdapter(layoutAdapter);
                photoGridView.invalidate();
                // One image uses one column, two use two, and three or more use three. Example: 5
                // images give 3 columns across two rows.
                switch (feed.getFeedImgs().size()) {
                    case 1:
                        photoGridView.setNumColumns(1);
                        break;
                    case 2:
                        photoGridView.setNumColumns(2);
                        break;
                    default:
                        photoGridView.setNumColumns(3);
                        break;
                }
                photoGridView.setVisibility(View.VISIBLE);
                photoGridView.setClickable(false);
                photoGridView.setPressed(false);
                photoGridView.setEnabled(false);
            } else {
                photoGridView.setVisibility(View.GONE);
            }
            // With no likers the window is hidden and the button is reset to unchecked, clearing
            // state a recycled row may still show.
            if(feed.getFeedLikes() != null && !feed.getFeedLikes().isEmpty()){
                showLikes(feed.getFeedLikes(), feed.getLikeCount());
                likeWindow.setVisibility(View.VISIBLE);
            }else {
                likeWindow.setVisibility(View.GONE);
                likeButton.setChecked(false);
            }
            likeButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, boolean checked) {
                    // With an empty username a check is reverted through setChecked(false, true)
                    // and a login toast is shown. An uncheck does nothing. Neither case reaches
                    // onLikeChanged or the server.
                    if (TextUtils.isEmpty(UserSession.getUsername())) {
                        if (checked) {
                            likeButton.setChecked(false, true);
                            MessageUtil.showToast("请先登录");
                        }
                    } else {
                        onLikeChanged(view,checked,feed);
                    }
                }
            });
        }
    }
}
