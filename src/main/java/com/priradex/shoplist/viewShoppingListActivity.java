/*
 * Builds a read-only shopping-list screen from SQLite tables and keeps a plain-text copy of it in
 * sendText for sharing. Checked Shopping_Cart rows with no recipe are drawn first. Then every
 * recipe in Week_Recipe is loaded with its ingredients and drawn in one of two ways. It is drawn
 * per recipe on the UI thread, or grouped by similar ingredient names, where an AsyncTask computes
 * the groups and onPostExecute draws them. Because of that order, sendText holds the individual
 * items, then the recipe header, and only later the category lines, once the task finishes.
 */
package com.priradex.shoplist;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class viewShoppingListActivity extends Activity{

    /**
     * Static, so it outlives any one activity instance; onCreate clears it, the Draw methods
     * append to it, and the share action sends whatever it holds when tapped.
     */
    public static String sendText = "";
	/**
	 * Draws the individual list before the recipe list so the shared text lists individual items
	 * first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.viewlist_layout);
		// Cleared before drawing, because the static text from an earlier instance would otherwise
		// be prepended.
		sendText = "";
		DrawIndividualList();
		
		// The "listType" extra must be present; the exact value "recipe" selects the per-recipe
		// layout, and any other value selects the category grouping.
		String listType = getIntent().getExtras().get("listType").toString();
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		DrawRecipeList(listType);
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.view_page_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
			// Shares the text collected so far; in category mode, items the background task has
			// not drawn yet are not in it.
			case R.id.action_share: {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,sendText);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	// Function to draw the recipe list 
	private void DrawRecipeList(String listType){
		int i, j;
		// Opens its own readable database, which is closed at the end; neither branch hands it to
		// later work, so closing it right away is fine.
		RecipeDBHelper mDbHelper = new RecipeDBHelper(this);
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// get the list of recipes
		ArrayList<Recipes> recipeShoppingList = getRecipeShoppingList(db,"View");
		// The header is appended in both modes, so category lines added later by the task follow
		// it.
		sendText += "-----------------------------------------------------\n";
		sendText += "Items required for your recipes: \n";
		sendText += "-----------------------------------------------------\n";	
		// if the list needs to be by recipe, draw it according to recipe format, else draw according to category format
		if(listType.equals("recipe")){
			// Initialize the layout
			LinearLayout recipeListContainer = (LinearLayout) findViewById(R.id.recipeListContainer);
			// remove all views, if any
			recipeListContainer.removeAllViews();
			// One bordered vertical card per recipe, holding its name, a ruler and its checked
			// ingredients.
			for(i=0;i<recipeShoppingList.size();i++){
				String getCheckedInd = "";
				LinearLayout recipeContainer = new LinearLayout(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 0, 0, 30);
				recipeContainer.setBackgroundResource(R.drawable.addmealbt_bg);
				recipeContainer.setPadding(30, 30, 30, 30);
				recipeContainer.setLayoutParams(lp);
				recipeContainer.setOrientation(LinearLayout.VERTICAL);
				// draw name
				TextView recipeName = new TextView(this);
				LinearLayout.LayoutParams recipeNameLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				recipeNameLP.setMargins(5, 5, 5, 5);
				recipeName.setText(recipeShoppingList.get(i).getRecipeName());
				sendText += recipeShoppingList.get(i).getRecipeName() + "\n";
				recipeName.setTextSize(20);
				recipeName.setLayoutParams(recipeNameLP);
				recipeName.setPadding(5,5,5,5);
				recipeName.setTextColor(Color.parseColor("#00FF00"));
				recipeName.setTypeface(Typeface.SERIF);

				// draw the ruler for each recipe
				View ruler = new View(this);
				ruler.setBackgroundColor(0xEEEEEEEE);
				recipeContainer.addView(recipeName);
					
				LinearLayout.LayoutParams ruleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				ruleLP.setMargins(2, 0, 2, 30);
				recipeContainer.addView(ruler,ruleLP);
				// An ingredient is shown only if Shopping_Cart has a row for its recipe-ingredient
				// id with check_ind = 1; "distinct" plus "group by" yields at most one row, so
				// each ingredient adds at most one checkbox.
				for(j=0;j<recipeShoppingList.get(i).getIngList().size();j++){					
					// check the shopping cart to see if the ingredient's check indicator is set
					getCheckedInd = "Select distinct ing_recipe_id" 
							+ " from Shopping_Cart"
							+ " where ing_recipe_id" 
							+ " = " + recipeShoppingList.get(i).getIngList().get(j).getRecipeIngId()
							+ " and check_ind = 1"
							+ " group by ing_recipe_id";
					Cursor getCheck = db.rawQuery(getCheckedInd, null);
					int checkColumn = getCheck.getColumnIndex("check_ind");
					// No matching row means the ingredient is left off both the screen and
					// sendText.
					if(getCheck.moveToFirst()){
						do{
							CheckBox ingred = new CheckBox(getApplicationContext());
							ingred.setTextColor(Color.parseColor("#FFFFFF"));
							ingred.setText(recipeShoppingList.get(i).getIngList().get(j).getRecipeOgText());
							sendText += Html.fromHtml(("&#149")) + " " + recipeShoppingList.get(i).getIngList().get(j).getRecipeOgText() + "\n";
							ingred.setTextSize(15);	
							ingred.setTypeface(Typeface.SERIF);
							recipeContainer.addView(ingred);
						} while(getCheck.moveToNext());
					}
					getCheck.close();
				}
				// A separator line ends each recipe's block in the shared text.
				sendText += "-----------------------------------------------------\n";
				recipeListContainer.addView(recipeContainer);
				// Visibility is only set inside the loop, so with no recipes the container keeps
				// its layout default.
				recipeListContainer.setVisibility(View.VISIBLE);
			}
		}
		else{
			// by category
			// prepare the ingredients array list that will be input to the asynctask
			ViewPage_CreateCategoryAsyncTask task;
			// Flattens every recipe's ingredients into one array, because the grouping works
			// across recipes.
			ArrayList<Ingredient> allRecipeIngList = new ArrayList<Ingredient>();
			for(i=0;i<recipeShoppingList.size();i++){
				for(j=0;j<recipeShoppingList.get(i).getIngList().size();j++){
					// Resets the flag that calculateCategoryList uses to mean "already placed in a
					// group"; a non-zero value would drop the ingredient from every group.
					recipeShoppingList.get(i).getIngList().get(j).setIngCheckInd(0);
					
					allRecipeIngList.add(recipeShoppingList.get(i).getIngList().get(j));
				}
			}
			// begin asynctask
			task = new ViewPage_CreateCategoryAsyncTask("View");
			// The whole list travels as a single varargs element, read back as params[0].
			task.execute(allRecipeIngList.toArray(new Ingredient[allRecipeIngList.size()]));
		}
		db.close();	
	}
	
	// Function to draw the individual list
	private void DrawIndividualList(){
		// Runs before DrawRecipeList, so this header starts the shared text.
		sendText += "-----------------------------------------------------\n";
		sendText += "Individual Items: \n";
		sendText += "-----------------------------------------------------\n";
		// initialize the bottom layout to draw individual list
		LinearLayout botScrView = (LinearLayout) findViewById(R.id.itemList);
		// remove all children, if any
		botScrView.removeAllViews();
		SQLiteDatabase db;
		// get all individual items from the individual items list 
		String indiItemSQl = 
				"Select * from Shopping_Cart"
				+ " where recipe_id Is NULL"
				+ " and check_ind = 1";
		// The query keeps cart rows not tied to a recipe (recipe_id NULL) that are checked.
		RecipeDBHelper mDbHelper = new RecipeDBHelper(this);
		db = mDbHelper.getReadableDatabase();
		Cursor indiItemCursor = db.rawQuery(indiItemSQl, null);
		
		// get the column indices for the columns to be drawn
		int itemNameCol = indiItemCursor.getColumnIndex("item_name");
		int itemQtyCoIndex = indiItemCursor.getColumnIndex("item_qty");
        int itemUnitColIndex = indiItemCursor.getColumnIndex("item_unit");
		
		// if the cursor gets rows, draw them
		if(indiItemCursor.moveToFirst()){
			do{
				CheckBox item = new CheckBox(getApplicationContext());
				TextView qty = new TextView(this);
				item.setText(indiItemCursor.getString(itemNameCol));
				// Only the item name goes into the shared text; quantity and unit appear on screen
				// only.
				sendText += Html.fromHtml(("&#149")) + " " + indiItemCursor.getString(itemNameCol) + " \n";
				qty.setText(indiItemCursor.getString(itemQtyCoIndex)
                        + " " + indiItemCursor.getString(itemUnitColIndex));
				
				LinearLayout itemLayout = new LinearLayout(this);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT);
                itemLayout.setLayoutParams(lp);
                
                // Zero width with weights 2 and 1 gives the name about two thirds of the row and
                // the right-aligned quantity one third.
                item.setLayoutParams(new TableRow.LayoutParams(0,
                        TableRow.LayoutParams.WRAP_CONTENT, 2.0f));
                qty.setLayoutParams(new TableRow.LayoutParams(0,
                        TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
                qty.setGravity(Gravity.RIGHT);
				item.setTypeface(Typeface.SERIF);
				item.setTextColor(Color.parseColor("#FFFFFF"));
				qty.setTypeface(Typeface.SERIF);
				qty.setTextColor(Color.parseColor("#A9A9A9"));
				itemLayout.addView(item);
                itemLayout.addView(qty);
				botScrView.addView(itemLayout);
			} while(indiItemCursor.moveToNext());
		}	
		indiItemCursor.close();
		db.close();
	}
	
	// Function that calculates category wise formatting for the input 
	public ArrayList<ArrayList<Ingredient>> calculateCategoryList(Ingredient[] params){
		// Groups ingredients greedily by name. Each ungrouped ingredient starts a group, then
		// every other ungrouped, non-blank ingredient joins if its lowercased name contains, or is
		// contained in, the name of any current member. The group grows during the scan, so later
		// candidates can match through newly added members. Example with "salt", "sea salt",
		// "pepper": i=0 forms [salt, sea salt] and flags both; i=1 is skipped; i=2 forms [pepper].
		// The result is two groups. The input objects are mutated, so all flags must start at 0.
		int i,j,tempCount;
		// arraylist that will hold the array arrayList of ingredients in each category
		ArrayList<ArrayList<Ingredient>> ingNames = new ArrayList<ArrayList<Ingredient>>();
		// loop through all the ingredients to find similar ingredients
		for(i=0;i<params.length;i++){
			// if the ingredient was already checked and is a part of a category, skip
			if(params[i].getIngCheckInd() != 1){
				// array list to hold all the names in this category, initialized to the first ingredient
				ArrayList<Ingredient> tempArray = new ArrayList<Ingredient>();
				// The seeding ingredient is always its own group's first member, even if it
				// matches nothing.
				tempArray.add(params[i]);
				// for each ingredient in the current category, loop through remaining ingredients to find similar ingredients
				for(j=0;j<params.length;j++){
					// if the ingredients are the same or blank, skip
					if(i != j){
						// Blank names are excluded as candidates because an empty string is
						// contained in every name and would join any group.
						if(!params[j].getRecipeIngName().equals("")){
							if(params[j].getIngCheckInd() != 1){
								// loop through all the ingredients in the current category to find the similarity
								for(tempCount=0;tempCount<tempArray.size();tempCount++){
									// checking for the ingredient name as a substring of other ingredient name
									if((tempArray.get(tempCount).getRecipeIngName().toLowerCase(Locale.ENGLISH).contains(params[j].getRecipeIngName().toLowerCase(Locale.ENGLISH))) 
											|| (params[j].getRecipeIngName().toLowerCase(Locale.ENGLISH).contains(tempArray.get(tempCount).getRecipeIngName().toLowerCase(Locale.ENGLISH)))){
										// Re-checked because the member loop keeps running after j
										// is added, and a later member could match j again.
										if(params[j].getIngCheckInd() != 1){										
											tempArray.add(params[j]);
											// set the ingredient check indicator in the array to 1 to indicate that it was already checked
											params[j].setIngCheckInd(1);
										}
									}					
								}
							}
						}
					}
				}
				// set the ingredient check indicator in the array to 1 to indicate that it was already checked
				params[i].setIngCheckInd(1);
				// add the array list of ingredients in the current category to the name list 
				ingNames.add(tempArray);
			}
		}			
		// Every ingredient whose flag started at 0 ends up in exactly one group, and the groups
		// keep the order of their seeds.
		return ingNames;
	}
	
	// Function to draw the ingredient list according to the category wise list given by the asynctask
	private void DrawCategoryList(ArrayList<ArrayList<Ingredient>> ingList){
		int i, j;
		// get the category list layout
		LinearLayout catListContainer = (LinearLayout) findViewById(R.id.categoryListContainer);
		// remove all views, if any
		catListContainer.removeAllViews();
		// loop through each category list and add it to the category list
		for(i=0;i<ingList.size();i++){
			// Records whether this group drew anything, so the ruler and text separator only
			// follow non-empty groups.
			int listCheck = 0;
			// current category list
			ArrayList<Ingredient> catList = ingList.get(i);
			for(j=0;j<catList.size();j++){
				// The display flag is the check_ind read from Shopping_Cart in
				// getRecipeShoppingList, so unchecked ingredients are hidden even though they were
				// grouped.
				if(catList.get(j).getCartDisplayCheck() == 1){
					// checkbox to display the ingredient name
					CheckBox ingName = new CheckBox(getApplicationContext());
					TextView recipeName = new TextView(getApplicationContext());
                    ingName.setText(catList.get(j).getRecipeOgText());
                    sendText += Html.fromHtml(("&#149")) + " " + catList.get(j).getRecipeOgText() + "\n";
                    ingName.setTextSize(18);
                    ingName.setTextColor(Color.parseColor("#FFFFFF"));
                    ingName.setTypeface(Typeface.SERIF);
					//Open SQLiteDatabase
					SQLiteDatabase db = new RecipeDBHelper(getApplicationContext()).getReadableDatabase();
					// Query for recipe name
					String recipeNameSql = "Select * from Recipe where recipe_id = " + catList.get(j).getRecipeID();
					Cursor recipeNameCursor = db.rawQuery(recipeNameSql, null);
					// Reads the recipe name from the first row for this recipe_id.
					recipeNameCursor.moveToFirst();
					recipeName.setText("( For : " + recipeNameCursor.getString(recipeNameCursor.getColumnIndex("recipe_name"))
								+ " ) \n");
					recipeName.setTextColor(Color.parseColor("#A9A9A9"));
					recipeName.setTypeface(Typeface.SERIF);
					recipeName.setTextSize(13);
					recipeNameCursor.close();
					db.close();
					catListContainer.addView(ingName);					
					// The "( For : name )" caption sits under each ingredient so items merged
					// across recipes can still be told apart.
					catListContainer.addView(recipeName);
					
					listCheck = 1;
				}
			}
			if(listCheck == 1){
				// ruler to be added to differentiate between categories
				View ruler = new View(getApplicationContext());
				ruler.setBackgroundColor(Color.parseColor("#00FF00"));
				LinearLayout.LayoutParams ruleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				ruleLP.setMargins(2, 10, 2, 10);
				catListContainer.addView(ruler,ruleLP);
				sendText += "-----------------------------------------------------\n";
			}
		}
		// Made visible even if every group was empty.
		catListContainer.setVisibility(View.VISIBLE);
	}
	
	// Asynctask to create a list of ingredient names grouped by category
	public class ViewPage_CreateCategoryAsyncTask extends AsyncTask<Ingredient[], Void, ArrayList<ArrayList<Ingredient>>>{
		
		/**
		 * Chooses what onPostExecute does with the result; only "View" draws anything.
		 */
		private String pageCheck;

		public ViewPage_CreateCategoryAsyncTask(String pageCheck){
			this.pageCheck = pageCheck;
		}		
		
		@Override
		protected ArrayList<ArrayList<Ingredient>> doInBackground(
				Ingredient[]... params) {
			// The grouping runs off the UI thread and sets flags on the very Ingredient objects it
			// was passed.
			return calculateCategoryList(params[0]);
		}
		
		@Override
        protected void onPostExecute(ArrayList<ArrayList<Ingredient>> result) {
            super.onPostExecute(result);
            // An empty result (no recipe ingredients) draws nothing and leaves the category
            // container untouched.
            if(result.size() != 0){
            	if(this.pageCheck.equals("View")){
					DrawCategoryList(result);
            	}
            }
        } 
	}
	
	// Function to get the recipe list for the shopping cart
	public ArrayList<Recipes> getRecipeShoppingList(SQLiteDatabase db, String pageCheck){
		// cursor to hold the query output
		Cursor getRecipe;
		ArrayList<Recipes> recipeList = new ArrayList<Recipes>();
		ArrayList<Ingredient> allRecipeIngList = new ArrayList<Ingredient>();
			
		// One row per scheduled recipe; "num" is how many times that recipe appears in
		// Week_Recipe, which scales its ingredient text below.
		String getRecipes = 
				"Select recipe_id"
				+ ", count(*) AS 'num'"
				+ " from Week_Recipe"
				+ " group by recipe_id";
        getRecipe = db.rawQuery(getRecipes, null);
		
        int recipeIndex = getRecipe.getColumnIndex("recipe_id");
        if (getRecipe.moveToFirst()) {
        	do{
        		// create the recipe
        		Recipes recipe = new Recipes();
        		// set the recipe id
        		int recipeID = getRecipe.getInt(recipeIndex);
        		recipe.setRecipeID(recipeID);
        		// get the number of occurrences of the recipe
        		int recipeCount = getRecipe.getInt(getRecipe.getColumnIndex("num"));        			
        			
        		String recipeInfoSql = "Select * from Recipe where recipe_id = " + recipeID;
        		Cursor recipeInfo = db.rawQuery(recipeInfoSql, null);
        		int recipeNameIndex = recipeInfo.getColumnIndex("recipe_name");
        		// Walks the Recipe rows for this id, normally one, taking the name and building
        		// the ingredient list from it.
        		if(recipeInfo.moveToFirst()){
        			ArrayList<Ingredient> ingList = new ArrayList<Ingredient>();
        			do{
                		// set recipe name
                		recipe.setRecipeName(recipeInfo.getString(recipeNameIndex));
                			
                		// get all the ingredient names for that recipe
                		String ingInfoSql = "Select * from Ingredient"
                				+ " where recipe_id = " + recipeID;
                		// Loads every Ingredient row of the recipe; each becomes an Ingredient
                		// object with its flag reset to 0.
                		Cursor ingInfo = db.rawQuery(ingInfoSql, null);
                		int ingNameIndex = ingInfo.getColumnIndex("ing_name");
                		int ingOgIndex = ingInfo.getColumnIndex("ing_og_text");
                		int ingQtyIndex = ingInfo.getColumnIndex("ing_qty");
                		int ingUnitIndex = ingInfo.getColumnIndex("ing_unit_id");
                		int ingDescIndex = ingInfo.getColumnIndex("ing_desc");
                		int ingIDIndex = ingInfo.getColumnIndex("ing_id");
                		
                		// add all the ingredients to the ingredient list
                		if(ingInfo.moveToFirst()){
                			do{
                    			Ingredient ing = new Ingredient();                    			
                    			// set the qty and the name of the ingredient
                    			
                    			ing.setRecipeID(recipeID);
                    			ing.setRecipeIngDesc(ingInfo.getString(ingDescIndex));
                    			ing.setRecipeIngName(ingInfo.getString(ingNameIndex));
                    			ing.setIngCheckInd(0);
                    			ing.setRecipeIngQty(ingInfo.getString(ingQtyIndex));
                    			// A recipe scheduled once, or an ingredient without a quantity,
                    			// keeps its original text; otherwise a count prefix is added, for
                    			// example num = 3 and "2 cups flour" gives "3 x 2 cups flour".
                    			if(recipeCount == 1 || ingInfo.getString(ingQtyIndex) == null)
                    				ing.setRecipeOgText(ingInfo.getString(ingOgIndex));
                    			else{
                            			ing.setRecipeOgText(recipeCount + " x " + ingInfo.getString(ingOgIndex));
                            			ing.setRecipeIngQty(recipeCount+ " x "+ingInfo.getString(ingQtyIndex));
                    			}
                    			ing.setRecipeIngId(ingInfo.getInt(ingIDIndex));
                    			
                    			// Resolves the unit id to its long name; if several rows match,
                    			// the last one wins.
                    			String unitSql = "Select * from Ingred_unit"
                    					+ " where ing_unit_long_id"
                    					+ " = " + ingInfo.getInt(ingUnitIndex);
                    			Cursor ingUnit = db.rawQuery(unitSql, null);
                    			int ingUnitNameIndex = ingUnit.getColumnIndex("ing_unit_long_name");
                    			if(ingUnit.moveToFirst()){
                    				do{
                    					ing.setRecipeIngUnit(ingUnit.getString(ingUnitNameIndex));
                    				} while(ingUnit.moveToNext());                    				
                    			}
                    			ingUnit.close();
                    			// The check_ind of the ingredient's Shopping_Cart row, if it has
                    			// one, becomes the display flag used by both drawing modes.
                    			String ingCheckSql = "Select check_ind"
                    					+ " from Shopping_Cart" 
                    					+ " where ing_recipe_id"
                    					+ " = " + ing.getRecipeIngId();
                    	        Cursor ingCheck = db.rawQuery(ingCheckSql,null);
                    	        if(ingCheck.moveToFirst())
                				ing.setCartDisplayCheck(ingCheck.getInt(ingCheck.getColumnIndex("check_ind")));
                    	        ingCheck.close();
            	        		
                    			ingList.add(ing);
                    			allRecipeIngList.add(ing);
                    		} while(ingInfo.moveToNext());
                		}
                		ingInfo.close();
                		// Set after each Recipe row; with several rows for one id, every pass
                		// stores the same list again.
                		recipe.setIngList(ingList);
                	} while(recipeInfo.moveToNext());
        		}
        		recipeInfo.close();
        		// A recipe is added even when no Recipe row matched, in which case it has no name
        		// and no ingredients.
        		recipeList.add(recipe);
        	} while(getRecipe.moveToNext());
        }
        getRecipe.close();
		return recipeList;	
	}
	
}
