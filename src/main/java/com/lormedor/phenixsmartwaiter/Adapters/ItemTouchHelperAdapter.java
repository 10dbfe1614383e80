/*
 * Callbacks through which a list adapter receives swipe and move gestures.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

public interface ItemTouchHelperAdapter {

    void onItemSwiped(int position);

    void onItemMove(int fromPosition, int toPosition);

}
