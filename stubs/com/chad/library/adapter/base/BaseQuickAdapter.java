package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (2.x API), written from this
 * app's callers: data rows bound through convert, item clicks on the row view, an empty view
 * shown as the only row while there is no data, footer views after the data, and a load-more row
 * (built in code) after the footer once data exist. Rows are laid out as
 * [data...][footer][load-more], or [empty] alone. Holders are plain BaseViewHolder instances, so
 * K must be BaseViewHolder (as it is for every caller).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_LOAD_MORE = 0x222;
    private static final int TYPE_FOOTER = 0x333;
    private static final int TYPE_EMPTY = 0x555;

    private static final int LOAD_IDLE = 0;
    private static final int LOAD_RUNNING = 1;
    private static final int LOAD_FAILED = 2;
    private static final int LOAD_ENDED = 3;

    private final int layoutResId;
    private List<T> data;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreRecyclerView;
    private int loadMoreStatus = LOAD_IDLE;
    private View emptyView;
    private final List<View> footerViews = new ArrayList<View>();

    /** Called when a data row's view is clicked; position is the data position. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Called when the load-more row comes into view and the next page should be fetched. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Turns on the load-more row; listener calls are posted to {@code recyclerView}. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreRecyclerView = recyclerView;
        this.loadMoreStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /** The page asked for has arrived; the next time the load-more row is bound it asks again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LOAD_IDLE);
    }

    /** There is nothing more to load: the row shows an end text and asks no more. */
    public void loadMoreEnd() {
        setLoadMoreStatus(LOAD_ENDED);
    }

    /** Loading failed: the row shows a fail text; a tap on it asks again. */
    public void loadMoreFail() {
        setLoadMoreStatus(LOAD_FAILED);
    }

    /** The view shown as the only row while the data list is empty. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /** Adds a view to the footer row shown after the data. */
    public void addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    /** Replaces the data (null means empty) and resets the load-more state. */
    public void setNewData(List<T> newData) {
        this.data = newData == null ? new ArrayList<T>() : newData;
        this.loadMoreStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /** Appends rows after the current data. */
    public void addData(List<T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int oldSize = data.size();
        data.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSize, newData.size());
        }
    }

    /** The data list, never null. */
    public List<T> getData() {
        return data;
    }

    /** The view type of the data row at {@code position}; 0 unless a subclass says otherwise. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Creates the holder of a data row of {@code viewType}. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, layoutResId);
    }

    private boolean showsEmpty() {
        return data.isEmpty() && emptyView != null;
    }

    private boolean showsLoadMore() {
        return loadMoreListener != null && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) {
            return 1;
        }
        return data.size() + (footerViews.isEmpty() ? 0 : 1) + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return TYPE_EMPTY;
        }
        if (position < data.size()) {
            return getDefItemViewType(position);
        }
        if (position == data.size() && !footerViews.isEmpty()) {
            return TYPE_FOOTER;
        }
        return TYPE_LOAD_MORE;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_EMPTY:
                return createEmptyHolder(parent);
            case TYPE_FOOTER:
                return createFooterHolder(parent);
            case TYPE_LOAD_MORE:
                return createLoadMoreHolder(parent);
            default:
                final K holder = onCreateDefViewHolder(parent, viewType);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (onItemClickListener != null && position != RecyclerView.NO_POSITION
                                && position < data.size()) {
                            onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                        }
                    }
                });
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_EMPTY || viewType == TYPE_FOOTER) {
            return;
        }
        if (viewType == TYPE_LOAD_MORE) {
            bindLoadMore((TextView) holder.itemView);
            return;
        }
        convert(holder, data.get(position));
    }

    /** A holder over the inflated layout, or over an empty row when there is no layout. */
    @SuppressWarnings("unchecked")
    K createHolder(ViewGroup parent, int layout) {
        View view;
        if (layout != 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        } else {
            view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        return (K) new BaseViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    private K createEmptyHolder(ViewGroup parent) {
        FrameLayout box = new FrameLayout(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        detach(emptyView);
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        box.addView(emptyView, new FrameLayout.LayoutParams(
                lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width,
                lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height));
        return (K) new BaseViewHolder(box);
    }

    @SuppressWarnings("unchecked")
    private K createFooterHolder(ViewGroup parent) {
        LinearLayout box = new LinearLayout(parent.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (View footer : footerViews) {
            detach(footer);
            box.addView(footer);
        }
        return (K) new BaseViewHolder(box);
    }

    @SuppressWarnings("unchecked")
    private K createLoadMoreHolder(ViewGroup parent) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreStatus == LOAD_FAILED) {
                    setLoadMoreStatus(LOAD_IDLE);
                }
            }
        });
        return (K) new BaseViewHolder(row);
    }

    private void bindLoadMore(TextView row) {
        if (loadMoreStatus == LOAD_IDLE) {
            loadMoreStatus = LOAD_RUNNING;
            // Posted so the caller's request does not run inside the RecyclerView's layout pass.
            loadMoreRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreStatus == LOAD_RUNNING && loadMoreListener != null) {
                        loadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
        if (loadMoreStatus == LOAD_FAILED) {
            row.setText("加载失败，点击重试");
        } else if (loadMoreStatus == LOAD_ENDED) {
            row.setText("没有更多数据了");
        } else {
            row.setText("正在加载...");
        }
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        if (showsLoadMore()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
