/*
 * Covers a screen rotation with a black overlay that shows a rotated screenshot of the container.
 * onBegin captures the container and turns the capture by the angle between the stored and the new
 * orientation. It then adds a full-size base layout and the overlay to the container. onEnd resets
 * the shared RotationState and, if still started, schedules OverlayHideTask and then
 * OverlayFinishTask on a Handler. The started and ending flags in RotationState decide whether
 * onBegin builds the overlay or hides it.
 */
package org.fenmevex.moml.core.framework;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class RotationOverlay implements RotationPhase {
	/**
	 * OverlayHideTask reads these layouts, along with state and angle.
	 */
	FrameLayout overlayLayout;
	FrameLayout baseLayout;
	ImageView rotatedImage;
	
	RotationState state;
	/**
	 * Delay before the hide task; the finish task runs overlayDuration ms later. With an
	 * overlayDuration of 300, hide runs at 100 ms and finish at 400 ms.
	 */
	private int delayMs;
	
	/**
	 * One of "0", "90", "180" or "270", chosen in onBegin; OverlayHideTask prefixes it to the
	 * rotateScreen parameters, for example "90duration=300".
	 */
	String angle;
	private RotationOverlay(RotationState state) {
		this.state = state;
		this.delayMs = 100;
		this.angle = "0";
	}

	/**
	 * The byte argument is not used; construction goes through the private constructor.
	 */
	RotationOverlay(RotationState state, byte unused) {
		this(state);
	}
	
	/**
	 * Clears both flags so the next onBegin can build again, hides the overlay, and removes
	 * baseLayout from the container while overlayLayout stays attached for reuse.
	 */
	private void hideOverlay() {
		state.started = false;
		state.ending = false;
		if(overlayLayout != null) {
			overlayLayout.setVisibility(View.INVISIBLE);
			state.getContainer().removeView(baseLayout);
		}
	}

	@Override
	public final void onEnd() {
		
		state.reset();
		
		// Once the state moves from started to ending, an onBegin that arrives before the tasks
		// run takes the last branch and hides the overlay at once.
		if(this.overlayLayout != null && state.started) {
			this.state.started = false;
			this.state.ending = true;
			// Hide after a short delay, then finish once the overlay duration has also passed
			new Handler().postDelayed(new OverlayHideTask(this), delayMs);
			new Handler().postDelayed(new OverlayFinishTask(this), delayMs + state.overlayDuration);
		}
	}

	@Override
	public final void onBegin(int orientation) {
		if(!this.state.ending && !this.state.started) {
			this.state.started = true;
			final int containerWidth = 
					state.getContainer().getWidth();
			final int containerHeight =
					state.getContainer().getHeight();
			
			FrameLayout.LayoutParams imageLayoutParams = 
					new FrameLayout.LayoutParams(
							(ViewGroup.LayoutParams)state.getContainer().getLayoutParams());
			
			imageLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			
			this.angle = "0"; 
			// Orientations are compared as steps 0 to 3 that wrap around, and a negative value on
			// either side leaves "0". For example, stored 3 and new 0 differ by -3, giving "90";
			// stored 0 and new 3 give 3, so "270"; stored 1 and new 3 differ by 2, giving "180".
			if((this.state.orientation >= 0 && orientation >= 0)) {
				if(Math.abs(this.state.orientation - orientation) == 2) {
					//Rotation 180
					angle = "180";
				}
				else if(orientation - this.state.orientation == 1
						|| orientation - this.state.orientation == -3) {
					// Rotation 90, Counterclockwise
					angle = "90";
				}
				else if(orientation - this.state.orientation == - 1
						|| orientation - this.state.orientation == 3) {
					// Rotation 270, Clockwise
					angle = "270";
				}
				else {
					angle = "0";
				}
			}
			
			//Swap width-height for 90 and 270 rotations
			if(angle.equals("90") || angle.equals("270")) {
				// Quarter turns swap the sides, so a 480x800 container gives an image 800 wide and
				// 480 high.
				imageLayoutParams.height = containerWidth;
				imageLayoutParams.width = containerHeight;
			}
			else {
				imageLayoutParams.height = containerHeight;
				imageLayoutParams.width = containerWidth;
			}
			
			// Anchors the turned image: "90" to the bottom-right, "270" to the bottom-left, and
			// all other angles to the top-left.
			if(angle.equals("90")) {
				imageLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			}
			else if(angle.equals("270")) {
				imageLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			}
			
			// The capture is taken before this call adds or re-shows the base and overlay layouts.
			Bitmap screenShot = ViewHelper.captureBitmap(state.getContainer(), 
					state.getContainer().getWidth(),
					state.getContainer().getHeight());
			
		if(this.baseLayout == null) {
			this.baseLayout = new FrameLayout(state.getContainer().getContext());
			FrameLayout.LayoutParams baseLayoutParams = 
					new FrameLayout.LayoutParams(
							(ViewGroup.LayoutParams)state.getContainer().getLayoutParams());
			baseLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			baseLayoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
			baseLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			state.getContainer().addView(this.baseLayout, baseLayoutParams);
		}
			
		if(this.overlayLayout == null) {
			this.overlayLayout = new FrameLayout(state.getContainer().getContext());
			
			FrameLayout.LayoutParams overlayLayoutParams = 
					new FrameLayout.LayoutParams(
							(ViewGroup.LayoutParams)state.getContainer().getLayoutParams());
			overlayLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			overlayLayoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
			overlayLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			
			this.overlayLayout.setBackgroundColor(Color.BLACK);
						
			this.rotatedImage = new ImageView(state.getContainer().getContext());
			this.overlayLayout.addView(rotatedImage, imageLayoutParams);
			state.getContainer().addView(this.overlayLayout, overlayLayoutParams);
		}
		else {
			// Removing and re-adding puts the overlay last among the container's children, so it
			// draws on top with the new image size.
			state.getContainer().removeView(this.overlayLayout);
			this.rotatedImage.setLayoutParams(imageLayoutParams);
			state.getContainer().addView(this.overlayLayout);

			this.overlayLayout.setVisibility(View.VISIBLE);
		}
		
		
			final Matrix matrix = new Matrix();

		
		// Render image for rotation {90, 270, 180}
			if(angle.equals("90")) {
				// The matrix turns opposite to the label: "90" rotates by -90 degrees and "270" by
				// +90. Because the whole container-sized capture is used, quarter turns yield a
				// bitmap of containerHeight by containerWidth.
				matrix.postRotate(-90);
			}
			else if(angle.equals("270")) {
				matrix.postRotate(90);
			}
			else if(angle.equals("180")) {
				matrix.postRotate(180);
			}

			Bitmap rotatedShot = Bitmap.createBitmap( 
					screenShot, 0, 0,
					containerWidth,
					containerHeight,
					matrix,
					true);	
		
			this.rotatedImage.setImageDrawable(new BitmapDrawable( rotatedShot ));
		}
		else if(this.state.started && !this.state.ending) {
			this.hideOverlay();
		}
		else if(!this.state.started && this.state.ending) {
			this.hideOverlay();
		}
	}

}
