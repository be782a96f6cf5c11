/*
 * When run, ends the transition of the animator reached through the given rotate-animation
 * listener.
 */
package org.fenmevex.moml.core.framework;

final class AnimationEndRunner implements Runnable {
	private RotateAnimationListener listener;
	
	AnimationEndRunner(RotateAnimationListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.animator.endTransition();
	}
}
