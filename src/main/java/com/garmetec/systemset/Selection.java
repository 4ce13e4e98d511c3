/*
 * A start/end range that also carries cursor, count and active fields. Equality and the hash use
 * only start and end.
 */
package com.garmetec.systemset;

public final class Selection {
	int start;
	int end;
	int cursor;
	int count;
	boolean active;

	public Selection() {
	}

	/**
	 * Sets active to true with cursor and count at 0, whereas the no-argument constructor leaves
	 * active false.
	 */
	public Selection(int startPos, int endPos) {
		this.start = startPos;
		this.end = endPos;
		this.cursor = 0;
		this.count = 0;
		this.active = true;
	}

	public final int getStart() {
		return this.start;
	}

	public final int getEnd() {
		return this.end;
	}

	public final int getCursor() {
		return this.cursor;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Selection other = (Selection) obj;
		if (this.start != other.start) {
			return false;
		}
		if (this.end != other.end) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Matches equals by using only start and end; for example, (2,5) hashes to 31*2+5 = 67.
		return 31 * this.start + this.end;
	}
}
