// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not on Maven Central): an item of a multi-type list.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** the view type BaseMultiItemQuickAdapter picks the item's layout by */
    int getItemType();
}
