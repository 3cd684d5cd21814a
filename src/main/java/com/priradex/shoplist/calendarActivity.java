/*
 * Builds a weekly meal-plan screen from the local SQLite recipe database. The top of the screen
 * pairs an autocomplete box of recipe names with a day spinner. addCal links the chosen recipe to
 * a day in Week_Recipe and adds one Shopping_Cart row per ingredient. Below that, one card per
 * Week row lists that day's recipes as checked checkboxes, and unchecking one deletes its
 * Week_Recipe and Shopping_Cart rows. initializePage rebuilds the whole page and is run from
 * onCreate, onResume and addCal, each passing a database it opened and closes afterwards.
 */
package com.priradex.shoplist;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class calendarActivity extends Activity {
	
	public ListView dayList;
	/**
	 * Holds one Recipes[] per Week row, in cursor order, and is replaced on every rebuild, so
	 * index i matches the i-th day card.
	 */
	public ArrayList<Recipes[]> dayRecipeList; // -- Master Array List
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_calendar);
	        
	        // Read from local database
			RecipeDBHelper mDbHelper = new RecipeDBHelper(this);
			// The database is opened only for the page build and closed right after; the checkbox
			// listeners later open their own.
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			
			// Handles the arrow at the top to be able to navigate back to the parent activity
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);

	        initializePage(db); 
	       
	        db.close();
	}
	
	/**
	 * Reads recipe names, days and day-to-recipe links from the given open database, then
	 * recreates both the add controls and every day card; it closes every cursor it opens but
	 * leaves the database open.
	 */
	private void initializePage(SQLiteDatabase db)
	{
			// *************************** Add Calendar Start ************************************
			
			//Get Recipe name and display it in the text box
			ArrayList<String> searchArrayList = new  ArrayList<String>();
	
			// Get all the recipe names from the database
			String getRecipeName = "Select recipe_name from Recipe";
			
			// Every recipe name becomes an autocomplete suggestion, so only names already in the
			// Recipe table can be picked.
			Cursor recNameCursor = db.rawQuery(getRecipeName, null);
			
			int recNameIndex = recNameCursor.getColumnIndex("recipe_name");
			
			if(recNameCursor.moveToFirst())
			{
				do
				{
					searchArrayList.add(recNameCursor.getString(recNameIndex));
				}
				while(recNameCursor.moveToNext());
			}	
			recNameCursor.close();
			
			// Set the autocomplete for the Text Edit Box 
			AutoCompleteAdapter adapter = new AutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line,
			android.R.id.text1, searchArrayList);
			
			AutoCompleteTextView autoCompleteTextView = 
					(AutoCompleteTextView) 
					findViewById(R.id.searchAutoComplete);
			
			autoCompleteTextView.setAdapter(adapter);
			
			autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

		            @Override
		            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		            	
		                // Pressing the keyboard's Go action adds the typed recipe; returning true
		                // consumes the event, while any other action falls through to default
		                // handling.
		                if (actionId == EditorInfo.IME_ACTION_GO) 
		                {
		                	addCal(v);
		                    return true;
		                }
		                
		                return false;
		            }
		    });
			
			RecipeDBHelper dbGetDay = new RecipeDBHelper(this);	
			// addCal stores the selected spinner position plus one as the day number, so the order
			// of this list decides which day is written.
			List<String> days = dbGetDay.getDays(db);
			
			// Add the name to the dropdown 
			ArrayAdapter<String> dataAdapter = 
					new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, days);
			
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);			
			Spinner daySpinner = (Spinner) findViewById(R.id.daySpinner);
		    daySpinner.setAdapter(dataAdapter);
		    
		    // ***************************** Add Calendar End ************************************
		    
		    
		    // ***************************** Calendar Scroll View Start ****************************************
			
			dayRecipeList = new ArrayList<Recipes[]>();
			
			// Initialize the page - clear the scroller
			LinearLayout pageScroll = (LinearLayout)  findViewById(R.id.pageScroll);			
			// The page is rebuilt on create, on resume and after each add, so old cards must be
			// removed or they would appear more than once.
			pageScroll.removeAllViews();
			
			// Read from local database
			String Days = "Select * from Week";
			Cursor cursor = db.rawQuery(Days, null);
			int dayColIndex = cursor.getColumnIndex("day_id");
			int dayNameIndex = cursor.getColumnIndex("day_name");
			
			if(cursor.moveToFirst())
			{
				// The zero-based card position is reused as the insertion index in pageScroll, the
				// first digits of each checkbox id and, plus one, the day number in deletes.
				Integer dayIndex = 0; // needed to keep track of the iteration
				
				// ArrayList to hold the list of recipes that correspond to the week day
				dayRecipeList = new ArrayList<Recipes[]>(); // Each Recipes[] - has an array of recipes for the day
				// Each pass builds one day card from the join of Week_Recipe and Recipe on
				// recipe_id, which gives that day's recipes with name, small image and API id.
				do
				{
					// *************************************** Display recipes for that day ********************************
					String recipeDays = "Select * from Week_Recipe wr, Recipe r where day_id = " + 
															cursor.getInt(dayColIndex) + 
															" and wr.recipe_id = r.recipe_id";
					
					// Create the layout to display the daily meals
					LinearLayout dayContainer = new LinearLayout(this);
					LinearLayout headerContainer = new LinearLayout(this);
					LinearLayout buttonContainer = new LinearLayout(this);
					LinearLayout ruler = new LinearLayout(this);
					LinearLayout recipeContainer = new LinearLayout(this);
					
					TextView dayLabel = new TextView(this);
					
					ImageButton editButton = new ImageButton(this);
					ImageButton delButton = new ImageButton(this);
									
					// The same params object is given to both dayContainer and recipeContainer, so
					// both get 10 px margins on every side.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(10, 10, 10, 10);
					
					headerContainer.setOrientation(LinearLayout.HORIZONTAL);
					buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
					
					dayContainer.setBackgroundResource(R.drawable.addmealbt_bg); // Just for the border effect
					dayContainer.setLayoutParams(lp);
					dayContainer.setPadding(30, 30, 30, 30);
					dayContainer.setOrientation(LinearLayout.VERTICAL); 
					
					recipeContainer.setLayoutParams(lp);
					recipeContainer.setPadding(30, 30, 30, 30);
					recipeContainer.setOrientation(LinearLayout.VERTICAL); 
					
					// Create the ruler layout
					LinearLayout.LayoutParams lp_ruler = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,4);
					// Draws a 4 px high full-width line, using the border background, to separate
					// the header from the recipe list.
					lp_ruler.setMargins(10, 10, 10, 30);
					ruler.setLayoutParams(lp_ruler);
					ruler.setBackgroundResource(R.drawable.addmealbt_bg);
					
					headerContainer.setGravity(Gravity.CENTER_VERTICAL); 
					
					dayLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					dayLabel.setTextColor(Color.parseColor("#00ff00"));
					dayLabel.setTextSize(30.0f);
					dayLabel.setText(cursor.getString(dayNameIndex));
					dayLabel.setGravity(Gravity.START);					
					
					LinearLayout.LayoutParams lp_button = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					
					buttonContainer.setLayoutParams(lp_button);
					buttonContainer.setGravity(Gravity.END); 
					
					// Both buttons are fixed at 175 by 150 px, and FIT_XY stretches the icon to
					// fill that box.
					editButton.setLayoutParams(new ViewGroup.LayoutParams(175,150));
					editButton.setImageResource(R.drawable.edit);
					editButton.setScaleType(ImageView.ScaleType.FIT_XY); // Resize image to fit
					editButton.setBackgroundColor(Color.TRANSPARENT);
					
					delButton.setLayoutParams(new ViewGroup.LayoutParams(175,150));
					delButton.setImageResource(R.drawable.delete);
					delButton.setScaleType(ImageView.ScaleType.FIT_XY);
					delButton.setBackgroundColor(Color.TRANSPARENT);
					
					final Cursor recipeResults = db.rawQuery(recipeDays, null);
					final int recipeNameIndex = recipeResults.getColumnIndex("recipe_name");
					final int recipeImageIndex = recipeResults.getColumnIndex("recipe_image_small");
					int recipeApiIndex = recipeResults.getColumnIndex("recipe_api_id");
					final int recipeIDIndex = recipeResults.getColumnIndex("recipe_id");

					// Object Array to hold all the recipes per day
					final Recipes[] recipeList = new Recipes[recipeResults.getCount()];
					
					// recipeList is sized from the row count, so each joined row has exactly one
					// slot at recipeIndex.
					Integer recipeIndex = 0; // needed to keep track of the iteration
					
					if(recipeResults.moveToFirst())
					{
						do
						{								
							Recipes recipe = new Recipes();
							recipe.setRecipeID(recipeResults.getInt(recipeIDIndex));
							recipe.setImageurlSmall(recipeResults.getString(recipeImageIndex));
							recipe.setRecipeApiID(recipeResults.getString(recipeApiIndex));
							recipe.setRecipeName(recipeResults.getString(recipeNameIndex));
							
							recipeList[recipeIndex] = recipe;
							
							final CheckBox recipeName = new CheckBox(this);
						    recipeName.setTextColor(Color.parseColor("#ff9002"));
						    recipeName.setTextSize(20.0f);

						    recipeName.setText(recipeResults.getString(recipeNameIndex));
						    // Id is the day index followed by the recipe index
						    recipeName.setId(Integer.parseInt(dayIndex.toString()+recipeIndex.toString()));
						    // For example, day index 2 and recipe index 5 give "25", so the id is
						    // 25, and day 0 with recipe 3 gives "03", so the id is 3. Every listed
						    // recipe starts checked; unchecking one is the signal to remove it.
						    recipeName.setChecked(true);
						    
						    recipeContainer.addView(recipeName);
						    
						    recipeIndex = recipeIndex + 1;
						    
						    // recipeCount is captured after the increment, so the listener of the
						    // n-th checkbox scans positions 0 to n-1, which are itself and the
						    // earlier boxes of the same day.
						    final int recipeCount = recipeIndex;
						    final int dayCount = dayIndex;
						    
						    recipeName.setOnClickListener(new View.OnClickListener() {
					            @Override
					            public void onClick(View v) 
					            {					            
					            	// Check all the recipes in this recipe - for that day
					            	for (int count = 0; count < recipeCount; count++)
					            	{
					            		// Rebuilds the same digit string used for the checkbox id,
					            		// then finds the checkbox by that numeric id.
					            		String recipeCheckBoxId =  String.valueOf(dayCount)+String.valueOf(count);
					            		
					            		// A failing Integer.parseInt throws NumberFormatException,
					            		// a subclass of IllegalArgumentException, so it is caught
					            		// here and the loop goes on.
					            		try
					            		{
					            			CheckBox cb = (CheckBox)findViewById(Integer.parseInt(recipeCheckBoxId));
						            		
											// Only unchecked boxes are acted on. dayCount+1 turns
											// the zero-based card position into the one-based day
											// number that addCal writes to day_id and week_day.
											if(!cb.isChecked())
						            		{ 
												String whereClause = "day_id = " + (dayCount+1) + " and recipe_id = " + recipeList[count].getRecipeID();
												String ShopCartWhereClause = "week_day = " + (dayCount+1) + " and recipe_id = " + recipeList[count].getRecipeID();
												
												RecipeDBHelper mDbHelper = new RecipeDBHelper(getApplicationContext());
												// The listener runs after initializePage has closed
												// its database, so it opens a writable one for the
												// two deletes.
												SQLiteDatabase db = mDbHelper.getWritableDatabase();

												// remove from week table
												db.delete("Week_Recipe", whereClause, null);

												// remove the shopping list
												db.delete("Shopping_Cart", ShopCartWhereClause, null);	
						            			
						            			db.close();  

						            			// The removed box is hidden rather than detached,
						            			// and checkEdu is then called with the calEdu key
						            			// and a warning text.
						            			cb.setVisibility(View.GONE);
						            			projectUtils.checkEdu("calEdu","Attention !","Unchecking this recipe will remove the recipe from your schedule",calendarActivity.this);
						            		}	
					            		}
					            		catch (IllegalArgumentException e)
					            		{
					            			e.printStackTrace();
					            		}
										
					            	}					            		
					            }
					        });

						}
						while(recipeResults.moveToNext());
					}
					else
					{
						// A day with no joined rows gets a grey placeholder line in place of
						// checkboxes.
						TextView noRecipeMsg = new TextView(this);
						noRecipeMsg.setTextColor(Color.parseColor("#A9A9A9"));
						noRecipeMsg.setTextSize(15.0f);
						noRecipeMsg.setText("No Recipes added for this day");
						
						recipeContainer.addView(noRecipeMsg);
					}
					recipeResults.close();
					
					headerContainer.addView(dayLabel,0);
					headerContainer.addView(buttonContainer,1);
					
					// Each card is built in a fixed order: the header with the day name, then the
					// ruler, then the recipe list.
					dayContainer.addView(headerContainer,0);
					dayContainer.addView(ruler,1);		
					dayContainer.addView(recipeContainer,2);
					
					// put everything in the scroll layout
					pageScroll.addView(dayContainer,dayIndex);
					dayIndex = dayIndex + 1;
					
					// The day's array is added after its card, so its list index equals the card's
					// dayIndex.
					dayRecipeList.add(recipeList);
				}
				while(cursor.moveToNext());	     
			}
			cursor.close();
	}
	
	@Override
	protected void onResume()
	{
		RecipeDBHelper mDbHelper = new RecipeDBHelper(this);
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		
		// Rebuilding here shows changes made while the screen was not in front, such as recipes
		// added elsewhere.
		initializePage(db);
        db.close();
				
		super.onResume();
	}
	
	// Listens to menu events
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) 
	    {
	    	
	    	// The up arrow enabled in onCreate arrives as android.R.id.home.
	    	case android.R.id.home: 
	    		finish(); // terminate the current activity to go back 
	    		return true;

	    	default:
	    				return super.onOptionsItemSelected(item);
	    }
	}
	
	public void addCal(View v) // Adds recipe to the calendar
	{
		AutoCompleteTextView recipeName = (AutoCompleteTextView) findViewById(R.id.searchAutoComplete);
		Spinner daySpin = (Spinner) findViewById(R.id.daySpinner);
		
		// Open database
		RecipeDBHelper mDbHelper = new RecipeDBHelper(this);
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		
		String recipeSql = "Select * from Recipe where recipe_name = ?";
		// The typed text is bound as a query argument, and only the first matching recipe row is
		// used.
		final Cursor results = db.rawQuery(recipeSql, new String[] { recipeName.getText().toString() });
		int recipeIdCol = results.getColumnIndex("recipe_id");
		
		if(results.moveToFirst())
		{
			// The day number is the spinner position plus one, so the first spinner entry is
			// stored as day 1.
			ContentValues weekRecipe = new ContentValues();
			weekRecipe.put("recipe_id", results.getInt(recipeIdCol));
			weekRecipe.put("day_id", daySpin.getSelectedItemPosition()+1); // From 1 to 7
			db.insert("Week_Recipe" , null , weekRecipe);
			
			// Add this to the shopping list
			String ingSql = "Select * from Ingredient where recipe_id = " + results.getInt(recipeIdCol);
			// Each ingredient of the recipe gets its own Shopping_Cart row with check_ind "1" and
			// the same week_day, so the listener's delete on week_day and recipe_id removes them
			// together.
			Cursor ingInsert = db.rawQuery(ingSql, null);
			int ingIdIndex = ingInsert.getColumnIndex("ing_id");
			
			if(ingInsert.moveToFirst())
			{
				do
				{
					ContentValues ingVals = new ContentValues();
					ingVals.put("ing_recipe_id", ingInsert.getInt(ingIdIndex));
					ingVals.put("recipe_id", results.getInt(recipeIdCol));
					ingVals.put("check_ind", "1");
					ingVals.put("week_day", daySpin.getSelectedItemPosition()+1); // From 1 to 7
					
					db.insert("Shopping_Cart" , null , ingVals);
				}
				while(ingInsert.moveToNext());
			}
			ingInsert.close();
		}
		else
		{
			// An unknown name adds nothing and shows only a short notice.
			Toast.makeText(this, "This recipe is not in your Recipe Book", Toast.LENGTH_SHORT).show();
		}
		results.close();
		
		// The box is cleared whether or not the recipe was found, and the page is then rebuilt on
		// the same open database before it is closed.
		recipeName.setText("");
		
		initializePage(db);
		db.close();
	}
	
	
}
