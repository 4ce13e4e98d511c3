/*
 * Fixed-size circular byte queue. allocate sets up the array, writeBytes appends at writePos,
 * readBytes and skipBytes consume from readPos, and dumpToFile copies data out without consuming
 * it. The wrapped flag tells getAvailable and getRemaining whether the stored span crosses the
 * array end: writes set it when writePos wraps, and reads or skips clear it when readPos wraps.
 * Until allocate runs, capacity is 0 and the data methods return -99; -1 means not enough data or
 * room.
 */
package com.garmetec.tool;

import java.io.FileOutputStream;
import java.io.IOException;

// Circular byte buffer; "wrapped" is set while the write position has wrapped behind the read position.
public final class ByteRingBuffer {
    int readPos = 0;
    int writePos = 0;
    boolean wrapped = false;
    byte[] buffer = null;
    /**
     * Stays 0 until allocate, which sets it to 106496; release sets it back to 0.
     */
    public int capacity = 0;

    public ByteRingBuffer() {
        capacity = 0;
        readPos = 0;
        writePos = 0;
        wrapped = false;
        buffer = null;
    }

    /**
     * Moves readPos forward without copying and returns skipCount, -99 when unallocated, or -1
     * when fewer bytes are stored.
     */
    public final int skipBytes(int skipCount) {
        int result = skipCount;
        if (capacity <= 0)
            result = -99;
        else
        if (getAvailable() < skipCount)
            result = -1;
        else
        if (readPos + skipCount < capacity)
            readPos += skipCount;
        else {
            // Example: capacity 100, readPos 90, skipCount 15 gives offset 15 - 10 = 5, so readPos
            // becomes 5 and the span no longer counts as wrapped.
            int offset = skipCount - (capacity - readPos);
            if (wrapped) wrapped = false;
            readPos = offset;
        }
        return result;
    }

    /**
     * Writes up to 102400 of the oldest stored bytes to fileName, replacing its contents, without
     * moving readPos, so the same data can still be read. Returns the byte count, -99 when
     * unallocated, or -1 when fewer than 100 bytes are stored.
     */
    public final int dumpToFile(String fileName) {
        int maxWriteSize = 102400;
        if (capacity <= 0) maxWriteSize = -99;
        else {
            int available = getAvailable();
            if (available < 100) maxWriteSize = -1;
            else {
                FileOutputStream fos = null;
                try {
                    byte[] temp;
                    fos = new FileOutputStream(fileName);
                    if (available <= maxWriteSize) maxWriteSize = available;
                    temp = new byte[maxWriteSize];
                    // When the span reaches the array end, it is copied in two parts: the tail
                    // from readPos, then the rest from index 0.
                    if (readPos + maxWriteSize < capacity) System.arraycopy(buffer, readPos, temp, 0, maxWriteSize);
                    else {
                        int firstPart = capacity - readPos;
                        System.arraycopy(buffer, readPos, temp, 0, firstPart);
                        System.arraycopy(buffer, 0, temp, firstPart, maxWriteSize - firstPart);
                    }
                    fos.write(temp);
                } catch (IOException e) {
                    // Opening the file failed: report the available byte count
                    if (fos == null) maxWriteSize = available;
                    e.printStackTrace();
                } finally {
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        }
        return maxWriteSize;
    }

    /**
     * Reads only when at least target.length bytes are stored, never a partial amount, and returns
     * that length, -1 or -99. Example: capacity 100, readPos 95, target of 10 copies 5 bytes from
     * the end, then 5 from index 0, leaving readPos at 5.
     */
    public final int readBytes(byte[] target) {
        int readSize;
        if (capacity <= 0)
            return -99;
        readSize = target.length;
        int available = getAvailable();
        if (available < readSize)
            return -1;
        if (available <= readSize)
            readSize = available;
        if (readPos + readSize <= capacity) {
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

    /**
     * Copies writeSize bytes from the start of src. A write is refused with -1 unless it leaves at
     * least one byte free, so a full buffer never looks like an empty one (equal positions without
     * wrapped read as empty). Example: capacity 100 holding 60 accepts 39 bytes and refuses 40.
     */
    public final int writeBytes(byte[] src, int writeSize) {
        int result;
        if (capacity <= 0)
            return -99;
        int available = getAvailable();
        if (capacity - available <= writeSize)
            result = -1;
        else
        if (writeSize > capacity - writePos) {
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

    public final void release() {
        if (capacity > 0) buffer.clone();
        buffer = null;
        capacity = 0;
        readPos = 0;
        writePos = 0;
        wrapped = false;
    }

    /**
     * Replaces the array with a fresh 106496-byte one and empties the queue, so calling it again
     * discards stored data.
     */
    public final void allocate() {
        if (capacity > 0) buffer.clone();
        buffer = null;
        capacity = 106496;
        readPos = 0;
        writePos = 0;
        wrapped = false;
        buffer = new byte[106496];
    }

    /**
     * Empties the queue but keeps the array and capacity.
     */
    public final void reset() {
        readPos = 0;
        writePos = 0;
        wrapped = false;
    }

    /**
     * Counts stored bytes. Example: capacity 100, wrapped, readPos 80, writePos 20 gives 100 - 80
     * + 20 = 40.
     */
    public final int getAvailable() {
        int result = 0;
        if (buffer == null)
            return -99;
        if (wrapped) result = capacity - readPos + writePos;
        else result = writePos - readPos;
        return result;
    }

    /**
     * Free space: when wrapped it is the gap from writePos up to readPos; equal positions mean
     * empty, so the whole capacity is free.
     */
    public final int getRemaining() {
        int result = 0;
        if (buffer == null) return -99;
        if (wrapped) result = readPos - writePos;
        else
        if (writePos == readPos) result = capacity;
        else result = capacity - (writePos - readPos);
        return result;
    }
}
