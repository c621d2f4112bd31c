// Stands in for BaseRecyclerViewAdapterHelper 2.x's entity.MultiItemEntity (library not served).
package com.chad.library.adapter.base.entity;

/**
 * An item of a BaseMultiItemQuickAdapter; its type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
