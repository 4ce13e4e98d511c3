/*
 * Fixed-size circular queue of shorts whose size comes from the constructor. writeShorts appends,
 * readShorts removes a bounded amount, and isAlmostFull reports a two-thirds fill. It uses the
 * same wrapped flag and free-slot rule as ByteRingBuffer. After release, capacity is 0 and the
 * data methods return -99.
 */
package com.garmetec.tool;

// Circular short buffer; "wrapped" is set while the write position has wrapped behind the read position.
public final class ShortRingBuffer {
    int readPos = 0;
    int writePos = 0;
    boolean wrapped = false;
    short[] buffer = null;
    int capacity = 0;

    public ShortRingBuffer(int size) {
        buffer = null;
        capacity = size;
        readPos = 0;
        writePos = 0;
        wrapped = false;
        buffer = new short[size];
    }

    /**
     * As with bytes, capacity - available must exceed writeSize. Here the >= test sends a write
     * that ends exactly at the array end into the wrap branch, so writePos becomes 0 and wrapped
     * is set.
     */
    public final int writeShorts(short[] src, int writeSize) {
        int result;
        if (capacity <= 0)
            return -99;
        int available = getAvailable();
        if (capacity - available <= writeSize)
            result = -1;
        else
        if (writeSize >= capacity - writePos) {
            int first = capacity - writePos;
            System.arraycopy(src, 0, buffer, writePos, first);
            int remaining = writeSize - first;
            System.arraycopy(src, first, buffer, 0, remaining);
            if (!wrapped) wrapped = true;
            writePos = remaining;
            result = writeSize;
        } else {
            System.arraycopy(src, 0, buffer, writePos, writeSize);
            writePos += writeSize;
            result = writeSize;
        }
        return result;
    }

    /**
     * Returns -1 unless at least minReadSize shorts are stored. Otherwise it reads the smallest of
     * target.length, the stored count, and maxReadSize when that is positive. Example: 500 stored,
     * maxReadSize 256 and a target of 1024 read 256; maxReadSize 0 means no cap.
     */
    public final int readShorts(short[] target, int maxReadSize, int minReadSize) {
        int readSize;
        if (capacity <= 0)
            return -99;
        int available = getAvailable();
        if (available < minReadSize)
            return -1;
        readSize = target.length;
        if (available > maxReadSize && maxReadSize > 0) available = maxReadSize;
        if (available <= readSize) readSize = available;
        // The strict < sends a read that ends exactly at the array end to the split branch with
        // remaining 0, which resets readPos to 0 and clears wrapped.
        if (readPos + readSize < capacity) {
            System.arraycopy(buffer, readPos, target, 0, readSize);
            readPos += readSize;
        } else {
            int first = capacity - readPos;
            System.arraycopy(buffer, readPos, target, 0, first);
            int remaining = readSize - first;
            System.arraycopy(buffer, 0, target, first, remaining);
            if (wrapped) wrapped = false;
            readPos = remaining;
        }
        return readSize;
    }

    public final boolean isAlmostFull() {
        // Example: capacity 3000 reports almost full from 2000 stored shorts.
        return getAvailable() >= capacity * 2 / 3;
    }

    public final void release() {
        int oldCapacity = capacity;
        buffer.clone();
        buffer = null;
        capacity = 0;
        readPos = 0;
        writePos = 0;
        wrapped = false;
    }

    /**
     * Empties the queue; the array and capacity are kept.
     */
    public final void reset() {
        readPos = 0;
        writePos = 0;
        wrapped = false;
    }

    public final int getAvailable() {
        int result = 0;
        if (capacity <= 0) return -99;
        if (wrapped) result = capacity - readPos + writePos;
        else result = writePos - readPos;
        return result;
    }
}
