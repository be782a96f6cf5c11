/*
 * Routes the "onCreate" and "onClick" event types from onEvent to hooks that return false here, so
 * a subclass can override just the hooks it needs.
 */
package org.fenmevex.moml.component;

import org.fenmevex.moml.framework.pub.core.MOMLUIObject;
import org.fenmevex.moml.framework.pub.core.MOMLUIObjectHandler;

public class DefaultUIObjectHandler implements MOMLUIObjectHandler {

	public MOMLUIObject onCreateChild(MOMLUIObject parent, String name, String type) {
		return null;
	}
	
	public boolean onClick(MOMLUIObject obj) {
		return false;
	}
	
	public boolean onCreate(MOMLUIObject obj) {
		return false;
	}

	@Override
	public boolean onEvent(MOMLUIObject obj, String eventType) {
		// A null eventType throws NullPointerException here.
		if(eventType.equals("onCreate")) {
			return onCreate(obj);
		}
		else if(eventType.equals("onClick")) {
			return onClick(obj);
		}
		// Any other event type is reported as not handled.
		return false;
	}
}
