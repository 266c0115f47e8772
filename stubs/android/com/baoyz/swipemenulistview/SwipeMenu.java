/*
 * Stand-in for the swipe menu list library (not served by the registries here), under the names
 * this app calls: SwipeMenu is the menu of one row, its items in order.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
