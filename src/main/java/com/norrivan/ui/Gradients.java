package com.norrivan.ui;

public final class Gradients {

	/** Top and bottom colours of the header. */
	public static final int[] GRAY = { 0xFF8A8A8A, 0xFF4A4A4A };

	private Gradients() {
	}
}
