package com.bralevia.common;

/**
 * One row of the blood donor list: the member's name and whether it is ticked.
 */
public class Country {
	String name;
	boolean selected;

	public Country(String name, boolean selected) {
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Only the ticked flag changes after construction; the name is fixed.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
