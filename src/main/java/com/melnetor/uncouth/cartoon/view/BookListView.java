package com.melnetor.uncouth.cartoon.view;

import android.Router;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnetor.uncouth.cartoon.bean.CartoonIndex;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;

/**
 * A home section's books in a list inside the scrolling home list, through the adapter and
 * layout manager its subclass chooses; a tap opens the book.
 */
public class BookListView extends RecyclerView {

    /**
     * Public so the subclass's adapter can be reached; setBooks replaces its data.
     */
    public BaseQuickAdapter<CartoonItem, BaseViewHolder> adapter;

    public BookListView(Context context, AttributeSet attrs, LayoutManager layoutManager,
                        BaseQuickAdapter<CartoonItem, BaseViewHolder> adapter) {
        super(context, attrs);
        this.adapter = adapter;
        // The home list does the scrolling.
        setNestedScrollingEnabled(false);
        setLayoutManager(layoutManager);
        // Rows without a CartoonItem tag are ignored rather than opened.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter tags each row with its book.
                if (view.getTag() instanceof CartoonItem) {
                    Router.openBook((CartoonItem) view.getTag());
                }
            }
        });
        setAdapter(adapter);
    }

    /**
     * A null index hands the adapter null, which BaseQuickAdapter turns into an empty list,
     * clearing the rows.
     */
    public void setBooks(CartoonIndex index) {
        adapter.setNewData(index == null ? null : index.getList());
    }
}
