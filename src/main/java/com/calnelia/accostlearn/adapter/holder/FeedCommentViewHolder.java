/*
 * Binds one top-level comment in a feed's comment list: avatar, name, relative time, content, a
 * like button with its count, the reply count, and a nested reply list drawn by
 * CommentListTextView with at most five items. Most taps do not act directly but post
 * FeedCommentUser events on the default EventBus for a subscriber to handle; only the nested
 * list's "more" link goes to the CommentClickListener passed in. Toggling like changes the count
 * on the bean and on screen at once, then sends the change through likeComment. The Handler
 * created with the holder is shared by the content text and the nested list.
 */
package com.calnelia.accostlearn.adapter.holder;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.FeedComment;
import com.calnelia.accostlearn.bean.FeedCommentUser;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.ImageLoadUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.view.CommentListTextView;
import com.calnelia.accostlearn.view.GifTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedCommentViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<FeedComment> implements View.OnClickListener {
    View contentLayout;
    /**
     * May be null; onMoreClick checks it before calling.
     */
    CommentClickListener listener;
    /**
     * Created when the holder is built, so it is bound to the Looper of that thread.
     */
    private Handler handler = new Handler();
    private CommentListTextView commentListView;
    private TextView userName;
    private TextView feedTime;
    private GifTextView feedInfoText;
    private ShineButton likeButton;
    private TextView likeCountText;
    private TextView commentCountText;
    private View likeLayout;
    private ImageView avatarImage;
    private View replyLayout;
    private AppCompatActivity host;

    public FeedCommentViewHolder(ViewGroup parent, AppCompatActivity host, CommentClickListener listener) {
        super(parent, R.layout.item_feed_comment);
        commentListView = $(R.id.comment_listTextView);
        userName = $(R.id.user_name);
        feedTime = $(R.id.feed_time);
        feedInfoText = $(R.id.feed_info);
        contentLayout = $(R.id.feed_content_comment_ll);

        likeButton = $(R.id.comment_list_like_sb);
        likeCountText = $(R.id.like_count_tv);
        commentCountText = $(R.id.comment_list_comment_tv);
        likeLayout = $(R.id.comment_list_like_ll);
        avatarImage = $(R.id.profile_image);
        replyLayout = $(R.id.feed_comment_reply_ll);
        this.host = host;
        this.listener = listener;
    }

    /*
     * 配置评论回复内容
     */
    private void bindComments(final FeedComment comment) {
        //总数
        final int totalCount = comment.getComment_count();
        // The "more" link is shown only when the total count exceeds five: comment_count 8 gives
        // remaining 3 and hasMore true, while 5 gives 0 and false.
        final int maxShown = 5;
        int remaining = totalCount - maxShown;

        commentListView.setMaxItems(maxShown);
        commentListView.setMoreText("查看全部" + comment.getComment_count() + "评论");  //设置查看全部按钮文字
        commentListView.setNameColor(Color.parseColor("#3194D0"));//用户名字体颜色
        commentListView.setContentColor(Color.parseColor("#242424"));//评论内容字体颜色
        commentListView.setReplyText("回复");  //回复按钮文字
        commentListView.setReplyColor(Color.parseColor("#242424"));//回复按钮文字颜色

        List<CommentListTextView.CommentItem> commentItemList = new ArrayList<>();
        // Every reply in the list is converted; limiting the display to five is left to
        // setMaxItems.
        for (FeedComment feedComment : comment.getFeedCommentList()) {
            CommentListTextView.CommentItem commentItem = buildCommentItem(feedComment, comment.getFrom_uid());
            commentItemList.add(commentItem);
        }
        boolean hasMore = remaining > 0;
        commentListView.setData(handler, commentItemList, hasMore);
        commentListView.setOnCommentListener(new CommentListTextView.CommentItemListener() {
            @Override
            public void onOtherClick() {
            }

            @Override
            public void onNameClick(int cid, CommentListTextView.CommentItem commentItem) {
                // Name taps are ignored for items without an id; the event targets the item's
                // author with no comment id.
                if (!TextUtils.isEmpty(commentItem.getId())) {
                    EventBus.getDefault().post(new FeedCommentUser(null, commentItem.getFromName(), commentItem.getFromUid(), false));
                }
            }

            @Override
            public void onMoreClick() {
                if (listener != null) {
                    listener.onCommentClick(comment);
                }
            }

            @Override
            public void onToNameClick(int cid, CommentListTextView.CommentItem commentItem) {
                if (!TextUtils.isEmpty(commentItem.getId())) {
                    EventBus.getDefault().post(new FeedCommentUser(null, commentItem.getToName(), commentItem.getToUid(), false));
                }
            }

            @Override
            public void onItemClick(int cid, CommentListTextView.CommentItem commentItem) {
                // Tapping a reply posts the parent comment's id, not the reply's, with the reply's
                // author as target and true as the flag.
                if (!TextUtils.isEmpty(commentItem.getId())) {
                    EventBus.getDefault().post(new FeedCommentUser(comment.getId(), commentItem.getFromName(), commentItem.getFromUid(), true));
                }
            }
        });
    }

    /**
     * Copies id, author and content; the target fields are set only when to_uid is non-null, so a
     * direct reply carries no target.
     */
    public CommentListTextView.CommentItem buildCommentItem(FeedComment feedComment, String from_uid) {
        CommentListTextView.CommentItem commentItem = new CommentListTextView.CommentItem();
        commentItem.setId(feedComment.getId())
                .setFromUid(feedComment.getFrom_uid())
                .setFromName(feedComment.getFrom_username());
        if (feedComment.getTo_uid() != null) {
            commentItem.setToUid(feedComment.getTo_uid())
                    .setToName(feedComment.getTo_username());
        }
        commentItem.setContent(feedComment.getContent());
        return commentItem;
    }

    @Override
    public void setData(final FeedComment comment) {
        // A null comment or empty content returns before anything is bound, leaving the views
        // showing their previous contents.
        if (comment == null || TextUtils.isEmpty(comment.getContent())) {
            return;
        }
        userName.setText(comment.getFrom_username());
        feedTime.setText(DateUtils.toRelativeTime(comment.getCreate_time()));
        // One buffer builds both counts; setLength(0) clears it between them, so like_count 3 and
        // comment_count 7 give "( 3 )" and "( 7 )" rather than a joined string.
        final StringBuffer likeProcessBuffer = new StringBuffer();
        // A missing is_like counts as not liked.
        final Boolean isLike = comment.getIs_like() == null ? false : comment.getIs_like();
        ImageLoadUtil.setImageAllUrl(avatarImage, comment.getAvatar_url());
        likeButton.setChecked(isLike);
        likeCountText.setText(likeProcessBuffer.append("( ").append(comment.getLike_count()).append(" )").toString());
        likeProcessBuffer.setLength(0);
        commentCountText.setText(likeProcessBuffer.append("( ").append(comment.getComment_count()).append(" )").toString());

        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FeedCommentUser(null, comment.getFrom_username(), comment.getFrom_uid(), false));
            }
        });

        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FeedCommentUser(null, comment.getFrom_username(), comment.getFrom_uid(), false));
            }
        });
        feedInfoText.setGifText(handler, comment.getContent(), false);
        // Starts from the bean's current count, adds or subtracts one and stores it back so a
        // later bind shows the new number; e.g. 3 becomes 4 on check and 3 again on uncheck. The
        // request is sent after the screen is updated.
        likeButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                StringBuffer likeBuffer = new StringBuffer();
                int likeCount = comment.getLike_count();
                if (checked) {
                    likeCount++;
                } else {
                    likeCount--;
                }
                comment.setLike_count(likeCount);
                likeCountText.setText(likeBuffer.append("( ").append(likeCount).append(" )").toString());
                likeComment(comment.getId(), checked);
            }
        });
        // The reply area and the content text post the same five-argument event with the comment's
        // id and author.
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FeedCommentUser(comment.getId(), comment.getFrom_username(), comment.getFrom_uid(), true, true));
            }
        });
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets a tap anywhere in the like area flip the button, with true passed as the
                // second argument of setChecked.
                likeButton.setChecked(!likeButton.isChecked(), true);
            }
        });
        feedInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FeedCommentUser(comment.getId(), comment.getFrom_username(), comment.getFrom_uid(), true, true));
            }
        });

        // With no nested replies the list is set to GONE so it takes no space; otherwise it is
        // filled before being made visible.
        if (comment.getFeedCommentList() == null || comment.getFeedCommentList().isEmpty()) {
            commentListView.setVisibility(View.GONE);
        } else {
            bindComments(comment);
            commentListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 喜欢评论
     */
    public void likeComment(String commentId, boolean liked) {
        // Sends the new like state for the comment; code 1 shows a success toast, any other code
        // shows the server's message.
        UserCodeApi.setCommentLike(commentId, liked, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean result) {
                if (result.getCode() == 1) {
                    MessageUtil.showToast("成功");
                } else {
                    MessageUtil.showToast(result.getMessage());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Implemented by the owner to handle the nested list's "more" link, receiving the top-level
     * comment.
     */
    public interface CommentClickListener {
        void onCommentClick(FeedComment comment);
    }
}
