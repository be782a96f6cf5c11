package com.ixdedor.base;

/** Something that frees its resources when the app ends. */
public interface Disposable {
	void dispose();
}
