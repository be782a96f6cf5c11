/*
 * Forwards view creation, layout, events and the initial update to the wrapped base component,
 * which must implement MOMLUIComponent or each forwarding call throws ClassCastException. initBase
 * also keeps the parent as a UI object.
 */
package org.fenmevex.moml.component;

import android.content.Context;
import android.view.View;

import org.fenmevex.moml.framework.pub.core.MOMLObject;
import org.fenmevex.moml.framework.pub.core.MOMLUIObject;
import org.fenmevex.moml.framework.pub.object.MOMLComponent;
import org.fenmevex.moml.framework.pub.ui.MOMLUIComponent;

public class DefaultUIComponent extends DefaultObjectComponent implements MOMLUIComponent {
	protected MOMLUIObject uiObj;
	
	public View createView(Context p_context) {
		return ((MOMLUIComponent)this.baseComponent).createView(p_context);
	}
	
	/**
	 * Builds a setter name by upper-casing only the first character, so "text" gives "setText"; an
	 * empty name throws, because substring(0, 1) needs one character.
	 */
	protected String convertSetAttrName(String name) {
		return "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}
	
	public void initBase(Context p_context, MOMLComponent p_component, Object p_data, MOMLObject p_oParent) {
		super.initBase(p_context, p_component, p_data, p_oParent);
		// The parent must be a MOMLUIObject, or this cast throws ClassCastException.
		uiObj = (MOMLUIObject)p_oParent;
	}
	
	public void layout(int l, int t, int r, int b) {
		((MOMLUIComponent)this.baseComponent).layout(l, t, r, b);
	}
	
	public boolean onEvent(String name) {
		return ((MOMLUIComponent)baseComponent).onEvent(name);
	}
	
	public void onInitialUpdate() {
		((MOMLUIComponent)baseComponent).onInitialUpdate();
	}
}
