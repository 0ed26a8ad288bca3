/*
 * Shows one feed post as a header above a paged comment list, and lets the user like, collect,
 * comment on and reply to it. The feed comes from ObjectCache under "feed_content", or, when only
 * a "feed_id" extra is given, from findFeeds; in both cases setupListView adds the header before
 * any comments are added. Further comment pages load through loadCommentPage when the load-more
 * footer shows, and pageNum advances after each non-empty page. Reply requests arrive as
 * FeedCommentUser events on the main thread; they set replyTarget and open the bottom input
 * dialog. sendComment posts the text and then patches the local lists and counters instead of
 * reloading.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.FeedCommentAdapter;
import com.calnelia.accostlearn.adapter.FeedImageAdapter;
import com.calnelia.accostlearn.adapter.holder.FeedCommentViewHolder;
import com.calnelia.accostlearn.bean.Feed;
import com.calnelia.accostlearn.bean.FeedComment;
import com.calnelia.accostlearn.bean.FeedCommentUser;
import com.calnelia.accostlearn.bean.FeedImg;
import com.calnelia.accostlearn.bean.FeedLike;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.fragment.ChatEmotionView;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.EmojiInputHelper;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.KeyboardUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.RecyclerScrollTracker;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.view.EmotionInputDetector;
import com.calnelia.accostlearn.view.GifTextView;
import com.calnelia.accostlearn.view.MyGridView;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the EasyRecyclerView refresh and load-more callbacks and the comment holder's click
 * callback, so the adapter and the view holders call back into this activity.
 */
public class FeedContentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnMoreListener, com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnNoMoreListener, FeedCommentViewHolder.CommentClickListener {

    @BindView(R.id.feed_comment_recyclerView)
    EasyRecyclerView mRecyclerView;
    /**
     * The post on display. It is null until ObjectCache or findFeeds supplies it, and most methods
     * dereference it unchecked, so they rely on it being set first.
     */
    Feed feed;

    @BindView(R.id.comment_count_tv)
    AppCompatTextView commentCountTv;

    @BindView(R.id.tv_title)
    TextView titleTv;

    /**
     * Bound inside the input dialog's bindView, so it stays null until showCommentInput has run;
     * MessageSendEventBus checks for that before using it.
     */
    AppCompatEditText commentInput;

    /**
     * Created in setupListView; onClick reads its scroll offset to work out how far to scroll.
     */
    RecyclerScrollTracker scrollTracker;
    /**
     * Lives in the header view and is assigned when the header's onCreateView runs, like
     * likeCountTv below.
     */
    TextView commentNumTv;
    TextView likeCountTv;

    /**
     * Row that holds the liker names; it is hidden whenever the feed has no likes.
     */
    View likeWindow;
    TextView likePeopleTv;

    /**
     * The header like button and the bottom-bar like button both call toggleLike, which keeps the
     * two in the same checked state.
     */
    ShineButton feedLikeButton;
    ShineButton collectionButton;
    ShineButton commentLikeButton;

    private EmotionInputDetector emotionPopup;
    /**
     * Created on the first showCommentInput call and reused afterwards.
     */
    me.shaohui.bottomdialog.BottomDialog inputDialog;
    EmojiInputHelper emotionHelper;
    /**
     * Read from the "page_index" extra and handed back as "page2_index" by finishWithResult.
     */
    int pageIndex = 0;

    private FeedCommentAdapter commentAdapter;
    /**
     * Next comment page to request, starting at 1; it grows only after a successful, non-empty
     * page.
     */
    private int pageNum = 1;
    /**
     * A page with fewer comments than this is treated as the last one and stops load-more.
     */
    private int pageSize = 10;
    /**
     * Comment or user being replied to; null means a top-level comment on the feed. It is cleared
     * after a successful send.
     */
    FeedCommentUser replyTarget;
    /**
     * Measured header height, captured in onBindView; onClick uses it as the distance to the first
     * comment.
     */
    int headerHeight = 0;
    /**
     * Flipped on each tap of the comment-count bar: true means the next tap scrolls down past the
     * header, false means it scrolls back to the top.
     */
    private boolean commentListExpanded = true;
    /**
     * Set by a reply event so the next dialog bind shows the reply hint; bindView resets it once
     * used.
     */
    boolean replyHintPending = false;

