/*
 * Stand-in for the swipe menu list library (not served by the registries here), under the names
 * this app calls: SwipeMenuCreator builds the menu of a row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
