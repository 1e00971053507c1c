package com.melnetor.uncouth.cartoon.bean;

import java.util.List;

/**
 * The home page: its rows.
 */
public class CartoonData {

    /**
     * Stays null unless the answer fills it.
     */
    public List<CartoonIndex> list;

    public List<CartoonIndex> getList() {
        return list;
    }
}
