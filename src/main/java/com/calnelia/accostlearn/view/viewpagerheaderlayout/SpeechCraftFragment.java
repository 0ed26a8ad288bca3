/*
 * Shows pages of speech crafts for the uid in a recycler view, loaded through
 * UserCodeApi.getUserSpeechCrafts with the uid, pageNum and pageSize inherited from
 * BaseListFragment. Each successful page drops the previous marker row, adds the new items,
 * appends a marker SpeechCraft with id "-1" after a full page and advances pageNum. A code other
 * than 1 hides the progress view and shows the server message. An EOFException is retried at most
 * once until some answer arrives.
 */
package com.calnelia.accostlearn.view.viewpagerheaderlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.adapter.SpeechCraftAdapter;
import com.calnelia.accostlearn.bean.SpeechCraft;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.web.UserCodeApi;
import com.calnelia.accostlearn.util.MessageUtil;
import com.calnelia.accostlearn.view.viewpagerheaderlayout.base.BaseListFragment;

import java.io.EOFException;
import java.util.List;

public class SpeechCraftFragment extends BaseListFragment
{
    /**
     * Held on the fragment rather than the callback, since each load creates a new callback and
     * the flag must carry over to the retried call.
     */
    private boolean retriedAfterEof = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_simple_recycler_view, container, false);
    }

    @Override
    protected void initView()
    {
        recyclerView.setAdapter(new SpeechCraftAdapter(getActivity()));
    }

    @Override
    public void onLoadMore() {
        loadSpeechCrafts();
    }

    public void loadSpeechCrafts() {
        UserCodeApi.getUserSpeechCrafts(uid, pageNum, pageSize, new UserCodeApi.ResultCallback<UserCodeJsonBean>() {
            @Override
            public void onSuccess(UserCodeJsonBean jsonBean) {
                // Any answer, even one with an error code, re-arms the single EOF retry.
                retriedAfterEof = false;
                if (jsonBean.getCode() == 1) {
                    SpeechCraftAdapter adapter = (SpeechCraftAdapter) recyclerView.getAdapter();
                    if(pageNum==1)
                    {
                        rootView.findViewById(R.id.view_progress).setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else {
                        int lastIndex = adapter.getCount() - 1;
                        SpeechCraft lastSpeechCraft = adapter.getAllData().get(lastIndex);
                        // The marker row is recognised by its string id "-1", not by a type field.
                        if (lastSpeechCraft != null && "-1".equals(lastSpeechCraft.getId())) {
                            ((RecyclerArrayAdapter) recyclerView.getAdapter()).remove(lastIndex);
                        }
                    }
                    List<SpeechCraft> speechCrafts = jsonBean.getData().getSpeech_craft_list();
                    if (speechCrafts != null && !speechCrafts.isEmpty()) {
                        addItems(speechCrafts);
                        // A page of pageSize or more items gets the marker row; a shorter page
                        // gets none.
                        if(speechCrafts.size()>=pageSize) {
                            SpeechCraft lastSpeechCraft=new SpeechCraft();
                            lastSpeechCraft.setId("-1");
                            adapter.add(lastSpeechCraft);
                        }
                        // pageNum moves on only after a non-empty page; an empty one leaves it for
                        // the next load.
                        pageNum++;
                    }
                } else {
                    // On an error code the progress view is hidden so it does not stay up, and the
                    // message is shown. pageNum is unchanged.
                    rootView.findViewById(R.id.view_progress).setVisibility(View.GONE);
                    MessageUtil.showToast(jsonBean.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                super.onFailure(exception);
                // The first EOFException since the last answer retries the current page once. Other
                // errors reach only the inherited handler.
                if (exception instanceof EOFException && !retriedAfterEof) {
                    retriedAfterEof = true;
                    onLoadMore();
                }
            }
        });
    }
}
