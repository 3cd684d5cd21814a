/*
 * Carries one recipe's fields between the database, the recipe API and the screens through plain
 * getters and setters, with no checks or conversions. setIngList keeps the list it is given, so
 * later changes to that list show through getIngList.
 */
package com.priradex.shoplist;

import java.util.ArrayList;

/**
 * Plain holder for one recipe, filled from the database or from the recipe API. Fields left unset
 * stay null, except the recipe id, which stays 0.
 */
public class Recipes {

	private int recipeID;
	/**
	 * recipeApiID holds the API's own id as text, apart from the local numeric recipeID.
	 */
	private String recipeName, recipeApiID, imageurlSmall, imageurlLocal, recipeDir, sourceRecipeName, sourceRecipeUrl;
	/**
	 * An Integer rather than an int, so an unrated recipe can keep rating as null while recipeID
	 * falls back to 0.
	 */
	private Integer rating;
	private ArrayList<Ingredient> ingList;

	public int getRecipeID() {
		return recipeID;
	}
	public void setRecipeID(int recipeID) {
		this.recipeID = recipeID;
	}
	public String getRecipeName() {
		return recipeName;
	}
	public void setRecipeName(String recipeName) {
		this.recipeName = recipeName;
	}
	public String getRecipeApiID() {
		return recipeApiID;
	}
	public void setRecipeApiID(String recipeApiID) {
		this.recipeApiID = recipeApiID;
	}
	public String getImageurlSmall() {
		return imageurlSmall;
	}
	public void setImageurlSmall(String imageurlSmall) {
		this.imageurlSmall = imageurlSmall;
	}
	public String getImageurlLocal() {
		return imageurlLocal;
	}
	public void setImageurlLocal(String imageurlLocal) {
		this.imageurlLocal = imageurlLocal;
	}
	public String getRecipeDir() {
		return recipeDir;
	}
	public void setRecipeDir(String recipeDir) {
		this.recipeDir = recipeDir;
	}
	public Integer getRating() {
		return rating;
	}
	public void setRating(Integer rating) {
		this.rating = rating;
	}
	public String getSourceRecipeName() {
		return sourceRecipeName;
	}
	public void setSourceRecipeName(String sourceRecipeName) {
		this.sourceRecipeName = sourceRecipeName;
	}
	public String getSourceRecipeUrl() {
		return sourceRecipeUrl;
	}
	public void setSourceRecipeUrl(String sourceRecipeUrl) {
		this.sourceRecipeUrl = sourceRecipeUrl;
	}
	public ArrayList<Ingredient> getIngList() {
		return ingList;
	}
	public void setIngList(ArrayList<Ingredient> ingList) {
		this.ingList = ingList;
	}
}
