package com.zallaro.bitan.widget.recyclerview;

/**
 * An adapter whose rows can be dragged: RecCallback reports each step of a drag as a move of one
 * row from one adapter position to the next.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Moves the data item at fromPosition to toPosition (neighbouring positions).
     */
    void onItemMove(Integer fromPosition, Integer toPosition);
}
