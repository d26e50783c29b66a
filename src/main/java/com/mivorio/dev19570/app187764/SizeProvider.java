/*
 * Supplies an item count through its single method, getCount.
 */
package com.mivorio.dev19570.app187764;

public interface SizeProvider {
    int getCount();
}
