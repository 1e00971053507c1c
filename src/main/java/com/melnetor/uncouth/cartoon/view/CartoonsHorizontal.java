package com.melnetor.uncouth.cartoon.view;

import android.Router;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnetor.uncouth.cartoon.adapter.CartoonsHorizontalAdapter;
import com.melnetor.uncouth.cartoon.bean.CartoonIndex;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;
import com.melnetor.uncouth.model.AppLinerLayoutManager;

/**
 * A home section's books in one horizontal row; a tap opens the book.
 */
public class CartoonsHorizontal extends RecyclerView {

    public CartoonsHorizontalAdapter adapter;

    public CartoonsHorizontal(Context context) {
        super(context);
        initViews();
    }

    public CartoonsHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Sits inside the scrolling home list, which does the scrolling.
        setNestedScrollingEnabled(false);
        setLayoutManager(new AppLinerLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new CartoonsHorizontalAdapter(null);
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

    public void setBooks(CartoonIndex index) {
        adapter.setNewData(index == null ? null : index.getList());
    }
}
