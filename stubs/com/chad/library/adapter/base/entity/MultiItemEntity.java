// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from this project's callers; not the real library.
package com.chad.library.adapter.base.entity;

/** An item that picks its own view type in a BaseMultiItemQuickAdapter. */
public interface MultiItemEntity {
    int getItemType();
}
