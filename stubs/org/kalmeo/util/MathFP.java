/*
 * Stand-in for the Kuix toolkit's fixed point helper: 16.16 fixed point numbers in an int.
 */
package org.kalmeo.util;

public final class MathFP {

	public static int toFP(int i) {
		return i << 16;
	}

	public static int toInt(int fp) {
		return fp >> 16;
	}

	public static int mul(int a, int b) {
		return (int) (((long) a * b) >> 16);
	}

	public static int div(int a, int b) {
		return (int) (((long) a << 16) / b);
	}

	/** Rounds up to a whole number. */
	public static int ceil(int fp) {
		return (fp + 0xFFFF) & ~0xFFFF;
	}
}
