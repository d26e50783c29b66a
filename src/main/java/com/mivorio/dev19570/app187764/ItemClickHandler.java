/*
 * One-method callback that a list item's click is handed to, with the item's holder.
 */
package com.mivorio.dev19570.app187764;

/**
 * Told when a list item's view is clicked.
 */
public interface ItemClickHandler {

    void onItemClick(ItemViewHolder holder);
}
