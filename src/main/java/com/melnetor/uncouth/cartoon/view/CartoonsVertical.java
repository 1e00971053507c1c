package com.melnetor.uncouth.cartoon.view;

import android.Router;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnetor.uncouth.cartoon.adapter.CartoonsVerticalAdapter;
import com.melnetor.uncouth.cartoon.bean.CartoonIndex;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;
import com.melnetor.uncouth.model.AppLinerLayoutManager;

/**
 * A home section's books as a ranked vertical list; a tap opens the book.
 */
public class CartoonsVertical extends RecyclerView {

    public CartoonsVerticalAdapter adapter;

    public CartoonsVertical(Context context) {
        super(context);
        initViews();
    }

    public CartoonsVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Sits inside the scrolling home list, which does the scrolling.
        setNestedScrollingEnabled(false);
        setLayoutManager(new AppLinerLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CartoonsVerticalAdapter(null);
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
