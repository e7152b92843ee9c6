package com.bralevia.common;

/**
 * MemberCategory Class holds a member category with its name, id and checked state.
 */
public class MemberCategory {
	/**
	 * The fields are public, so callers change them directly without setters.
	 */
	public String catName;
	public int catId;
	public boolean catBox;

	public MemberCategory(String catName, int catId, boolean catBox)
	{
		this.catName = catName;
		this.catId = catId;
		this.catBox = catBox;
	}
}