    /**
     * Applies a like or unlike optimistically: it sends the request, then changes the local list
     * and count at once without waiting for the reply. Liking puts the current user at index 0 and
     * adds one to the count. Unliking removes whatever entry is at index 0 and subtracts one. For
     * example, a count of 5 becomes 6 on like and goes back to 5 on unlike.
     */
    private void toggleLike(Boolean liked) {
        List<FeedLike> feedLikes = feed.getFeedLikes();
        // The new list is stored on the feed so that showLikes reads the same list this method
        // changes.
        if (feedLikes == null) {
            feedLikes = new ArrayList<>();
            feed.setFeedLikes(feedLikes);
        }
        requestLike(liked);
        if (liked) {
            FeedLike newLike = new FeedLike();
            newLike.setName(UserSession.getNickname());
            newLike.setUid(UserSession.getUid());
            feedLikes.add(0, newLike);
            feed.setLikeCount(feed.getLikeCount() + 1);
        } else {
            if (!ScreenUtil.isListEmpty(feedLikes)) {
                feedLikes.remove(0);
            }
            feed.setLikeCount(feed.getLikeCount() - 1);
        }

        // Each button is set only when its state differs, so the button that was just tapped is
        // left as it is.
        if (feedLikeButton.isChecked() != liked) {
            feedLikeButton.setChecked(liked);
        }

        if (commentLikeButton.isChecked() != liked) {
            commentLikeButton.setChecked(liked);
        }
        likeCountTv.setText(Integer.toString(feed.getLikeCount()));
        // Passing false keeps showLikes from resetting the buttons from the first liker.
        showLikes(false);
    }

