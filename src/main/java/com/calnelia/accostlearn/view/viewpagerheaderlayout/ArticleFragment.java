/*
 * Shows pages of articles in a recycler view, fetching each page through UserCodeApi. Loading
 * starts from onLoadMore. The callback uses the pageNum, pageSize, uid, recyclerView and rootView
 * fields inherited from BaseListFragment, and advances pageNum after each non-empty page. A page
 * that comes back full is followed by a marker Article of type -1, which the next successful load
 * removes before adding its own rows. Tapping a row puts that article in ObjectCache under
 * "article" and starts ArticleContentActivity.
 */
package com.calnelia.accostlearn.view.viewpagerheaderlayout;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.ArticleContentActivity;
import com.calnelia.accostlearn.adapter.ArticleAdapter;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.Feed;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.view.viewpagerheaderlayout.base.BaseListFragment;

import java.io.EOFException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleFragment extends BaseListFragment<Feed> {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_simple_recycler_view, container, false);
    }

    @Override
    protected void initView() {
        final ArticleAdapter adp = new ArticleAdapter(getContext());
        recyclerView.setAdapter(adp);
        adp.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The article is cached before startActivity, so it is already in place when the
                // new activity is created.
                ObjectCache.put("article", adp.getAllData().get(position));
                Activity activity = getActivity();
                Intent intent = new Intent(activity, ArticleContentActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void onLoadMore()
    {
        loadArticles();
    }

    public void loadArticles()
    {
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("page_num", pageNum);
        parameterMap.put("page_size", pageSize);
        // The type id is fixed at 1 for every page this fragment requests.
        parameterMap.put("article_type_id", 1);
        parameterMap.put("uid", uid);
        UserCodeApi.getArticles(parameterMap, new UserCodeApi.ResultCallback<UserCodeJsonBean>()
        {
            @Override
            public void onSuccess(UserCodeJsonBean jsonBean)
            {
                // Any code other than 1 is ignored: no rows change, pageNum stays the same and the
                // progress view is left as it is.
                if(jsonBean.getCode()==1)
                {
                    ArticleAdapter adapter=(ArticleAdapter)recyclerView.getAdapter();
                    // The first page only swaps the progress view for the list. Later pages first
                    // drop the trailing marker row, so the new items follow the real ones.
                    if(pageNum==1)
                    {
                        rootView.findViewById(R.id.view_progress).setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else {
                        int lastRowIndex=adapter.getCount()-1;
                        Article lastArticle=adapter.getAllData().get(lastRowIndex);
                        if(lastArticle!=null && lastArticle.getType()==-1)
                        {
                            ((RecyclerArrayAdapter)recyclerView.getAdapter()).remove(lastRowIndex);
                        }
                    }
                    List articles=jsonBean.getData().getArticle_list();
                    if(articles!=null && !articles.isEmpty()) {
                        addItems(articles);
                        // With pageSize 10, a page of 10 articles gets a marker row appended after
                        // it, while a page of 7 gets none.
                        if(articles.size()>=pageSize)
                        {
                            Article article=new Article();
                            article.setType(-1);
                            adapter.add(article);
                        }
                        // pageNum advances only when the page had items, so after an empty answer
                        // the next load asks for the same page.
                        pageNum++;
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception)
            {
                super.onFailure(exception);
                // After the inherited handling, an EOFException reissues the same page through
                // onLoadMore, because pageNum was not advanced.
                if(exception instanceof EOFException)
                {
                    onLoadMore();
                }
            }
        });
    }
}
