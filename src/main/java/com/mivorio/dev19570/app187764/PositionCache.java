/*
 * Keeps one reusable element per integer position, built and released through subclass hooks, in
 * one of two layouts. If the size passed to ensureCapacity is at most the larger of the position
 * and poolSize, elements is a direct array indexed by position and positions stays null. Otherwise
 * elements is a ring where position p lives in slot p % length, and positions records which
 * position owns each slot, or -1 for none. getElement first triggers the initial allocation, then
 * returns the element for a position, creating it if the slot is empty.
 */
package com.mivorio.dev19570.app187764;

import java.util.Arrays;

public abstract class PositionCache<E> {
    /**
     * Last size passed to ensureCapacity; getElement compares it with elements.length to choose
     * direct or ring indexing.
     */
    private int capacity;
    private int minCapacity;
    private int poolSize;
    private E[] elements = null;
    /**
     * Owning position for each ring slot, -1 when free; null in direct mode.
     */
    private int[] positions = null;

    /**
     * minCapacity: the ring's smallest size and the step it grows by; poolSize: the largest
     * capacity that still gets a direct array on first allocation.
     */
    protected PositionCache(int minCapacity, int poolSize) {
        this.minCapacity = minCapacity;
        this.poolSize = poolSize;
    }

    protected abstract E[] allocateArray(int size);

    protected abstract E createElement();

    /**
     * Receives elements that leave a slot, either during ring growth or when a ring slot passes to
     * another position.
     */
    protected abstract void recycleElement(E e);

    public final void ensureCapacity(int position, int size) {
        if (this.elements != null && position > this.elements.length) {
            // Rounds up to the next multiple of minCapacity above position: with minCapacity 8 and
            // position 20, this gives 8 * (2 + 1) = 24.
            int newSize = this.minCapacity * ((position / this.minCapacity) + 1);
            if (this.positions != null) {
                if (this.elements != null) {
                    if (this.elements.length >= this.positions.length) {
                        E[] newElements = allocateArray(newSize);
                        int[] newPositions = new int[newSize];
                        Arrays.fill(newPositions, -1);
                        // Each owned element moves to its position modulo the new size. A free
                        // slot that still holds an element has it recycled.
                        for (int slot = 0; slot < this.positions.length; slot++) {
                            if (this.positions[slot] != -1) {
                                newElements[this.positions[slot] % newSize] = this.elements[slot];
                                newPositions[this.positions[slot] % newSize] = this.positions[slot];
                            } else {
                                E tmp = this.elements[slot];
                                if (tmp != null) {
                                    recycleElement(tmp);
                                }
                            }
                        }
                        this.elements = newElements;
                        this.positions = newPositions;
                    } else {
                        throw new IllegalStateException("positions.length > elements.length");
                    }
                }
            } else if (this.elements != null) {
                // Direct mode copies into the larger array, so every index stays valid.
                E[] newElements = allocateArray(newSize);
                System.arraycopy(this.elements, 0, newElements, 0, this.elements.length);
                this.elements = newElements;
            }
        }
        if (this.elements == null) {
            // First allocation. With minCapacity 8, poolSize 16, size 100 and position 4: 100 >
            // max(4, 16), so the ring gets max(4, 8) = 8 slots.
            if (size <= Math.max(position, this.poolSize)) {
                this.elements = allocateArray(Math.max(size, position));
                this.positions = null;
            } else {
                int ringSize = Math.max(position, this.minCapacity);
                this.elements = allocateArray(ringSize);
                this.positions = new int[ringSize];
                Arrays.fill(this.positions, -1);
            }
        }
        this.capacity = size;
    }

    public final E getElement(int position) {
        // Passing the current length as the position can never trigger growth, so this call only
        // allocates on first use and refreshes capacity.
        ensureCapacity(this.elements != null ? this.elements.length : this.minCapacity, this.capacity);
        if (this.elements != null) {
            if (this.elements.length >= this.capacity) {
                if (this.elements[position] == null) {
                    this.elements[position] = createElement();
                }
                return this.elements[position];
            } else {
                // Ring lookup: with 8 slots, position 13 uses slot 5. If another position owns
                // that slot, its element is recycled and then handed out for this position.
                int p = position % this.elements.length;
                if (this.elements[p] != null) {
                    if (this.positions == null || this.positions[p] != position) {
                        recycleElement(this.elements[p]);
                    }
                } else {
                    this.elements[p] = createElement();
                }
                if (this.positions != null) {
                    this.positions[p] = position;
                }
                return this.elements[p];
            }
        }
        return null;
    }
}
