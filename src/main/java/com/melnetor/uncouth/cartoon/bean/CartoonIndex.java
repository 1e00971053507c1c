/*
 * One home page row whose type is returned as the multi-item type that chooses the row's layout.
 */
package com.melnetor.uncouth.cartoon.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One home row: its type (0-8) picks the row's layout.
 */
public class CartoonIndex implements MultiItemEntity {

    public int type;
    /**
     * Two lists of books for the row, one named banners.
     */
    public List<CartoonItem> banners;
    public List<CartoonItem> list;

    @Override
    public int getItemType() {
        return type;
    }

    public List<CartoonItem> getBanners() {
        return banners;
    }

    public List<CartoonItem> getList() {
        return list;
    }
}
