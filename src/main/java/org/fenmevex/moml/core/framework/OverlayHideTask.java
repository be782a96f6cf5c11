package org.fenmevex.moml.core.framework;

import android.view.View;

/**
 * Hides the root frame layout and fires the rotateScreen effect
 * between the base and overlay layers.
 */
final class OverlayHideTask implements Runnable {
	private RotationOverlay owner;
	
	OverlayHideTask(RotationOverlay owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		
		// The root frame layout stays hidden while the rotateScreen effect plays over the base and
		// overlay layers.
		owner.state.getContainer().getRoot().getFrameLayout().setVisibility(View.INVISIBLE);
		
		// Fires only when the overlay shares a parent with the root frame layout.
		if(owner.overlayLayout.getParent() == owner.state.getContainer().getRoot().getFrameLayout().getParent()) {
			
			// The parameter string reads like "90duration=500".
			ViewHelper.fireEvent("rotateScreen", owner.angle + "duration=" + owner.state.overlayDuration, owner.baseLayout, owner.overlayLayout, owner.state.getContainer().getRoot().getFrameLayout(), null);
		}
	}

}
