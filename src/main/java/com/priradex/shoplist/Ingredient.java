/*
 * Plain data holder for one recipe ingredient: getters and setters over text fields for name,
 * quantity, unit, description and a display line, plus integer ids and two indicator values, with
 * no validation or derived state.
 */
package com.priradex.shoplist;

public class Ingredient{
	
	/**
	 * Quantity is kept as text, and the unit as its display name, which IngAdapter compares with
	 * its spinner labels to pick a selection.
	 */
	private String recipeIngName, recipeIngQty, recipeIngUnit, recipeIngDesc, recipeOgText;
	/**
	 * ingCheckInd and cartDisplayCheck are plain ints with no range enforced here.
	 */
	private int recipeIngId, recipeID, ingCheckInd, cartDisplayCheck;

	public String getRecipeIngName() {
		return recipeIngName;
	}
	public void setRecipeIngName(String recipeIngName) {
		this.recipeIngName = recipeIngName;
	}
	public String getRecipeIngQty() {
		return recipeIngQty;
	}
	public void setRecipeIngQty(String recipeIngQty) {
		this.recipeIngQty = recipeIngQty;
	}
	public String getRecipeIngUnit() {
		return recipeIngUnit;
	}
	public void setRecipeIngUnit(String recipeIngUnit) {
		this.recipeIngUnit = recipeIngUnit;
	}
	public int getRecipeIngId() {
		return recipeIngId;
	}
	public void setRecipeIngId(int recipeIngId) {
		this.recipeIngId = recipeIngId;
	}
	public int getRecipeID() {
		return recipeID;
	}
	public void setRecipeID(int recipeID) {
		this.recipeID = recipeID;
	}
	public String getRecipeIngDesc() {
		return recipeIngDesc;
	}
	public void setRecipeIngDesc(String recipeIngDesc) {
		this.recipeIngDesc = recipeIngDesc;
	}
	/**
	 * Holds the combined display line, built in IngAdapter from quantity, unit, name and
	 * description.
	 */
	public String getRecipeOgText() {
		return recipeOgText;
	}
	public void setRecipeOgText(String recipeOgText) {
		this.recipeOgText = recipeOgText;
	}
	public int getIngCheckInd() {
		return ingCheckInd;
	}
	public void setIngCheckInd(int ingCheckInd) {
		this.ingCheckInd = ingCheckInd;
	}
	public int getCartDisplayCheck() {
		return cartDisplayCheck;
	}
	public void setCartDisplayCheck(int cartDisplayCheck) {
		this.cartDisplayCheck = cartDisplayCheck;
	}
}
