/*
 * Callback for a long press on a list item's view, given the item's holder.
 */
package com.mivorio.dev19570.app187764;

/**
 * Told when a list item's view is long-pressed; returns whether it took the press.
 */
public interface ItemLongClickHandler {

    boolean onItemLongClick(ItemViewHolder holder);
}
