/*
 * Stand-in for the swipe menu list library (not served by the registries here), under the names
 * this app calls: b is the menu of one row, its items in order.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class b {
    final List<e> items = new ArrayList<>();

    public void a(e item) {
        items.add(item);
    }
}
