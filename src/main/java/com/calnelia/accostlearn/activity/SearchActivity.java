/*
 * Drives a floating search box. Most text changes replace the suggestion list with the current
 * text as a single type-1 entry, and focusing an empty box loads every stored search history row
 * from the database. Tapping a suggestion routes by its type: only type 1 leaves the screen,
 * opening SearchSpeechcraftActivity with the text and closing this one, while types 2 and 3 only
 * show a toast. Every suggestion list handed to the view is built from UserSuggestion objects
 * wrapping SearchHistory, which the click handler relies on when it casts.
 */
package com.calnelia.accostlearn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.UserSuggestion;
import com.calnelia.accostlearn.core.DatabaseManager;
import com.calnelia.accostlearn.greendao.entity.SearchHistory;
import com.calnelia.accostlearn.util.KeyboardUtil;
import com.calnelia.accostlearn.util.MessageUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {


    private FloatingSearchView searchView;

    /**
     * Set by both search listener callbacks, from a submit or from a suggestion tap.
     */
    private String query = "";

    /**
     * Builds a SearchHistory for the text with the current time and type "1" without storing it,
     * so tapping it takes the type-1 route. The shown list is replaced, not appended to.
     */
    private void addSuggestion(String text){
        List<UserSuggestion> list = new ArrayList<>();
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setContent(text);
        searchHistory.setTime(System.currentTimeMillis());
        searchHistory.setTypeName("话术");
        searchHistory.setType("1");
        list.add(new UserSuggestion(searchHistory));
        searchView.swapSuggestions(list);
        // Pairs with showProgress in the text-change listener, which calls this method on most
        // edits.
        searchView.hideProgress();
    }

    private void initView() {
        searchView=findViewById(R.id.floating_search_view);
        searchView.setVisibility(android.view.View.VISIBLE); // activity_search 与其他搜索页共用，此视图默认隐藏
        searchView.setSearchHint("搜索");
        searchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, final String newQuery) {

                searchView.showProgress();

                // Going from non-empty to empty takes the clearSuggestions() path instead of
                // suggesting "". Every other change shows the new text as a suggestion.
                if (!oldQuery.equals("") && newQuery.equals("")) {
                    searchView.clearSuggestions();
                } else {
                    addSuggestion(newQuery);
                }

            }
        });
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                query = searchSuggestion.getBody();//记下当前关键字
                // The cast holds because every list passed to swapSuggestions in this class is
                // built from UserSuggestion.
                UserSuggestion suggestion = (UserSuggestion)searchSuggestion;
                onSuggestionSelected(suggestion);
            }

            @Override
            public void onSearchAction(String currentQuery) {
                query = currentQuery;
                Log.d("ContentValues", "onSearchAction()");//确认按钮
            }
        });

        searchView.setOnHomeActionClickListener(new FloatingSearchView.OnHomeActionClickListener() {
            @Override
            public void onHomeClicked() {
                finish();
            }
        });

        searchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                //获取焦点搜索关键字

                if(searchView.getQuery() != null && !searchView.getQuery().equals("")) { //当前输入框有关键字的时候，用关键字生成建议
                    addSuggestion(searchView.getQuery());
                } else { //没有关键字，显示所有历史纪录
                    loadHistory();
                }

                Log.d("ContentValues", "onFocus()"+searchView.getQuery());

            }

            @Override
            public void onFocusCleared() {

            }
        });
    }
    public void onSuggestionSelected(UserSuggestion suggestion) {
        SearchHistory searchHistory = suggestion.getmSearchHistory();
        // The type is stored as a string. parseInt throws on a non-numeric value, and numbers
        // other than 1 to 3 do nothing.
        int type = Integer.parseInt(searchHistory.getType());

        switch (type) {
            case 1:
                Intent intent = new Intent(this,SearchSpeechcraftActivity.class);
                intent.putExtra("search_content", searchHistory.getContent());
                // Hides the keyboard before leaving, using the search view's inner text field.
                KeyboardUtil.hideKeyboardFor(SearchActivity.this, searchView.findViewById(R.id.search_bar_text));
                startActivity(intent);
                // Finishing takes this screen off the back stack, so Back from the results screen
                // skips it.
                finish();
                break;
            case 2:
                MessageUtil.showToast("搜索文章");
                break;
            case 3:
                MessageUtil.showToast("搜索问答");
                break;
        }
    }

    public void loadHistory() {
        Observable.create(new ObservableOnSubscribe<List<SearchHistory>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<SearchHistory>> emitter) {

                try {

                    // loadAll returns every history row. subscribeOn below runs this on a new
                    // thread for each call, and observeOn delivers the list on the main thread,
                    // where the view can be updated.
                    emitter.onNext(DatabaseManager.getInstance().getSession().getSearchHistoryDao().loadAll());
                    emitter.onComplete();

                }catch (final Exception e) {//给观察者发送一个Throwable来调用观察者的onError方法
                    e.printStackTrace();
                    emitter.onError(e);
                }

            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchHistory>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<SearchHistory> searchHistories) {
                        showSuggestions(searchHistories);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void showSuggestions(List<SearchHistory> searchHistories){
                        // A null or empty history returns early, so the suggestions already shown
                        // stay in place.
                        if(searchHistories == null) return;
                        if(searchHistories.isEmpty()) return;
                        List<UserSuggestion> list = new ArrayList<>();
                        for (SearchHistory searchHistory: searchHistories) {
                            list.add(new UserSuggestion(searchHistory));
                        }
                        searchView.swapSuggestions(list);
                    }
                });
    }

    //语音识别
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9999 with RESULT_OK is consumed here; every other result is passed to
        // the superclass.
        if (requestCode == 9999
                && resultCode == Activity.RESULT_OK) {
            //从语音识别结果里取数据
            final List<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);

            if(results != null && results.size() > 0){
                String spokenText = results.get(0);
                if(!TextUtils.isEmpty(spokenText)) {
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initView must run after setContentView, because it looks up the search view in that
        // layout.
        initView();
    }

}
