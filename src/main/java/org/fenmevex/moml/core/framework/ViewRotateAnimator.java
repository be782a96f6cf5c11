/*
 * Adds a rotate animation on the state's animated view to ViewTransition. onBegin runs the base
 * begin handling first. Then, if the state is started, it marks the state ending and applies a
 * decelerating RotateAnimation whose angles and pivot depend on the old and the new orientation.
 * onEnd does nothing, so the base end handling is delayed. It runs only through endTransition,
 * which AnimationEndRunner calls via the RotateAnimationListener attached to the rotation.
 */
package org.fenmevex.moml.core.framework;

import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

final class ViewRotateAnimator extends ViewTransition
{
	
	private RotationState state;
	
	private ViewRotateAnimator(final RotationState state) {
		super(state, (byte) 0);
		this.state = state;
	}

	ViewRotateAnimator(final RotationState state, final byte unused) {
		this(state);
	}

	@Override
	public final void onBegin(final int orientation) {
		super.onBegin(orientation);
		this.animateRotation(orientation);
	}

	/**
	 * Left empty so that ending waits for the animation; endTransition runs the base onEnd
	 * instead.
	 */
	@Override
	public final void onEnd() {
		
	}

	// Runs the base end handling once the rotate animation has finished
	void endTransition() {
		super.onEnd();
	}

	private void animateRotation(final int orientation) {
		if(this.state.started) {
			this.state.ending = true;
			int from = 0;
			int to = 0;
			int pivotX = 0; // Offset based on current width / height
			int pivotY = 0;
			// Pivots are in the view's own coordinates. A change from 0 to 1 turns from -90 to 0
			// around (width/2, width/2 - pivotOffset); any pair not listed, including an unchanged
			// orientation, turns from 0 to 90.
			if(this.state.orientation == 0 && orientation == 1) {
				pivotX = this.state.getAnimatedView().getWidth()/2;
				pivotY = this.state.getAnimatedView().getWidth()/2 - this.state.pivotOffset;
				from = -90;
			}
			else if(this.state.orientation == 0 && orientation == 3) {
				pivotX = this.state.getAnimatedView().getHeight()/2;
				pivotY = this.state.getAnimatedView().getHeight()/2;
				from = 90;
				to = 0;
			}
			else if(this.state.orientation == 1 && orientation == 0) {
				pivotX = (this.state.getAnimatedView().getHeight() + this.state.pivotOffset)/2;
				pivotY = (this.state.getAnimatedView().getHeight() - this.state.pivotOffset/2)/2;
				from = 90;
				to = 0;
			}
			else if(this.state.orientation == 3 && orientation == 0) {
				pivotX = this.state.getAnimatedView().getWidth()/2;
				pivotY = this.state.getAnimatedView().getWidth()/2;
				from = -90;
				to = 0;
			}
			else {
				pivotX = this.state.getAnimatedView().getWidth()/2;
				pivotY = this.state.getAnimatedView().getWidth()/2;
				from = 0;
				to = 90;
			} 

			// With true, the set shares its DecelerateInterpolator with the rotation; the duration
			// comes from the state.
			final AnimationSet rotateAnimation = new AnimationSet(true);
			
			final RotateAnimation rotate 
			= new RotateAnimation(from, to, pivotX, pivotY);
			
			rotateAnimation.setInterpolator( new DecelerateInterpolator() );
			rotateAnimation.addAnimation( rotate );
			rotateAnimation.setDuration( state.animationDuration );
			// The listener sits on the RotateAnimation itself, and through it endTransition is
			// eventually reached.
			rotate.setAnimationListener( new RotateAnimationListener( this ) );

			state.getAnimatedView().setAnimation(rotateAnimation);
		}
	}
}
