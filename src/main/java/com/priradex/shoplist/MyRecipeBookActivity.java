/*
 * Shows the user's saved recipes from the local SQLite database as a list, with a search box that
 * filters by recipe name as the user types. Each load runs initializeRecipeBook, which joins
 * recipes with their instructions, then runs a second query for each recipe's ingredients joined
 * with their unit names, and binds the result to a fresh RecipesAdapter that also gets the right
 * drawer. onResume rebuilds the views and reloads everything, and the refresh menu item and back
 * key act on the same list and drawer.
 */
package com.priradex.shoplist;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyRecipeBookActivity extends Activity {

	private ActionBarDrawerToggle drawerListener;
	private DrawerLayout mDrawerLayout;
	ListView rightDrawerList; 
	ArrayList<Recipes> recipeList; 
	RecipesAdapter adapter;
	ListView list; 
	private CharSequence mTitle; 
	final String COMMA_SEP = ", ";
	/**
	 * Inner join on recipe id, so a recipe with no Instructions row is left out of the book.
	 */
	final String loadAllRecipes = "SELECT * from "+ RecipeContract.Recipe.TABLE_NAME + " R, " 
			+ RecipeContract.Instructions.TABLE_NAME + " INST where INST." + RecipeContract.Instructions.COLUMN_NAME_RECIPE_INST_ID 
			+ " = R." + RecipeContract.Recipe.COLUMN_NAME_RECIPE_ID;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe_search);
		
		
	}
	
	/**
	 * View lookup, header change, drawer setup and the full load all run on every resume, so
	 * returning here re-reads the recipes from the database.
	 */
	@Override
	protected void onResume() {
		//initialize the list view:
		list = (ListView)findViewById(R.id.recipeList);
		rightDrawerList = (ListView)findViewById(R.id.right_drawer);
		
		//change header text and remove search button
		TextView title = (TextView) findViewById(R.id.searchResultFoundView);
		title.setText("Your Recipe Book Search Results");
		
		ImageButton searchButton = (ImageButton)findViewById(R.id.searchButton);
		searchButton.setVisibility(ImageButton.GONE);
		
		//Setup the right drawer - description
		mDrawerLayout = (DrawerLayout)findViewById(R.id.descDrawer_layout);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Locked closed so the user cannot swipe the description drawer open.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.right_drawer));
		
		//handle any search:
		final EditText searchItem = (EditText)findViewById(R.id.itemSearchBox);
		searchItem.setImeOptions(EditorInfo.IME_ACTION_DONE);
		searchItem.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typed text is wrapped in % wildcards and quoted through sqlEscapeString, so
				// typing pie matches any recipe name containing pie anywhere.
				String selectQuery = "SELECT * from "+ RecipeContract.Recipe.TABLE_NAME + " R, " + RecipeContract.Instructions.TABLE_NAME + " INST where R." +
						RecipeContract.Recipe.COLUMN_NAME_RECIPE_NAME	+ " LIKE " + DatabaseUtils.sqlEscapeString("%" + s + "%") + " and " +
								"INST."+ RecipeContract.Instructions.COLUMN_NAME_RECIPE_INST_ID + " = R." + RecipeContract.Recipe.COLUMN_NAME_RECIPE_ID;
				// Each keystroke re-runs both queries and replaces the adapter; clearing the box
				// yields the pattern %% and so matches every non-null name.
				initializeRecipeBook(selectQuery);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		
		
		//Call the initialize method
		initializeRecipeBook(loadAllRecipes);
		
		super.onResume();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_recipe_book_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	//populate the list view:
	public void initializeRecipeBook(String selectQuery){
		// A new list on each call, so the adapter created at the end never shares rows with an
		// earlier one.
		recipeList = new ArrayList<Recipes>(); 
		RecipeDBHelper mDbHelperList = new RecipeDBHelper(getApplicationContext());
		SQLiteDatabase db = mDbHelperList.getReadableDatabase();
		Cursor mCursor = db.rawQuery(selectQuery, null);
		if (mCursor.moveToFirst()){
			do{
				Recipes recipe = new Recipes();
				int recipeNameIndex = mCursor.getColumnIndex(RecipeContract.Recipe.COLUMN_NAME_RECIPE_NAME); 
				int recipeImageIndex = mCursor.getColumnIndex(RecipeContract.Recipe.COLUMN_NAME_IMAGE_SMALL);
				int recipeImageLocalIndex = mCursor.getColumnIndex(RecipeContract.Recipe.COLUMN_NAME_IMAGE_LOCAL);
				int recipeApiIndex = mCursor.getColumnIndex(RecipeContract.Recipe.COLUMN_NAME_RECIPE_API_ID);
				// Recipe and Instructions both have a recipe_id column; the join makes them equal,
				// so whichever one getColumnIndex returns gives the same id.
				int recipeIDIndex =  mCursor.getColumnIndex(RecipeContract.Instructions.COLUMN_NAME_RECIPE_INST_ID); 
				
				int recipeInstIndex =  mCursor.getColumnIndex(RecipeContract.Instructions.COLUMN_NAME_INST_TEXT);
				int ratingIndex =  mCursor.getColumnIndex(RecipeContract.Recipe.COLUMN_NAME_RATING);
				int sourceIndex =  mCursor.getColumnIndex(RecipeContract.Recipe.COLUMN_NAME_SOURCE_DISPLAY_NAME); 
				int sourceUrlIndex =  mCursor.getColumnIndex(RecipeContract.Recipe.COLUMN_NAME_SOURCE_RECIPE_URL); 
				
				recipe.setRecipeName(mCursor.getString(recipeNameIndex));
				recipe.setImageurlSmall(mCursor.getString(recipeImageIndex));
				recipe.setImageurlLocal(mCursor.getString(recipeImageLocalIndex));
				recipe.setRecipeID(mCursor.getInt(recipeIDIndex));
				recipe.setRecipeApiID(mCursor.getString(recipeApiIndex));
				recipe.setRecipeDir(mCursor.getString(recipeInstIndex));
				recipe.setRating(mCursor.getInt(ratingIndex));
				recipe.setSourceRecipeName(mCursor.getString(sourceIndex));
				recipe.setSourceRecipeUrl(mCursor.getString(sourceUrlIndex));
				
				//fetch Ingredients into the ingredient array: need to run query to grab the ingredients based upon the Recipe ID
				String getIngredient = "Select * from " + RecipeContract.Ingredient.TABLE_NAME + " ING, " + 
						RecipeContract.IngredUnit.TABLE_NAME + " IU where ING." + RecipeContract.Ingredient.COLUMN_NAME_RECIPE_ING_RELTN_ID 
						+ " = " + mCursor.getInt(recipeIDIndex) + " and IU." + 
						RecipeContract.IngredUnit.COLUMN_NAME_ING_UNIT_LONG_ID + " = ING." + RecipeContract.Ingredient.COLUMN_NAME_INGUNIT_ING_ID;
				// Ingredients are joined with Ingred_unit on the unit id so the unit's long name
				// can be read; an ingredient whose unit id has no unit row is dropped by this
				// join.
				Cursor ingCursor = db.rawQuery(getIngredient, null); 
				ArrayList<Ingredient> arrayIng = new ArrayList<Ingredient>();
				if (ingCursor.moveToFirst()){
					do{
						Ingredient ing = new Ingredient();
						int ingNameIndex = ingCursor.getColumnIndex(RecipeContract.Ingredient.COLUMN_NAME_ING_NAME);
						int ingQtyIndex = ingCursor.getColumnIndex(RecipeContract.Ingredient.COLUMN_NAME_ING_QTY);
						int ingUnitNameIndex = ingCursor.getColumnIndex(RecipeContract.IngredUnit.COLUMN_NAME_ING_UNIT_LONG_NAME);
						int ingDescIndex = ingCursor.getColumnIndex(RecipeContract.Ingredient.COLUMN_NAME_ING_DESC);
						int ingOgTextIndex = ingCursor.getColumnIndex(RecipeContract.Ingredient.COLUMN_NAME_ING_OG);
						
						ing.setRecipeIngName(ingCursor.getString(ingNameIndex));
						ing.setRecipeIngQty(ingCursor.getString(ingQtyIndex));
						ing.setRecipeIngUnit(ingCursor.getString(ingUnitNameIndex));
						ing.setRecipeIngDesc(ingCursor.getString(ingDescIndex));
						ing.setRecipeOgText(ingCursor.getString(ingOgTextIndex));
						
						arrayIng.add(ing);
						
					}while(ingCursor.moveToNext());
				}
				// A recipe with no ingredients still gets an empty list rather than null.
				recipe.setIngList(arrayIng);
				ingCursor.close();
				
				recipeList.add(recipe);
				
			}while (mCursor.moveToNext());
			
		}
		mCursor.close();
		//CALL THE RECIPES ADAPTER
		adapter = new RecipesAdapter(getApplicationContext(), R.layout.row, recipeList, rightDrawerList, mDrawerLayout, "MyBookPage");
		list.setAdapter(adapter);
		// Closed only after the loop, since the nested ingredient queries reuse this handle while
		// the recipe cursor is open.
		db.close();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			
		case android.R.id.home: 
			finish();
			break;
			
			 case R.id.action_refresh: 
				 // Refresh reloads every recipe, ignoring any text left in the search box.
				 initializeRecipeBook(loadAllRecipes);
				 break;
				 
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	
	}
	@Override
	public void onBackPressed() {
	    // Back first closes an open description drawer and only leaves the screen when the drawer
	    // is already closed.
	    if (mDrawerLayout.isDrawerOpen(rightDrawerList)) {
	        mDrawerLayout.closeDrawer(rightDrawerList);
	    } else {
	        super.onBackPressed();
	    }
	}
}