    /**
     * Draws the liker names as blue, non-underlined clickable spans joined by " 、"; each span
     * opens HomepagerActivity for that liker's uid. With newButton true, it also sets both like
     * buttons from whether the first liker is the current user. If likeCount is larger than the
     * number of names held, it appends the "等N人觉得赞" suffix; for example, names A and B with a
     * count of 5 give "A 、B等5人觉得赞". A null or empty list hides the row and only refreshes the
     * count.
     */
    private void showLikes(boolean newButton) {
        List<FeedLike> likes = feed.getFeedLikes();
        if (likes != null && !likes.isEmpty()) {
            if (likeWindow.getVisibility() != View.VISIBLE) {
                likeWindow.setVisibility(View.VISIBLE);
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            int i = 0;
            int numberOfLikes = likes.size();
            final int lastIndex = numberOfLikes - 1;
            for (; i < numberOfLikes; i++) {
                if (i == 0 && newButton) {
                    // The first liker's uid must be non-null here, because equals is called on it.
                    if (likes.get(0).getUid().equals(UserSession.getUid())) {
                        feedLikeButton.setChecked(true);
                        commentLikeButton.setChecked(true);
                    } else {
                        feedLikeButton.setChecked(false);
                        commentLikeButton.setChecked(false);
                    }
                }

                final SpannableString spannable = new SpannableString(likes.get(i).getName());
                // Captured per iteration, so each span opens its own user rather than the last
                // one.
                final String uid = likes.get(i).getUid();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View tv) {
                        Intent intent = new Intent(FeedContentActivity.this, HomepagerActivity.class);
                        intent.putExtra("uid", uid);
                        FeedContentActivity.this.startActivity(intent);
                        MessageUtil.showToast(spannable.toString());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#2196f3"));
                    }
                }, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssb.append(spannable);
                if (i < lastIndex) {
                    ssb.append(" 、");
                }
            }

            int likeCount = feed.getLikeCount();
            StringBuffer sb = new StringBuffer();
            // The suffix appears only when fewer names are held than the count; an equal list
            // shows the names alone.
            if (likes.size() < likeCount) {
                ssb.append(sb.append("等").append(likeCount).append("人觉得赞").toString());
            }
            // ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
            likePeopleTv.setMovementMethod(LinkMovementMethod.getInstance());
            likePeopleTv.setText(ssb);
        } else {
            likeWindow.setVisibility(View.GONE);
            likeCountTv.setText(Integer.toString(feed.getLikeCount()));
        }
    }

    /**
     * Posts the text from the dialog's input field. When replyTarget is null, is not a comment, or
     * has no comment id, the post is a top-level comment keyed by feed_id. Otherwise it is keyed
     * by comment_id, and to_uid is added when the target is not the parent comment itself. On
     * success, the returned comment is filled with the local text and username and inserted into
     * the list without a reload.
     */
    private void sendComment(final String replyToName) {
        // When the user is not logged in, only a toast is shown and the typed text is kept.
        if (UserSession.getUser() == null) {
            MessageUtil.showToast("请先登录！");
        } else {
            final String content = ((EditText) inputDialog.getView().findViewById(R.id.input_comment_tv)).getText().toString();
            if (TextUtils.isEmpty(content)) {
                MessageUtil.showToast("评论内容不能为空！");
            } else {
                Map params = new HashMap();
                Log.i("testtest", replyToName);
                if(replyTarget == null || !replyTarget.isComment() || replyTarget.getCommentId() == null) {
                    params.put("feed_id", feed.getId());
                } else {
                    params.put("comment_id",this.replyTarget.getCommentId());
                    if(!this.replyTarget.isCommentParent()) {
                        params.put("to_uid", this.replyTarget.getUid());
                    }
                }
                params.put("content", content);
                // The input is cleared, the default hint restored and the dialog dismissed before
                // the request goes out, so a failed send leaves the input empty.
                if (inputDialog != null) {
                    commentInput.getText().clear();
                    commentInput.setHint(R.string.comment_edit_hint);
                    inputDialog.dismiss();
                }

                UserCodeApi.addFeedComment(params, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
                    @Override
                    public void onSuccess(UserCodeJsonBean userCodeBean) {
                        boolean isParentComment;
                        // A code of 1 is the success signal here, as in the other callbacks.
                        if (userCodeBean.getCode() == 1) {
                            FeedComment feed_comment = userCodeBean.getData().getFeed_comment();
                            if (feed_comment != null) {
                                feed_comment.setContent(content);
                                feed_comment.setFrom_username(UserSession.getUsername());
                                // A non-null comment_id in the response marks a reply. It is
                                // matched against the ids of the loaded top-level comments. If no
                                // loaded comment matches, the reply is not shown locally, but the
                                // feed's comment count below still goes up.
                                if (feed_comment.getComment_id() != null) {
                                    List<FeedComment> comments = commentAdapter.getAllData();
                                    String commentID = feed_comment.getComment_id();
                                    // An empty id returns at once, which skips the count update,
                                    // the replyTarget reset and the success toast.
                                    if (TextUtils.isEmpty(commentID)) {
                                        return;
                                    }

                                    // find the parent comment this reply belongs to
                                    Iterator iterator = comments.iterator();
                                    FeedComment parentComment = null;
                                    while (iterator.hasNext()) {
                                        FeedComment candidate = (FeedComment) iterator.next();
                                        if (commentID.equals(candidate.getId())) {
                                            parentComment = candidate;
                                            break;
                                        }
                                    }

                                    isParentComment = parentComment != null;
                                    if (isParentComment) {
                                        // Uses the name captured when publish was tapped, not the
                                        // current replyTarget.
                                        feed_comment.setTo_username(replyToName);
                                        List<FeedComment> list_feedComment = parentComment.getFeedCommentList();
                                        if (list_feedComment == null) {
                                            list_feedComment = new ArrayList();
                                            parentComment.setFeedCommentList(list_feedComment);
                                        }

                                        feed_comment.setCreate_time("刚刚");
                                        // The newest reply goes to the front of the parent's
                                        // sub-list, and the parent's own reply count goes up by
                                        // one.
                                        list_feedComment.add(0, feed_comment);
                                        parentComment.setComment_count(parentComment.getComment_count() + 1);
                                    }
                                } else {
                                    // A top-level comment starts with zero reply and like counts
                                    // and the current user's avatar, and goes to position 0 of the
                                    // adapter, above older comments.
                                    feed_comment.setCreate_time("刚刚");
                                    feed_comment.setComment_count(0);
                                    feed_comment.setLike_count(0);
                                    feed_comment.setAvatar_url(UserSession.getAvatarUrl());
                                    commentAdapter.insert(feed_comment, 0);
                                }

                                // Both kinds of comment add one to the feed-wide count, which is
                                // shown in both the header and the bar; for example, 8 becomes 9.
                                int commentCount = feed.getCommentCount() + 1;
                                feed.setCommentCount(commentCount);
                                String countText = Integer.toString(commentCount);
                                commentNumTv.setText(countText);
                                commentCountTv.setText(countText);
                                // A full refresh is used so that a changed reply sub-list inside
                                // an existing item is redrawn too.
                                commentAdapter.notifyDataSetChanged();
                            }

                            // Reset after any code-1 response, even one without a comment, so the
                            // next send is top-level unless a new reply event arrives.
                            replyTarget =null;
                            KeyboardUtil.hideKeyboard(FeedContentActivity.this);
                            MessageUtil.showToast("评论成功");
                        } else {
                            MessageUtil.showToast("评论失败");
                        }

                    }
                });
            }
        }
    }

    /**
     * Sends the like or unlike and only shows a toast with the outcome; the local state set by
     * toggleLike stays as it is either way.
     */
    private void requestLike(boolean liked) {
        UserCodeApi.setFeedLike(feed.getId(), liked, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean userCodeBean) {
                if (userCodeBean.getCode() == 1) {
                    MessageUtil.showToast("点赞成功");
                } else {
                    MessageUtil.showToast(userCodeBean.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                MessageUtil.showToast("点赞失败");
            }
        });
    }

    /**
     * Adds the header item that draws the feed itself, then wires the bottom-bar like and
     * collection buttons. The header's views are looked up in onCreateView, which is where
     * commentNumTv, likeCountTv, likeWindow, likePeopleTv and feedLikeButton get assigned. Code
     * that touches those fields depends on the header having been created.
     */
    private void setupListView() {
        com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.ItemView headerProvider =
                new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.ItemView() {

                    @Override
                    public View onCreateView(ViewGroup viewGroup) {
                        View view = View.inflate(FeedContentActivity.this, R.layout.item_feed_content_header, null);
                        TextView userNameTv = view.findViewById(R.id.user_name);
                        TextView feedTimeTv = view.findViewById(R.id.feed_time);
                        TextView viewNumTv = view.findViewById(R.id.feed_view_num);
                        commentNumTv = view.findViewById(R.id.feed_comment_num);
                        likeCountTv = view.findViewById(R.id.feed_like_num);
                        ImageView feed_avatar_iv = view.findViewById(R.id.profile_image);
                        likeWindow = view.findViewById(R.id.like_window);
                        MyGridView feed_image_view = view.findViewById(R.id.feed_photo_gridview);
                        List<FeedLike> likes = feed.getFeedLikes();
                        likePeopleTv = likeWindow.findViewById(R.id.like_people);
                        feedLikeButton = view.findViewById(R.id.feed_like_sb);
                        ImageLoadUtil.setImageAllUrl(feed_avatar_iv, feed.getAvatar_url());
                        // Hidden early for an empty list; showLikes below also hides it in that
                        // case.
                        if (likes == null || likes.isEmpty()) {
                            likeWindow.setVisibility(View.GONE);
                        }

                        feedTimeTv.setText(DateUtils.toRelativeTime(feed.getCreate_time()));
                        userNameTv.setText(feed.getUsername());
                        viewNumTv.setText(Integer.toString(feed.getScanCount()));
                        String comment_num_str = Integer.toString(feed.getCommentCount());
                        commentNumTv.setText(comment_num_str);
                        commentCountTv.setText(comment_num_str);
                        likeCountTv.setText(Integer.toString(feed.getLikeCount()));
                        // Passing true also sets both like buttons from the first liker, so the
                        // page opens showing whether the user already likes the post.
                        showLikes(true);
                        GifTextView feed_content_tv = view.findViewById(R.id.feed_info);
                        feed_content_tv.setGifText(new Handler(), feed.getContent(), true);
                        List<FeedImg> feedImgs = feed.getFeedImgs();
                        // The listener is attached after showLikes has set the initial checked
                        // state.
                        feedLikeButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(View view, boolean checked) {
                                toggleLike(checked);
                            }
                        });
                        if (!ScreenUtil.isListEmpty(feedImgs)) {
                            // One image gets one column, two get two, and three or more get three;
                            // for example, four images fill two rows of three columns.
                            switch (feedImgs.size()) {
                                case 1:
                                    feed_image_view.setNumColumns(1);
                                    break;
                                case 2:
                                    feed_image_view.setNumColumns(2);
                                    break;
                                default:
                                    feed_image_view.setNumColumns(3);
                                    break;
                            }
                            FeedImageAdapter imageAdapter = new FeedImageAdapter(FeedContentActivity.this, feedImgs);
                            feed_image_view.setAdapter(imageAdapter);
                            feed_image_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Builds the full URL list so the preview can page through
                                    // every image, opening at the tapped position. Paths not
                                    // starting with "http" go through ImageLoadUtil.toAbsoluteUrl.
                                    ArrayList<String> imageUrls = new ArrayList();
                                    Iterator iterator = feed.getFeedImgs().iterator();
                                    while (iterator.hasNext()) {
                                        FeedImg img = (FeedImg) iterator.next();
                                        String url = img.getImg_url();
                                        if (!url.startsWith("http") && !url.startsWith("https")) {
                                            url = ImageLoadUtil.toAbsoluteUrl(url);
                                        }
                                        imageUrls.add(url);
                                    }

                                    me.iwf.photopicker.PhotoPreview.builder().setPhotos(imageUrls).setCurrentItem(position).setShowDeleteButton(false).start(FeedContentActivity.this);
                                }
                            });
                        } else {
                            feed_image_view.setVisibility(View.GONE);
                        }

                        return view;
                    }

                    @Override
                    public void onBindView(View view) {
                        // Recorded on each bind so onClick scrolls by the header's current height.
                        headerHeight = view.getMeasuredHeight();
                    }
                };
        commentAdapter.addHeader(headerProvider);
        // The tracker attaches to the inner RecyclerView to follow its scroll offset.
        scrollTracker = (new RecyclerScrollTracker()).createFor(this.mRecyclerView.getRecyclerView());
        commentLikeButton = findViewById(R.id.comment_like_sb);
        collectionButton = findViewById(R.id.comment_collection_sb);
        // The value is a Boolean, and null counts as not collected.
        Boolean collection = feed.getCollection();
        if(collection != null && collection) {
            collectionButton.setChecked(true);
        } else {
            collectionButton.setChecked(false);
        }
        commentLikeButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(View view, boolean checked) {
                toggleLike(checked);
            }
        });
        collectionButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(View view, boolean checked) {
                // The local flag is changed before the request, and 12 or 13 is passed on as the
                // status_id.
                feed.setCollection(checked);
                if(checked) {
                    collectFeed(12);
                } else {
                    collectFeed(13);
                }
            }
        });
    }

    /**
     * The first call creates the bottom dialog, and its bindView wires the emoji panel, the
     * character counter, the publish button and the reply hint. Later calls dismiss and show the
     * same dialog again.
     */
    private void showCommentInput() {
        if (inputDialog == null) {
            inputDialog = (me.shaohui.bottomdialog.BottomDialog) me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager())
                    .setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View view) {
                            RelativeLayout emotionLayout = view.findViewById(R.id.emotion_layout);
                            ChatEmotionView emotionView = new ChatEmotionView(FeedContentActivity.this);
                            emotionLayout.addView(emotionView.rootView);
                            if (emotionHelper == null) {
                                emotionHelper = EmojiInputHelper.getInstance();
                            }
                            // emotionHelper is a shared instance pointed at this input field;
                            // onDestroy releases it.
                            emotionHelper.setEditText((EditText) view.findViewById(R.id.input_comment_tv));

                            commentInput = view.findViewById(R.id.input_comment_tv);
                            final TextView inputNumTv = view.findViewById(R.id.comment_input_num_acv);
                            final TextView publishTv = view.findViewById(R.id.input_comment_publish_tv);
                            commentInput.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    StringBuffer sb = new StringBuffer();
                                    int len = s.toString().length();
                                    // The counter reads, for example, "7/100" for seven
                                    // characters. It only displays the length and does not limit
                                    // the input.
                                    inputNumTv.setText(sb.append(len).append("/100").toString());
                                    // The publish button switches to its active drawable and white
                                    // text for any non-empty input, and back to the idle style
                                    // when the input is empty.
                                    if (len > 0) {
                                        publishTv.setBackgroundResource(R.drawable.edit_comment_input_bg_ing);
                                        publishTv.setTextColor(getResources().getColor(R.color.white));
                                    } else {
                                        publishTv.setBackgroundResource(R.drawable.edit_comment_input_bg);
                                        publishTv.setTextColor(getResources().getColor(R.color.input_comment_tv_color));
                                    }
                                    // Keeps the cursor at the end after every change, such as an
                                    // inserted emoji.
                                    commentInput.setSelection(commentInput.getText().length());
                                }
                            });
                            emotionPopup = EmotionInputDetector.create(FeedContentActivity.this)
                                    .bindEditText(commentInput)
                                    .bindPanel(emotionLayout)
                                    .bindEmotionButton(view.findViewById(R.id.emotion_iv))
                                    .initSoftInputMode();
                            publishTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The reply name is captured at tap time, and is an empty
                                    // string when not replying.
                                    String replyToName = replyTarget != null ? replyTarget.getUsername() : "";
                                    sendComment(replyToName);
                                }
                            });
                            // The reply hint appears only when a reply event asked for it. Any
                            // other leftover replyTarget is dropped, so the send goes out as a
                            // top-level comment.
                            if (replyTarget != null && replyHintPending) {
                                StringBuilder hintBuilder = new StringBuilder();
                                commentInput.setHint(hintBuilder.append("回复").append(replyTarget.getUsername()).append(":"));
                                replyHintPending = false;
                            } else if (replyTarget != null) {
                                replyTarget = null;
                            }

                            // The keyboard is toggled 100 ms after binding rather than
                            // immediately.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    KeyboardUtil.toggleKeyboard(FeedContentActivity.this);
                                }
                            }, 100L);
                        }
                    })
                    .setLayoutRes(R.layout.layout_input_comment)
                    .setDimAmount(0.15f)
                    .setCancelOutside(true)
                    .setTag("BottomDialog")
                    .show();
        } else {
            inputDialog.dismiss();
            inputDialog.show();
        }
    }

    /**
     * Receives FeedCommentUser events on the main thread. For a comment, it marks the reply hint
     * as pending and opens the input dialog. Otherwise it resets the hint if the input exists and
     * opens that user's homepage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageSendEventBus(FeedCommentUser feedCommentUser) {
        this.replyTarget = feedCommentUser;
        if (feedCommentUser.isComment()) {
            this.replyHintPending = true;
            this.showCommentInput();
        } else {
            if (commentInput != null) {
                this.commentInput.setHint(R.string.comment_edit_hint);
            }

            Intent intent = new Intent(this, HomepagerActivity.class);
            intent.putExtra("uid", feedCommentUser.getUid());
            this.startActivity(intent);
            MessageUtil.showToast("进入个人空间");
        }

    }

    /**
     * Registers the more and no-more footer layouts with this activity as listener, so onMoreShow
     * fires when the footer scrolls into view. Pull-to-refresh is routed to onRefresh.
     */
    public void setupLoadMore(com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter adapter) {
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore, this);
        mRecyclerView.setRefreshListener(this);
    }

    @Override
    public void onCommentClick(final FeedComment comment) {
        MessageUtil.showToast("查看更多");
        Intent intent = new Intent(FeedContentActivity.this, CommentDetailActivity.class);
        comment.setFeed_id(feed.getId());
        ObjectCache.put("feed_parent_comment", comment);
        startActivityForResult(intent, 10001);
    }

    /**
     * Used when only a feed id is known: fetches the feed together with its first page of
     * comments, stores the feed, builds the header and adds the comments. It applies the same
     * paging rules as loadCommentPage.
     */
    public void loadComments(String feedId) {
        UserCodeApi.findFeeds(feedId, pageNum, pageSize, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean userCodeBean) {
                if (userCodeBean.getCode() == 1 && userCodeBean.getData() != null) {
                    FeedContentActivity.this.feed = userCodeBean.getData().getFeed();
                    if (FeedContentActivity.this.feed != null) {
                        setupListView();
                        List<FeedComment> comments = feed.getFeedCommentList();
                        if (comments != null && !comments.isEmpty()) {
                            addComments(comments);
                            // If the adapter is still empty after adding, a blank FeedComment is
                            // added and loading is paused.
                            if (commentAdapter.getAllData().isEmpty()) {
                                commentAdapter.add(new FeedComment());
                                commentAdapter.pauseMore();
                            } else if (comments.size() < pageSize) {
                                commentAdapter.stopMore();
                            }
                            pageNum = pageNum + 1;
                        } else {
                            commentAdapter.pauseMore();
                        }
                    }
                }
            }
        });
    }

    public void addComments(List<FeedComment> newComments) {
        commentAdapter.addAll(newComments);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreClick() {

    }

    public void collectFeed(int statusId) {
        if(UserSession.getUser() == null) {
            MessageUtil.showToast("请登录后再收藏");
            return;
        }
        Map params =new HashMap();
        if(feed != null) {
            params.put("collection_id", feed.getId());
        }
        params.put("type", 4);
        params.put("status_id", statusId);
        UserCodeApi.addToCollection(params, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean userCodeJsonBean) {
                if (userCodeJsonBean.getCode() == 1) {
                    MessageUtil.showToast("收藏成功");
                } else {
                    MessageUtil.showToast(userCodeJsonBean.getMessage());
                }
            }
        });
    }

    @Override
    public void onNoMoreShow() {

    }

    @Override
    public void onRefresh() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onNoMoreClick() {

    }

    @Override
    public void onMoreShow() {
        // Each time the footer shows, the page at pageNum is requested.
        loadCommentPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_content;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.title_bar_left_back).setVisibility(View.VISIBLE);
        EventBus.getDefault().register(FeedContentActivity.this);
        feed = (Feed) ObjectCache.get("feed_content");
        String feedIdStr = null;
        Bundle feedBundle = getIntent().getExtras();
        if (feedBundle != null) {
            pageIndex = feedBundle.getInt("page_index");
            feedIdStr = feedBundle.getString("feed_id");
        }

        titleTv.setText("内容详情");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        commentAdapter = new FeedCommentAdapter(this, this);
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.setAdapter(commentAdapter);
        setupLoadMore(commentAdapter);
        if (feed != null) {
            setupListView();
            loadCommentPage();
        } else if (!TextUtils.isEmpty(feedIdStr)) {
            loadComments(feedIdStr);
        } else {
            Log.e("FeedContetnActivity", "没有说说内容");
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Requests page pageNum of the current feed's comments. A null or empty page pauses loading,
     * and a non-1 code stops it. For example, with pageSize 10, a full page of 10 moves pageNum
     * from 1 to 2; a following page of 3 calls stopMore and sets pageNum to 3.
     */
    public void loadCommentPage() {
        UserCodeApi.getFeedComments(feed.getId(), this.pageNum, this.pageSize, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean userCodeBean) {
                if (userCodeBean.getCode() == 1) {
                    List<FeedComment> comments = userCodeBean.getData().getFeed_comment_list();
                    if (comments == null || comments.isEmpty()) {
                        commentAdapter.pauseMore();
                        return;
                    }
                    addComments(comments);
                    if (commentAdapter.getAllData().isEmpty()) {
                        commentAdapter.add(new FeedComment());
                        commentAdapter.pauseMore();
                    } else if (comments.size() < pageSize) {
                        commentAdapter.stopMore();
                    }
                    pageNum = pageNum + 1;
                } else {
                    commentAdapter.stopMore();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                MessageUtil.showToast("请求评论内容出错");
                // An EOFException requests the same page again at once; other failures only show
                // the toast.
                if(e instanceof EOFException) {
                    loadCommentPage();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned count is added only when it is positive, and a missing extra reads as 0
        // and changes nothing.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                int count = extras.getInt("count");
                String countText;
                if (count > 0) {
                    // For example, a feed count of 8 with 3 returned from the detail screen
                    // becomes 11, shown in both the header and the bar.
                    count += feed.getCommentCount();
                    feed.setCommentCount(count);
                    countText = Integer.toString(count);
                    commentNumTv.setText(countText);
                    commentCountTv.setText(countText);
                }
            }
            // The list is refreshed and the cached parent comment dropped whatever the returned
            // count.
            commentAdapter.notifyDataSetChanged();
            ObjectCache.remove("feed_parent_comment");
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult, so the cached feed is cleared and a result is set.
        this.finishWithResult();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_count_ll:
                // scroll past the header to the comments, or back to the top
                if (mRecyclerView.getChildCount() <= 0 || scrollTracker.getScrollOffset() >= headerHeight || !commentListExpanded) {
                    // No scroll runs when the list has no children or the header is already
                    // scrolled past while expanded; in the collapsed state, it scrolls back to
                    // offset 0.
                    if (!commentListExpanded) {
                        mRecyclerView.getRecyclerView().smoothScrollBy(0, -scrollTracker.getScrollOffset());
                    }
                } else {
                    // For example, a header of 600 px with an offset of 150 scrolls by 450, just
                    // past the header.
                    mRecyclerView.getRecyclerView().smoothScrollBy(0, headerHeight - scrollTracker.getScrollOffset());
                }

                // The flag flips on every tap, even when no scroll ran.
                commentListExpanded = !commentListExpanded;
                break;
            case R.id.ed_comment:
                showCommentInput();
                break;
            case R.id.title_bar_left_back:
                finishWithResult();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(FeedContentActivity.this);
        if(emotionHelper != null) {
            emotionHelper.release();
        }
    }

    /**
     * Removes the cached feed and finishes with RESULT_OK, returning "page1_index" set to 2 and
     * "page2_index" set to pageIndex.
     */
    public void finishWithResult() {
        ObjectCache.remove("feed_content");
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        intent.putExtra("page1_index", 2);
        intent.putExtra("page2_index", pageIndex);
        finish();
    }
}
