/*
 * Adapts a SearchHistory entity to the search view's suggestion interface, where getBody supplies
 * the shown text. The Parcelable methods let a suggestion be saved and rebuilt. writeToParcel and
 * CREATOR must handle type, content and time in the same order, because a parcel keeps no field
 * names.
 */
package com.calnelia.accostlearn.bean;

import android.os.Parcel;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.calnelia.accostlearn.greendao.entity.SearchHistory;

/**
 * FloatingSearchView 的搜索建议，包装一条搜索历史，显示其内容
 */
public class UserSuggestion implements SearchSuggestion {

    private SearchHistory mSearchHistory;

    public UserSuggestion(SearchHistory searchHistory) {
        this.mSearchHistory = searchHistory;
    }

    public SearchHistory getmSearchHistory() {
        return mSearchHistory;
    }

    @Override
    public String getBody() {
        return mSearchHistory.getContent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSearchHistory.getType());
        dest.writeString(mSearchHistory.getContent());
        // writeValue also writes a null time, which writeLong could not.
        dest.writeValue(mSearchHistory.getTime());
    }

    public static final Creator<UserSuggestion> CREATOR = new Creator<UserSuggestion>() {
        @Override
        public UserSuggestion createFromParcel(Parcel in) {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setType(in.readString());
            searchHistory.setContent(in.readString());
            // readValue returns null for a null written by writeValue, and the cast keeps it null.
            searchHistory.setTime((Long) in.readValue(Long.class.getClassLoader()));
            return new UserSuggestion(searchHistory);
        }

        @Override
        public UserSuggestion[] newArray(int size) {
            return new UserSuggestion[size];
        }
    };
}
