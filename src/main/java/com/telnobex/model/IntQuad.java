/*
 * Serializable holder of four package-private bounds fixed by the four-argument constructor, plus
 * public previous and current values that callers update. Only low and high have getters; lowLimit
 * and highLimit are readable only within the package.
 */
package com.telnobex.model;

import java.io.Serializable;

public final class IntQuad implements Serializable {
    int low;
    int high;
    int lowLimit;
    int highLimit;
    public int previous;
    public int current;

    /**
     * Leaves all six values at 0.
     */
    public IntQuad() {
    }

    public IntQuad(int low, int high, int lowLimit, int highLimit) {
        this.low = low;
        this.high = high;
        this.lowLimit = lowLimit;
        this.highLimit = highLimit;
    }

    public final int getHigh() {
        return high;
    }

    public final void setCurrent(int current) {
        this.current = current;
    }

    public final int getLow() {
        return low;
    }

    public final void setPrevious(int previous) {
        this.previous = previous;
    }

    public final int getCurrent() {
        return current;
    }

    public final int getPrevious() {
        return previous;
    }
}
