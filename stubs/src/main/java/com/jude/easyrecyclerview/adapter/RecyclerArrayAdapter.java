// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude:easyrecyclerview) written for this project.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter with header rows and one footer row that shows the "more", "no more" or "error"
 * view. Binding the "more" footer asks the OnMoreListener for the next page.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_FOOTER = -1000, TYPE_HEADER = -2000;
    private static final int HIDE = 0, MORE = 1, NO_MORE = 2, ERROR = 3;

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    protected List<T> mObjects;
    private final Context mContext;
    private final List<ItemView> headers = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private int moreLayout, noMoreLayout;
    private OnMoreListener onMoreListener;
    private OnNoMoreListener onNoMoreListener;
    private int footerState = HIDE;
    private boolean loadingMore;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
        mObjects = new ArrayList<>();
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** Row type of the data item at position; override for several kinds of rows. */
    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return mContext;
    }

    // ---------------- data ----------------

    public void add(T object) {
        mObjects.add(object);
        notifyItemInserted(headers.size() + getCount() - 1);
        dataAdded(1);
    }

    public void addAll(Collection<? extends T> collection) {
        int n = collection == null ? 0 : collection.size();
        if (n > 0) mObjects.addAll(collection);
        notifyItemRangeInserted(headers.size() + getCount() - n, n);
        dataAdded(n);
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyItemInserted(headers.size() + index);
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        mObjects.addAll(index, collection);
        notifyItemRangeInserted(headers.size() + index, collection.size());
    }

    public void remove(T object) {
        int position = mObjects.indexOf(object);
        if (position >= 0) remove(position);
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(headers.size() + position);
    }

    /** Removes all data and resets the footer to its initial, hidden state. */
    public void clear() {
        int count = mObjects.size();
        mObjects.clear();
        notifyItemRangeRemoved(headers.size(), count);
        setFooter(HIDE);
    }

    public void removeAll() {
        clear();
    }

    public int getCount() {
        return mObjects.size();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    // ---------------- headers and footer ----------------

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /** Adds the footer row (shown once data arrives); binding it calls listener.onMoreShow. */
    public void setMore(int layout, OnMoreListener listener) {
        moreLayout = layout;
        onMoreListener = listener;
        if (getCount() > 0) dataAdded(getCount());
    }

    public void setNoMore(int layout, OnNoMoreListener listener) {
        noMoreLayout = layout;
        onNoMoreListener = listener;
    }

    private boolean hasFooter() {
        return moreLayout != 0 || noMoreLayout != 0;
    }

    private void dataAdded(int n) {
        if (!hasFooter()) return;
        setFooter(n == 0 ? NO_MORE : MORE);
    }

    /** A new footer state lets the "more" footer ask for the next page again. */
    private void setFooter(int state) {
        footerState = state;
        loadingMore = false;
        if (hasFooter()) notifyItemChanged(headers.size() + getCount());
    }

    /** No further pages: shows the "no more" footer. */
    public void stopMore() {
        setFooter(NO_MORE);
    }

    /** Pauses loading more (after an error) until resumeMore or new data. */
    public void pauseMore() {
        setFooter(ERROR);
    }

    public void resumeMore() {
        setFooter(MORE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    // ---------------- RecyclerView.Adapter ----------------

    @Override
    public int getItemCount() {
        return headers.size() + getCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return TYPE_HEADER - position;
        if (position - headers.size() >= getCount()) return TYPE_FOOTER;
        return getViewType(position - headers.size());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(new FrameLayout(parent.getContext()));
        }
        if (viewType <= TYPE_HEADER && viewType > TYPE_HEADER - headers.size()) {
            View view = headers.get(TYPE_HEADER - viewType).onCreateView(parent);
            return new BaseViewHolder(view);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition() - headers.size());
                }
            });
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.ownerAdapter = this;
        int type = holder.getItemViewType();
        if (type == TYPE_FOOTER) {
            bindFooter((FrameLayout) holder.itemView);
        } else if (type <= TYPE_HEADER) {
            headers.get(TYPE_HEADER - type).onBindView(holder.itemView);
        } else {
            holder.setData(getItem(position - headers.size()));
        }
    }

    private void bindFooter(FrameLayout frame) {
        frame.removeAllViews();
        frame.setOnClickListener(null);
        frame.setLayoutParams(fullWidth(frame.getLayoutParams()));
        // The paused (error) state has no view of its own here: the footer stays empty.
        int layout = footerState == MORE ? moreLayout : footerState == NO_MORE ? noMoreLayout : 0;
        if (layout == 0) return;
        LayoutInflater.from(frame.getContext()).inflate(layout, frame, true);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerState == MORE && onMoreListener != null) onMoreListener.onMoreClick();
                else if (footerState == NO_MORE && onNoMoreListener != null) onNoMoreListener.onNoMoreClick();
            }
        });
        // Posted so the listener may change the adapter, which is not allowed during layout.
        if (footerState == MORE && !loadingMore && onMoreListener != null) {
            loadingMore = true;
            frame.post(new Runnable() {
                @Override
                public void run() {
                    onMoreListener.onMoreShow();
                }
            });
        } else if (footerState == NO_MORE && onNoMoreListener != null) {
            frame.post(new Runnable() {
                @Override
                public void run() {
                    onNoMoreListener.onNoMoreShow();
                }
            });
        }
    }

    private static ViewGroup.LayoutParams fullWidth(ViewGroup.LayoutParams lp) {
        RecyclerView.LayoutParams p = lp instanceof RecyclerView.LayoutParams
                ? (RecyclerView.LayoutParams) lp : new RecyclerView.LayoutParams(-1, -2);
        p.width = -1;
        p.height = -2;
        return p;
    }

    /** Headers and the footer take a whole row in a grid. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int data = position - headers.size();
                    return data < 0 || data >= getCount() ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
