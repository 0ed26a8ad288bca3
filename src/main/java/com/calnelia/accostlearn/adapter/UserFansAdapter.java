/*
 * Renders follower and following rows through one nested holder. For each row the holder compares
 * the row's fuid with the logged-in user id from UserSession to decide which side of the follow
 * relation to show.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.UserFans;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.ImageLoadUtil;

/**
 * 粉丝/关注列表。每行显示对方：当前用户是关注者时显示博主，否则显示粉丝。
 */
public class UserFansAdapter extends RecyclerArrayAdapter<UserFans> {

    public UserFansAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserFansHolder(parent);
    }

    static class UserFansHolder extends BaseViewHolder<UserFans> {
        private ImageView avatarImage;
        private TextView nameText, timeText;

        UserFansHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_fans);
            avatarImage = $(R.id.fans_avatar_civ);
            nameText = $(R.id.fans_name_tv);
            timeText = $(R.id.fans_time_tv);
        }

        @Override
        public void setData(UserFans data) {
            // TextUtils.equals treats two nulls as equal, so a row with no fuid while no user id
            // is stored also takes the follower branch.
            boolean follower = TextUtils.equals(data.getFuid(), UserSession.getUserId());
            String nickname = follower ? data.getNickname() : data.getFnickname();
            String username = follower ? data.getUsername() : data.getFusername();
            // The nickname is shown first, and an empty or null nickname falls back to the
            // username from the same side; for example nickname "" with username "abc" shows
            // "abc".
            nameText.setText(TextUtils.isEmpty(nickname) ? username : nickname);
            // focus_time is turned into relative time text by DateUtils.
            timeText.setText(DateUtils.toRelativeTime(data.getFocus_time()));
            ImageLoadUtil.setImageAllUrl(avatarImage, data.getAvatar_url());
        }
    }
}
