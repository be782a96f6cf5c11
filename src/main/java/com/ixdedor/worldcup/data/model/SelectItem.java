/*
 * Holds one choice's id, label, type and selected flag. Only the flag changes after construction;
 * select dialogs flip it in place, so whoever holds the item sees the pick.
 */
package com.ixdedor.worldcup.data.model;

/**
 * One choice of a select box.
 */
public class SelectItem {
	private final String id;
	private final String label;
	private final String type;
	private boolean selected;

	public SelectItem(String id, String label, String type, boolean selected) {
		this.id = id;
		this.label = label;
		this.type = type;
		this.selected = selected;
	}

	public String getLabel() { return label; }
	public String getType() { return type; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
}
