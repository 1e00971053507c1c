package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: an item that names its own view
 * type, used by BaseMultiItemQuickAdapter to pick the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
