package com.valtabex.android.common.base;

import java.util.List;

/**
 * One page of a paged list (the page number is sent as pageNo).
 */
public class PageEntity<T> {

    private List<T> list;
    private int totalPage;

    public List<T> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
