/*
 * Holds one process-wide logged-in flag in an eagerly created single instance.
 */
package com.ixdedor.worldcup.util;

/**
 * The in-memory login state of this process.
 */
public class LoginSession {
	private static final LoginSession instance = new LoginSession();

	/**
	 * volatile makes a write on one thread visible to isLoggedIn on others.
	 */
	private volatile boolean loggedIn = false;

	public static LoginSession getInstance() {
		return instance;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setSessionEnabled(boolean enabled) {
		setLoggedIn(enabled);
	}
}
