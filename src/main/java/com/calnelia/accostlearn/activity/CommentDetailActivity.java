/*
 * Shows the replies under one parent comment and lets the user post new ones. initViews reads the
 * parent from ObjectCache under "feed_parent_comment", and loadComments fills FeedCommentAdapter
 * page by page from UserCodeApi.findSonComments. The list's more-callbacks ask for each following
 * page. EventBus delivers FeedCommentUser taps that set replyTarget and replyMode, and
 * showInputDialog and sendComment read these to decide whom a new comment answers. Each successful
 * post is inserted at the top, raises the parent's comment_count and addedCount, and
 * finishWithCount hands addedCount back to the caller when the screen closes.
 */
package com.calnelia.accostlearn.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.base.BaseActivity;
import com.calnelia.accostlearn.adapter.FeedCommentAdapter;
import com.calnelia.accostlearn.bean.FeedComment;
import com.calnelia.accostlearn.bean.FeedCommentUser;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.fragment.ChatEmotionView;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.EmojiInputHelper;
import com.calnelia.accostlearn.util.KeyboardUtil;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.ScreenUtil;
import com.calnelia.accostlearn.view.EmotionInputDetector;

import java.io.EOFException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailActivity extends BaseActivity {
    @BindView(R.id.easyrecyclerView)
    EasyRecyclerView mEasyrecyclerView;
    FeedComment parentComment;
    FeedCommentAdapter adapter;
    /**
     * Next page to request, starting at 1. It advances only after a non-empty page is appended, so
     * a failed, empty or non-1 response leaves the same page to be asked for again.
     */
    private int pageIndex = 1;
    /**
     * A page shorter than this ends loading. With 30 replies the pages hold 12, 12 and 6, and the
     * third one stops more. With exactly 24 replies the third request comes back empty and the
     * else branch stops loading instead.
     */
    private int pageSize = 12;
    private boolean retriedAfterEof = false;
    @BindView(R.id.son_comment_title_tv)
    TextView titleTv;
    /**
     * Taken from EmojiInputHelper.getInstance the first time the dialog view is bound, then
     * reused; onDestroy releases it.
     */
    EmojiInputHelper emotionManager;

    AppCompatEditText inputEditText;

    /**
     * Built on the first showInputDialog call and reused afterwards; sendComment reads the typed
     * text from its view, so it has to exist before any post.
     */
    me.shaohui.bottomdialog.BottomDialog bottomDialog;
    private EmotionInputDetector emotionPanel;
    //用来记录添加评论的数量
    int addedCount = 0;

    //回复的属性
    FeedCommentUser replyTarget;
    /**
     * Set true only by a comment-type event and cleared the first time bindView shows the reply
     * hint for it. replyTarget itself is cleared after a successful post, or when bindView finds
     * it without replyMode.
     */
    boolean replyMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initViews() {
        // Registered before the list is set up; onDestroy unregisters, and MessageSendEventBus is
        // the only subscriber method here.
        EventBus.getDefault().register(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mEasyrecyclerView.setLayoutManager(mLayoutManager);
        adapter = new FeedCommentAdapter(this);
        mEasyrecyclerView.setAdapter(adapter);
        //设置加载和刷新
        setupRecyclerViewWithRefresh(mEasyrecyclerView, false);
        // Loading starts only when the cache holds a parent comment, because loadComments and
        // sendComment both read it; without one the title keeps its layout text and nothing is
        // requested.
        parentComment = (FeedComment) ObjectCache.get("feed_parent_comment");
        if (parentComment != null) {
            // For example, a comment_count of 5 shows "5条评论"; sendComment rewrites this text after
            // each post.
            titleTv.setText(parentComment.getComment_count() + "条评论");
            loadComments();
        }

    }

    /**
     * The request runs asynchronously, and its result is handled in the callback below.
     */
    public synchronized void loadComments() {
        final String commentId = parentComment.getId();
        // A parent without an id is only logged, and no request is made.
        if (commentId == null) {
            Log.i("CommentDetailActivity", "comment_id为空");
            return;
        }
        UserCodeApi.findSonComments(commentId, pageIndex, pageSize, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean result) {
                retriedAfterEof = false;
                // Only code 1 counts as success; any other code shows the server's message and
                // leaves pageIndex unchanged.
                if (result.getCode() == 1) {
                    List<FeedComment> list = result.getData().getFeed_comment_list();
                    if (!ScreenUtil.isListEmpty(list)) {
                        adapter.addAll(list);
                        adapter.notifyDataSetChanged();
                        //如果list大小小于pageSize,则表示数据已全部加载，应该取消footview
                        if (list.size() < pageSize) {
                            adapter.stopMore();
                        }
                        // Advanced only here, after the page is appended, so the next call asks
                        // for the following page.
                        pageIndex++;
                    } else {
                        // An empty page also ends loading, which covers a previous page that was
                        // exactly full.
                        adapter.stopMore();
                    }
                } else {
                    MessageUtil.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Only an EOFException leads to a retry. It retries at once with the same page,
                // once until an answer arrives.
                if (error instanceof EOFException && !retriedAfterEof) {
                    retriedAfterEof = true;
                    loadComments();
                }
            }
        });

    }


    /**
     * Both this and onMoreShow() load the next page through loadComments.
     */
    @Override
    public void onMoreClick() {
        loadComments();
    }

    @Override
    public void onNoMoreShow() {

    }

    @Override
    public void onNoMoreClick() {

    }

    @Override
    public void onMoreShow() {
        loadComments();
    }

    /**
     * Both the back press and the close icon end here, so the caller receives addedCount either
     * way, 0 if nothing was posted.
     */
    public void finishWithCount() {
        Intent intent = new Intent();
        intent.putExtra("count", addedCount);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithCount();
    }

    /**
     * The binding class attaches this handler to ed_comment and close_iv.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ed_comment:
                showInputDialog();
                break;
            case R.id.close_iv:
                finishWithCount();
                break;
        }
    }

    private void showInputDialog() {
        MessageUtil.showToast("点击");
        if (null == bottomDialog) {
            // The first call builds the dialog from layout_input_comment with a 0.15 dim, closing
            // on outside taps, and shows it at once; the view listener sets up its contents.
            bottomDialog = (me.shaohui.bottomdialog.BottomDialog) me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager())
                    .setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View v) {
                            // The ChatEmotionView panel goes into emotion_layout, which is also
                            // handed to EmotionInputDetector below as its panel.
                            RelativeLayout relativeLayout = v.findViewById(R.id.emotion_layout);
                            ChatEmotionView chatEmotionView = new ChatEmotionView(CommentDetailActivity.this);
                            relativeLayout.addView(chatEmotionView.rootView);
                            if (emotionManager == null) {
                                emotionManager = EmojiInputHelper.getInstance();
                            }
                            // The shared EmojiInputHelper now writes into this dialog's input
                            // field; onDestroy sets it back to null.
                            emotionManager.setEditText((EditText) v.findViewById(R.id.input_comment_tv));
                            inputEditText = v.findViewById(R.id.input_comment_tv);
                            TextView countTv = v.findViewById(R.id.comment_input_num_acv);
                            final TextView publishTv = v.findViewById(R.id.input_comment_publish_tv);
                            inputEditText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Shows the text length over 100, e.g. 7 characters give
                                    // "7/100"; length counts UTF-16 units, so an emoji outside the
                                    // basic plane adds 2. The publish button takes its active
                                    // style while any text is present.
                                    StringBuffer sb = new StringBuffer();
                                    int num = s.toString().length();
                                    countTv.setText(sb.append(num).append("/100").toString());
                                    if (num > 0) {
                                        publishTv.setBackgroundResource(R.drawable.edit_comment_input_bg_ing);
                                        publishTv.setTextColor(getResources().getColor(R.color.white));
                                    } else {
                                        publishTv.setBackgroundResource(R.drawable.edit_comment_input_bg);
                                        publishTv.setTextColor(getResources().getColor(R.color.input_comment_tv_color));
                                    }
                                    // Moves the cursor to the end after every change; setSelection
                                    // does not alter the text, so it does not re-enter this
                                    // watcher.
                                    inputEditText.setSelection(inputEditText.getText().length());
                                }
                            });
                            // Wires the input, the emoji panel and the emotion_iv button into one
                            // EmotionInputDetector, whose soft-input mode is set up in the same
                            // chain.
                            emotionPanel = EmotionInputDetector.create(CommentDetailActivity.this)
                                    .bindEditText(inputEditText)
                                    .bindPanel(relativeLayout)
                                    .bindEmotionButton(v.findViewById(R.id.emotion_iv))
                                    .initSoftInputMode();
                            publishTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With no reply target the username is "", which sendComment
                                    // stores as the new comment's to_username.
                                    String toUsername = replyTarget != null ? replyTarget.getUsername() : "";
                                    sendComment(toUsername);
                                }
                            });

                            //点击回复的逻辑
                            if (replyTarget != null && replyMode) {
                                StringBuilder sb = new StringBuilder();
                                inputEditText.setHint(sb.append("回复").append(replyTarget.getUsername()).append(":"));
                                replyMode = false;
                            } else if (replyTarget != null) {
                                replyTarget = null;
                            }

                            // The keyboard toggle is posted to run 100 ms after bindView returns
                            // rather than inside it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    KeyboardUtil.toggleKeyboard(CommentDetailActivity.this);
                                }
                            }, 100);

                        }
                    })
                    .setLayoutRes(R.layout.layout_input_comment)
                    .setDimAmount(0.15f)
                    .setCancelOutside(true)
                    .setTag("BottomDialog")
                    .show();
        } else {
            // Later calls reuse the existing dialog by dismissing it and showing it again.
            bottomDialog.dismiss();
            bottomDialog.show();
        }
    }


    private void sendComment(final String toUsername) {
        final String content = ((EditText) bottomDialog.getView().findViewById(R.id.input_comment_tv)).getText().toString();
        // Empty text only shows a toast; no request is sent and the dialog stays open.
        if (TextUtils.isEmpty(content)) {
            MessageUtil.showToast("评论内容不能为空！");
        } else {
            Map<String, String> map = new HashMap<>();
            Log.i("testtest", toUsername);
            //对于回复评论的处理逻辑
            if (replyTarget != null && replyTarget.isComment() && replyTarget.getCommentId() != null) {
                map.put("comment_id", replyTarget.getCommentId());
                //表示为对回复评论进行回复
                if (!replyTarget.isCommentParent()) {
                    map.put("to_uid", replyTarget.getUid());
                }
            } else {
                map.put("comment_id", parentComment.getId());
            }
            map.put("content", content);
            // The input is cleared, the hint reset and the dialog dismissed before the request is
            // sent, not after the answer arrives.
            if (bottomDialog != null) {
                inputEditText.getText().clear();
                inputEditText.setHint(R.string.comment_edit_hint);
                bottomDialog.dismiss();
            }
            UserCodeApi.addFeedComment(map, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
                @Override
                public void onSuccess(UserCodeJsonBean result) {
                    if (result.getCode() == 1) {
                        FeedComment comment = result.getData().getFeed_comment();
                        if (comment != null) {
                            // The server's comment is filled with the typed text, the current user
                            // from UserSession, the reply username and "刚刚" as its time, then
                            // inserted at position 0.
                            comment.setContent(content);
                            comment.setFrom_username(UserSession.getUsername());
                            comment.setFrom_uid(UserSession.getUid());
                            parentComment.getFeedCommentList();
                            comment.setTo_username(toUsername);
                            comment.setCreate_time("刚刚");
                            adapter.insert(comment, 0);
                            adapter.notifyDataSetChanged();

                        }
                        // These steps run for any code-1 answer, even when no comment object came
                        // back. For example, a count of 5 becomes 6, the title shows "6条评论" and
                        // addedCount grows by one.
                        replyTarget = null;
                        KeyboardUtil.hideKeyboard(CommentDetailActivity.this);
                        int count = parentComment.getComment_count() + 1;
                        parentComment.setComment_count(count);
                        titleTv.setText(count + "条评论");
                        addedCount++;
                        mEasyrecyclerView.scrollToPosition(0);
                        MessageUtil.showToast("评论成功");

                    } else {
                        MessageUtil.showToast("评论失败");
                    }
                }
            });
        }
    }

    /**
     * Delivered on the main thread, so it can open the dialog directly. Each event replaces
     * replyTarget, and only comment-type targets set replyMode and open the input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageSendEventBus(FeedCommentUser target) {
        replyTarget = target;
        if (target.isComment()) {
            MessageUtil.showToast("点击评论");
            replyMode = true;
            showInputDialog();
        } else {
            // A non-comment target only resets the hint of an input that already exists; replyMode
            // keeps its value.
            if (inputEditText != null) {
                inputEditText.setHint(R.string.comment_edit_hint);
            }
            MessageUtil.showToast("进入个人空间");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the shared EmojiInputHelper from this screen's input, stops EventBus delivery,
        // and releases the helper if this screen fetched it.
        EmojiInputHelper.getInstance().setEditText(null);
        EventBus.getDefault().unregister(this);
        if (null != emotionManager) {
            emotionManager.release();
        }
    }
}
