/*
 * Abstract row that writes its own data into a recycled card's views.
 */
package com.mivorio.dev19570.app187764;

/**
 * One row of a CursorRecyclerAdapter, made from a cursor row and bound to a recycled view.
 */
public abstract class ListItem {

    public abstract void bind(ItemViewHolder holder);
}
