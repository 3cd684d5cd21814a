/*
 * Drives the main shopping screen. It has a drawer menu that opens other screens and a free-form
 * item list fed by a name box, a quantity box and a unit spinner. It also shows a per-recipe
 * ingredient checklist built from planned week recipes, plus an optional view that groups
 * ingredients with similar names. onResume rebuilds everything from the SQLite tables through
 * initializeMainScreen, which opens one database, passes it to each loader and then closes it.
 * Each checkbox click writes check_ind back to Shopping_Cart at once, opening its own database to
 * do so. Grouping runs in CreateCategoryAsyncTask over the Ingredient objects that
 * getRecipeShoppingList loads, and the static listType records which view is shown.
 */
package com.priradex.shoplist;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the ListView click listener itself, so taps on drawer rows arrive in onItemClick,
 * which hands the position to selectItem.
 */
public class MainActivity extends Activity implements ListView.OnItemClickListener {
	private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle drawerListener;
    /**
     * Titles come from R.array.MainMenu, and selectItem compares them by text. The clicked
     * position from the drawer adapter indexes this array, so both must list entries in the same
     * order.
     */
    private String[] mMenuTitles;
    private CharSequence mTitle;    
    /**
     * Static, so the value outlives any one instance of this activity. recipeButClick and
     * categoryButClick set it to "recipe" or "category", and onOptionsItemSelected passes it on as
     * the "listType" extra.
     */
    public static String listType = "recipe";
      
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_main);
		// Runs on every onCreate, so each creation of the activity bumps the launch counter that
		// decides whether the rating dialog appears.
		checkRating();
		mMenuTitles = getResources().getStringArray(R.array.MainMenu);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	    mDrawerList = (ListView) findViewById(R.id.left_drawer);
	    
	    // Row order here must match the order of titles in R.array.MainMenu, because the position
	    // clicked in this adapter is looked up in mMenuTitles.
	    Menu[] menu_data = new Menu[]{
	            new Menu(R.drawable.plus,"Add Recipe"),
	            new Menu(R.drawable.recipebook,"My Recipe Book"),
	            new Menu(R.drawable.import_recipe,"Import Recipe"),
	            new Menu(R.drawable.cal,"Manage Calendar"),
	            new Menu(R.drawable.feedback,"Feedback")};
	    MenuAdapter adapter = new MenuAdapter(this, R.layout.drawerlist_row, menu_data);
	    mDrawerList.setAdapter(adapter);
	    mDrawerList.setOnItemClickListener(this);
	      
	    // ActionBarDrawerToggle ties together the proper interactions
	    // between the sliding drawer and the action bar app icon
	        drawerListener = new ActionBarDrawerToggle(
	                this,                  /* host Activity */
	                mDrawerLayout,         /* DrawerLayout object */
	                R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
	                R.string.drawer_open,  /* "open drawer" description for accessibility */
	                R.string.drawer_close  /* "close drawer" description for accessibility */
	                ) {
	            public void onDrawerOpened(View drawerView) {        
	                super.onDrawerOpened(drawerView);
	            }

	            public void onDrawerClosed(View drawerView) {		                
	                super.onDrawerClosed(drawerView);
	            }
	        };
	        mDrawerLayout.setDrawerListener(drawerListener);
	        
	        // Enabling the home button lets icon taps reach onOptionsItemSelected, where the
	        // drawer toggle intercepts them.
	        getActionBar().setHomeButtonEnabled(true);
	        getActionBar().setDisplayHomeAsUpEnabled(true);
	}	
	
	@Override
	protected void onResume() {
		// This is Activity's resource-id setTitle, not the String overload declared further down.
		setTitle(R.string.app_name);	
		// Rebuilding in onResume rather than onCreate means changes made in other screens, such as
		// newly planned recipes or cart edits, show up when the user returns.
		initializeMainScreen();		
		super.onResume();		
	}
	
	private void initializeMainScreen(){
		// One writable database is shared by the four loaders and closed at the end. The listeners
		// registered below capture only views, and every click handler opens its own database, so
		// nothing uses this handle after it is closed.
		RecipeDBHelper mdDbHelper = new RecipeDBHelper(this);		
		SQLiteDatabase db = mdDbHelper.getWritableDatabase();
		loadSpinnerData(db);
		drawRecipeIngredientList(db);
		DrawIndividualItems(db);
		initializeSearchSuggestions(db);		
		
		final EditText searchItem = (EditText)findViewById(R.id.itemAddBox);
		final EditText qtyItem = (EditText)findViewById(R.id.itemQtyBox);		
		searchItem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        // The keyboard's Next action on the item box moves focus to the quantity box, and
		        // returning true consumes the event.
		        if (actionId == EditorInfo.IME_ACTION_NEXT) {		            
		            qtyItem.requestFocus();
		            handled = true;
		        }
		        return handled;
		    }
		});
		qtyItem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        // Go on the quantity box submits the same way as the add button. addItem ignores
		        // its View argument and finds its views by id.
		        if (actionId == EditorInfo.IME_ACTION_GO) {		            
		        	addItem(v);
		            handled = true;
		        }
		        return handled;
		    }
		});
		db.close();
	}
	
	private void initializeSearchSuggestions(SQLiteDatabase db){
		ArrayList<String> searchArrayList = new ArrayList<String>();
		// Suggestions are names of free-form items (no recipe_id) that were unchecked (check_ind
		// 0), so items ticked off earlier can be re-added quickly. The distinct keyword collapses
		// duplicate rows with the same name.
		String getRecipeName = "Select distinct item_name from Shopping_Cart where recipe_id is NULL and check_ind = 0";
		Cursor recNameCursor = db.rawQuery(getRecipeName,null);
		int itemNameIndex = recNameCursor.getColumnIndex("item_name");
		// On an empty result the loop is skipped and the adapter gets an empty list, so the box
		// offers no suggestions.
		if(recNameCursor.moveToFirst()){
			do{				
				searchArrayList.add(recNameCursor.getString(itemNameIndex));						
			}while(recNameCursor.moveToNext());
		}
		recNameCursor.close();
		// Also called after each uncheck in DrawIndividualItems. A new adapter replaces the old
		// one so the newly unchecked name appears.
		AutoCompleteAdapter adapter = new AutoCompleteAdapter(this,android.R.layout.simple_dropdown_item_1line,android.R.id.text1,searchArrayList);
		final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.itemAddBox);
		autoCompleteTextView.setAdapter(adapter);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	    super.onConfigurationChanged(newConfig);
	    // Pass any configuration change to the drawer toggles
	    drawerListener.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {		
		getMenuInflater().inflate(R.menu.activity_main_menu,menu);		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		// The drawer toggle gets the first chance at every item. When it handles one, such as the
		// home icon while the drawer indicator is shown, the method returns before the switch.
		if (drawerListener.onOptionsItemSelected(item)) {			
	          return true;
	        }	
		switch (item.getItemId()) {								
			case android.R.id.home:
				finish();
				break;
			case R.id.action_view:								
				// The shopping-list screen receives the current listType so it can match the view
				// selected here.
				Intent viewShopIntent = new Intent(this,viewShoppingListActivity.class);
				viewShopIntent.putExtra("listType", listType);
				startActivity(viewShopIntent);
				break;
			case R.id.action_cal:
				Intent intent = new Intent(this,calendarActivity.class);				
				startActivity(intent);
				break;
		default:								
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	@Override
	  protected void onPostCreate(Bundle savedInstanceState) {
	      super.onPostCreate(savedInstanceState);
	      // Sync the toggle state after onRestoreInstanceState has occurred.	      
	      drawerListener.syncState();	      
	  }

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {		
		selectItem(position);	
	}
	
	/**
	 * Branches on the clicked title text against fixed literals. A title matching none still
	 * highlights the row and closes the drawer, and does nothing else.
	 */
	private void selectItem(int position) {

        mDrawerList.setItemChecked(position, true);                  
        if(mMenuTitles[position].equals("Import Recipe")){    
          Intent intent = new Intent(this,RecipeSearchActivity.class);
          startActivity(intent);
          
        }else if (mMenuTitles[position].equals("Recipe Book")){
          Intent intent = new Intent(this,MyRecipeBookActivity.class);
          startActivity(intent);
          
        }else if(mMenuTitles[position].equals("Add Recipe")){            
            // The intent is built on the application context, which is why FLAG_ACTIVITY_NEW_TASK
            // is added below: starting an activity from a non-activity context requires that flag.
            Intent intent = new Intent(getApplicationContext(),RecipeEditActivity.class);
            RecipeDBHelper mDbHelper = new RecipeDBHelper(this);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            // The proposed id for the new recipe is one above the current maximum. An aggregate
            // query returns exactly one row, so with a maximum of 41 the extra "recipeID" becomes
            // "42".
            String maxID = "Select max(recipe_id) as max_id from Recipe";
            Cursor cursor = db.rawQuery(maxID, null);
                if (cursor.moveToFirst()){
                  do{
                    Integer id =cursor.getInt(0);
                    intent.putExtra("recipeID",Integer.valueOf(id+1).toString());
                  }while(cursor.moveToNext()); 
                }
            cursor.close();
            db.close();
            intent.putExtra("pageCheck","MainMenu");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Resets this static field of RecipeEditActivity to 0 before every launch from this
            // menu.
            RecipeEditActivity.spinnerFlagCheck = 0;
            getApplicationContext().startActivity(intent);
        }else if (mMenuTitles[position].equals("Manage Calendar")){
          Intent intent = new Intent(this,calendarActivity.class);
          startActivity(intent);
        }else if (mMenuTitles[position].equals("Feedback")){
          String email_id="feedback@shoplist.example";
          // Sends the subject and recipient through a chooser so the user picks an app that
          // accepts the message/rfc822 type.
          Intent email = new Intent(Intent.ACTION_SEND);
          email.putExtra(Intent.EXTRA_EMAIL, new String[]{email_id});
          email.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Grocery and Recipe Manager");          
          email.setType("message/rfc822");
          startActivity(Intent.createChooser(email, "Choose an Email Client"));
        }
        // close the drawer        
        mDrawerLayout.closeDrawer(mDrawerList);
    }
	/**
	 * Writes the text straight to the action bar; callers that pass a resource id get Activity's
	 * version instead.
	 */
	public void setTitle(String title) {
	    getActionBar().setTitle(title);
	  }


	private void loadSpinnerData(SQLiteDatabase db){
		// A second helper on the application context is used only for getAllUnits, and the query
		// runs on the database passed in.
		RecipeDBHelper mDbHelper = new RecipeDBHelper(getApplicationContext()); 		
		List<String> labels = mDbHelper.getAllUnits(db);
		// Spinner positions follow the order getAllUnits returns. Because addItem stores position
		// + 1 as ing_unit_id, that order has to line up with the unit ids.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner unitDrop = (Spinner) findViewById(R.id.unitDrop);
		unitDrop.setAdapter(dataAdapter);
	}
	/**
	 * Add button handler, also called from the quantity box's Go action; the View argument is not
	 * used.
	 */
	public void addItem(View v){
		final AutoCompleteTextView addItem = (AutoCompleteTextView)findViewById(R.id.itemAddBox);
		final EditText itemQtyBox = (EditText)findViewById(R.id.itemQtyBox);
		final Spinner unit = (Spinner)findViewById(R.id.unitDrop);
		final LinearLayout layout = (LinearLayout)findViewById(R.id.itemList);
		
		RecipeDBHelper mDbHelper= new RecipeDBHelper(MainActivity.this);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// An empty name shows a toast and writes nothing. An empty quantity is accepted and stored
		// as an empty string.
		if(addItem.getText().toString().equals("")){
		  Toast.makeText(getApplicationContext(),"Please enter valid input", Toast.LENGTH_LONG).show();	
		}else{
		            // Every free-form row is read, not filtered in SQL, so the name comparison can
		            // be done case-insensitively in Java.
		            String getItemSql = "Select * from Shopping_Cart where recipe_id IS NULL";
		      Cursor getItemName = db.rawQuery(getItemSql, null);
		      ContentValues value = new ContentValues();
		      Boolean nameMatchCheck = false;
		      if(getItemName.moveToFirst()){          
		          do{            
		            // The match ignores case: typing "Milk" against a stored "milk" updates that
		            // row instead of inserting a new one. Every matching row is updated, so
		            // duplicates with that name all become checked with the new quantity and unit.
		            if(getItemName.getString(getItemName.getColumnIndex("item_name")).toUpperCase().equals(addItem.getText().toString().toUpperCase())){
		              value.put("check_ind",1);
		              value.put("item_qty", itemQtyBox.getText().toString());
		              value.put("item_unit", unit.getSelectedItem().toString());
		              // ArrayAdapter item ids are positions, so the first unit in the spinner
		              // (position 0) is stored as 1.
		              value.put("ing_unit_id",(int)unit.getSelectedItemId()+1);
		              // The same ContentValues is reused for every match and holds identical
		              // values each time; only the item_id in the where clause changes.
		              db.update("Shopping_Cart", value, "item_id = "+getItemName.getInt(getItemName.getColumnIndex("item_id")), null);
		              nameMatchCheck = true;
		            }
		          }while(getItemName.moveToNext());
		          getItemName.close();
		        } 
		      // A new row is inserted only when no existing row matched. It is inserted already
		      // checked (check_ind 1) so it appears in the active list.
		      if(nameMatchCheck == false){
				ContentValues values= new ContentValues();
				values.put("item_name", addItem.getText().toString());
				values.put("item_qty",itemQtyBox.getText().toString());
				values.put("item_unit",unit.getSelectedItem().toString());
				values.put("ing_unit_id",(int)unit.getSelectedItemId()+1);
				values.put("check_ind",1);
				try{
					db.insertOrThrow("Shopping_Cart", null, values);
				}catch(Exception e){
					Log.d("ADR_DB", e.toString());
				}
		      }			
				addItem.setText("");
				itemQtyBox.setText("");
				addItem.requestFocus();
				// Redraws from the database that is still open; it is closed on the next line
				// after the branch.
				DrawIndividualItems(db);					
		}
		db.close();
	}
	
	/**
	 * Shows active free-form items (check_ind 1, no recipe) as pre-checked boxes. The container is
	 * cleared first, because this runs both from initializeMainScreen and after every addItem.
	 */
	public void DrawIndividualItems(SQLiteDatabase db){
		final LinearLayout botScrView = (LinearLayout)findViewById(R.id.itemList);
		botScrView.removeAllViews();		  
		    String indiItemSQl = "Select * from Shopping_Cart where recipe_id Is NULL and check_ind = 1";
		    Cursor indiItemCursor = db.rawQuery(indiItemSQl, null);
		      if (indiItemCursor.moveToFirst()){
		        do{
		        	
		        	final CheckBox item = new CheckBox(getApplicationContext());
		        	final TextView qty = new TextView(this); 
		        	
		            item.setText(indiItemCursor.getString(indiItemCursor.getColumnIndex("item_name")));
		            item.setChecked(true);
		            
		            qty.setText(indiItemCursor.getString(indiItemCursor.getColumnIndex("item_qty"))+" "+indiItemCursor.getString(indiItemCursor.getColumnIndex("item_unit")));
		            
		          LinearLayout itemLayout = new LinearLayout(this);		            
		            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
		            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		            itemLayout.setLayoutParams(lp);		            
		            // TableRow.LayoutParams extends LinearLayout's params, so these weights apply
		            // in the horizontal row: the name gets 2 of 3 parts of the width, the quantity
		            // 1.
		            item.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));
		            qty.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		            qty.setGravity(Gravity.RIGHT);
		            item.setTypeface(Typeface.SERIF);
		            item.setTextColor(Color.parseColor("#FFFFFF"));
		            qty.setTypeface(Typeface.SERIF);
		            qty.setTextColor(Color.parseColor("#A9A9A9"));
		            itemLayout.addView(item);
		            itemLayout.addView(qty);
		            botScrView.addView(itemLayout);
		            
		            // item_id is copied per row so each listener updates its own row after the
		            // cursor has been closed.
		            final int itemID = indiItemCursor.getInt(indiItemCursor.getColumnIndex("item_id"));
		            item.setOnClickListener(new View.OnClickListener() {      	      
					    @Override
					    public void onClick(View v) {								    	
					    	// Boxes start checked, so a click always leaves them unchecked. That
					    	// hides the row and sets check_ind to 0, which moves the name into the
					    	// suggestion list rebuilt below. The row comes back only by re-adding
					    	// the name through addItem.
					    	if(item.isChecked() == false){
					        	item.setVisibility(View.GONE);
					        	qty.setVisibility(View.GONE);
					    		ContentValues value = new ContentValues();
								value.put("check_ind", 0);								
								RecipeDBHelper mDbHelper= new RecipeDBHelper(getApplicationContext());
								SQLiteDatabase db = mDbHelper.getWritableDatabase();
								db.update("Shopping_Cart", value, "item_id = "+itemID, null);
								initializeSearchSuggestions(db);
								db.close();
					        }
					    }
					});
		            
		            } while(indiItemCursor.moveToNext());
		        indiItemCursor.close();
		        }else{
		        	// Hint shown when there are no active free-form items.
		        	TextView emptyListmsg = new TextView(this);
		 		    LinearLayout.LayoutParams emptyListmsgLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		            emptyListmsgLP.setMargins(5, 5, 5, 5);
		            emptyListmsg.setText("Add an item to your list by entering it in the box above.");
		            emptyListmsg.setTextSize(20);
		            emptyListmsg.setLayoutParams(emptyListmsgLP);
		            emptyListmsg.setPadding(5, 5, 5, 5);
		            emptyListmsg.setTextColor(Color.parseColor("#A9A9A9"));
		            emptyListmsg.setTypeface(Typeface.SERIF);
		            botScrView.addView(emptyListmsg);
		        }
	}
	
	 @Override
	    public void onBackPressed() {
	        // Back first closes an open drawer; only with the drawer closed does it leave the
	        // activity.
	        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
	            mDrawerLayout.closeDrawer(mDrawerList);
	        }else {
	            super.onBackPressed();
	        }
	    }
	
	/**
	 * Builds one Recipes per recipe in Week_Recipe, each with its Ingredient list, plus a flat
	 * list of all ingredients for the grouping task. pageCheck is passed to that task and decides
	 * whether it draws.
	 */
	public ArrayList<Recipes> getRecipeShoppingList(SQLiteDatabase db,String pageCheck){
		ArrayList<Recipes> recipeList = new ArrayList<Recipes>();
		ArrayList<Ingredient> allRecipeIngList = new ArrayList<Ingredient>();
		// Grouping by recipe_id counts how often a recipe was planned: a recipe in three
		// Week_Recipe rows gives num 3.
		String getRecipes = "Select recipe_id, count(*) AS 'num' from Week_Recipe group by recipe_id";
		Cursor getRecipe = db.rawQuery(getRecipes,null);
		int recipeIndex = getRecipe.getColumnIndex("recipe_id");
		if(getRecipe.moveToFirst()){
			do{
				Recipes recipe = new Recipes();
				int recipeID = getRecipe.getInt(recipeIndex);
				recipe.setRecipeID(recipeID);
				int recipeCount = getRecipe.getInt(getRecipe.getColumnIndex("num"));				
				String recipeInfoSql = "Select * from Recipe where recipe_id = "+recipeID;
				Cursor recipeInfo = db.rawQuery(recipeInfoSql, null);
				int recipeNameIndex = recipeInfo.getColumnIndex("recipe_name");
				if(recipeInfo.moveToFirst()){
					ArrayList<Ingredient> ingList = new ArrayList<Ingredient>();
					do{															
						recipe.setRecipeName(recipeInfo.getString(recipeNameIndex));
						String ingInfoSql = "Select * from Ingredient where recipe_id = "+recipeID;
						Cursor ingInfo = db.rawQuery(ingInfoSql,null);
						int ingNameIndex = ingInfo.getColumnIndex("ing_name");
						int ingOgIndex = ingInfo.getColumnIndex("ing_og_text");
						int ingQtyIndex = ingInfo.getColumnIndex("ing_qty");
						int ingUnitIndex = ingInfo.getColumnIndex("ing_unit_id");
						int ingDescIndex = ingInfo.getColumnIndex("ing_desc"); 
						int ingIDIndex = ingInfo.getColumnIndex("ing_id");
						if(ingInfo.moveToFirst()){
							do{
									Ingredient ing = new Ingredient();
									ing.setRecipeID(recipeID);
									ing.setRecipeIngDesc(ingInfo.getString(ingDescIndex));
									ing.setRecipeIngName(ingInfo.getString(ingNameIndex));
									// Reset to 0 because calculateCategoryList uses this flag to
									// mark ingredients already placed in a group. The same objects
									// sit in both ingList and allRecipeIngList.
									ing.setIngCheckInd(0);
									ing.setRecipeIngQty(ingInfo.getString(ingQtyIndex));
									// a recipe planned several times shows its count in front of the ingredient
									if(recipeCount == 1 || ingInfo.getString(ingQtyIndex) == null){
										ing.setRecipeOgText(ingInfo.getString(ingOgIndex));
									}else{
										// With num 3 and original text "2 cups flour", the
										// displayed text becomes "3 x 2 cups flour".
										ing.setRecipeOgText(recipeCount+" x "+ingInfo.getString(ingOgIndex));
										ing.setRecipeIngQty(recipeCount+" x "+ingInfo.getString(ingQtyIndex));
									}
									ing.setRecipeIngId(ingInfo.getInt(ingIDIndex));
									// The unit name comes from Ingred_unit by ing_unit_long_id. If
									// several rows match, the last one read is kept; if none
									// match, the unit stays unset.
									String unitSql = "Select * from Ingred_unit where ing_unit_long_id = "+ingInfo.getInt(ingUnitIndex);
									Cursor ingUnit = db.rawQuery(unitSql, null);
									int ingUnitNameIndex = ingUnit.getColumnIndex("ing_unit_long_name");
									if(ingUnit.moveToFirst()){
										do{
											ing.setRecipeIngUnit(ingUnit.getString(ingUnitNameIndex));
										}while(ingUnit.moveToNext());
									}
									ingUnit.close();
									// check_ind from the linked cart row is copied into
									// CartDisplayCheck, and DrawCategoryList shows only
									// ingredients whose value is 1. The value is fixed when this
									// list is built, so later checkbox clicks reach the grouped
									// view only on the next rebuild.
									String ingCheckSql = "Select check_ind from Shopping_Cart where ing_recipe_id = "+ing.getRecipeIngId();
									Cursor ingCheck = db.rawQuery(ingCheckSql, null);									
										if(ingCheck.moveToFirst())
										ing.setCartDisplayCheck(ingCheck.getInt(ingCheck.getColumnIndex("check_ind")));																			
									ingCheck.close();
									ingList.add(ing);
									allRecipeIngList.add(ing);									
							}while(ingInfo.moveToNext());
						}
						ingInfo.close();
						recipe.setIngList(ingList);
					}while(recipeInfo.moveToNext());
				}
				recipeInfo.close();
				recipeList.add(recipe);
			}while(getRecipe.moveToNext());
			// Started only when at least one recipe is planned; with none, the category container
			// keeps what it last showed. The array holds the same Ingredient objects as the
			// returned recipes.
			CreateCategoryAsyncTask categoryAsyncTask = new CreateCategoryAsyncTask(pageCheck);
			categoryAsyncTask.execute(allRecipeIngList.toArray(new Ingredient[allRecipeIngList.size()]));
		}
		getRecipe.close();
		return recipeList;
	}
	
	/**
	 * Draws one block per planned recipe: a green name, a thin ruler, then one checkbox per
	 * ingredient. Calling getRecipeShoppingList with "Main" also starts a refresh of the grouped
	 * view.
	 */
	public void drawRecipeIngredientList(SQLiteDatabase db){
		ArrayList<Recipes> recipeShoppingList = getRecipeShoppingList(db,"Main");
			
		if(recipeShoppingList.size()>0){
			LinearLayout recipeListContainer = (LinearLayout)findViewById(R.id.recipeListContainer);
			recipeListContainer.removeAllViews();
			for(int recipeCount=0; recipeCount < recipeShoppingList.size(); recipeCount++){				 	
				LinearLayout recipeContainer = new LinearLayout(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				recipeContainer.setLayoutParams(lp);
				recipeContainer.setOrientation(LinearLayout.VERTICAL);				 	
				TextView recipeName = new TextView(this);
				LinearLayout.LayoutParams recipeNameLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	            recipeNameLP.setMargins(5, 5, 5, 5);
	            recipeName.setText(recipeShoppingList.get(recipeCount).getRecipeName());
	            recipeName.setTextSize(20);
	            recipeName.setLayoutParams(recipeNameLP);
	            recipeName.setPadding(5, 5, 5, 5);
	            recipeName.setTextColor(Color.parseColor("#00FF00"));
	            recipeName.setTypeface(Typeface.SERIF);
	            View ruler = new View(this);
	            ruler.setBackgroundColor(0xEEEEEEEE);
	            recipeContainer.addView(recipeName);
	            LinearLayout.LayoutParams ruleLP = new LinearLayout.LayoutParams(
	                    ViewGroup.LayoutParams.MATCH_PARENT,2);
	            ruleLP.setMargins(2, 0, 2, 50);	            				
				recipeContainer.addView(ruler,ruleLP);
			 	for(int ingredCount=0;ingredCount < recipeShoppingList.get(recipeCount).getIngList().size();ingredCount++){
			        
			        CheckBox ingred = new CheckBox(getApplicationContext());
			        // check_ind is read again from Shopping_Cart to set the box. With several rows
			        // for one ingredient the last one decides; with none, the box keeps its
			        // default unchecked state and color.
			        String getCheckedInd = "Select * from Shopping_Cart where ing_recipe_id = "+recipeShoppingList.get(recipeCount).getIngList().get(ingredCount).getRecipeIngId();
			        Cursor getCheck = db.rawQuery(getCheckedInd, null);
			        int checkColIndex = getCheck.getColumnIndex("check_ind");
			        if(getCheck.moveToFirst()){
			            do{
			              if(getCheck.getInt(checkColIndex) == 1){
			                ingred.setTextColor(Color.parseColor("#FFFFFF"));
			                ingred.setChecked(true);
			              }else{
			                ingred.setTextColor(Color.parseColor("#A9A9A9"));
			                ingred.setChecked(false);
			              }
			            }while(getCheck.moveToNext());
			          }
			        getCheck.close();
			        ingred.setText(recipeShoppingList.get(recipeCount).getIngList().get(ingredCount).getRecipeOgText());
			        ingred.setTextSize(15);
			        ingred.setTypeface(Typeface.SERIF);
			        recipeContainer.addView(ingred);
			        
			        final CheckBox ingCheck = ingred;
			        final int ingID = recipeShoppingList.get(recipeCount).getIngList().get(ingredCount).getRecipeIngId();
			        // The click toggles the box first, so isChecked reports the new state. Every
			        // cart row with this ing_recipe_id gets check_ind "1" with white text or "0"
			        // with grey text.
			        ingred.setOnClickListener(new View.OnClickListener() {      		        
			            @Override
			            public void onClick(View v) {
			              if(ingCheck.isChecked()){
			                RecipeDBHelper mDbHelper= new RecipeDBHelper(getApplicationContext());
			                SQLiteDatabase checkDB = mDbHelper.getWritableDatabase();
			                ingCheck.setTextColor(Color.parseColor("#FFFFFF"));
			                String whereClause = "ing_recipe_id = "+ingID;
			                ContentValues checkIndVal = new ContentValues();
			                checkIndVal.put("check_ind", "1");
			                checkDB.update("Shopping_Cart",checkIndVal,whereClause,null);
			                checkDB.close();
			              }else{				                
			                RecipeDBHelper mDbHelper= new RecipeDBHelper(getApplicationContext());
			                SQLiteDatabase checkDB = mDbHelper.getWritableDatabase();
			                ingCheck.setTextColor(Color.parseColor("#A9A9A9"));
			                String whereClause = "ing_recipe_id = "+ingID;
			                ContentValues checkIndVal = new ContentValues();
			                checkIndVal.put("check_ind", "0");
			                checkDB.update("Shopping_Cart",checkIndVal,whereClause,null);
			                checkDB.close();
			                // On uncheck, passes projectUtils.checkEdu a key and a notice text.
			                // The notice says the grouped view will lose this ingredient, since
			                // DrawCategoryList shows only check_ind 1.
			                projectUtils.checkEdu("algoEdu", "Notice", "Unchecking an item here will remove the ingredient from the 'Group Similar Items' tab as well",MainActivity.this);
			              }
			            }
			        });    
			        }
				 	recipeListContainer.addView(recipeContainer);
			 	}
		}else{
			LinearLayout recipeListContainer = (LinearLayout)findViewById(R.id.recipeListContainer);
			recipeListContainer.removeAllViews();
			
			TextView emptyListmsg = new TextView(this);
		    LinearLayout.LayoutParams emptyListmsgLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyListmsgLP.setMargins(5, 5, 5, 5);
            emptyListmsg.setText("Plan your weekly meals by clicking the calendar button in the top right hand corner to get started");
            emptyListmsg.setTextSize(20);
            emptyListmsg.setLayoutParams(emptyListmsgLP);
            emptyListmsg.setPadding(5, 5, 5, 5);
            emptyListmsg.setTextColor(Color.parseColor("#A9A9A9"));
            emptyListmsg.setTypeface(Typeface.SERIF);
            recipeListContainer.addView(emptyListmsg);
		}
	}
	
	
	/**
	 * Runs calculateCategoryList off the UI thread; onPostExecute then runs on the UI thread,
	 * where views may be changed.
	 */
	public class CreateCategoryAsyncTask extends AsyncTask<Ingredient[],Void,ArrayList<ArrayList<Ingredient>>>{
		private String pageCheck;
		public CreateCategoryAsyncTask(String pageCheck) {
			super();
			this.pageCheck = pageCheck;
		}
		@Override
		protected ArrayList<ArrayList<Ingredient>> doInBackground(
				Ingredient[]... params) {
			// params[0] is the single array passed to execute, and the grouping flags are set on
			// those Ingredient objects.
			ArrayList<ArrayList<Ingredient>> results = calculateCategoryList(params[0]);
			return results;
		}
		protected void onPostExecute(ArrayList<ArrayList<Ingredient>> result){
			super.onPostExecute(result);
			// Draws only non-empty results for the "Main" caller; both callers in this class pass
			// "Main".
			if(result.size()!=0 && pageCheck.equals("Main"))
				DrawCategoryList(result);
		}
		
	}

	/**
	 * Clears categoryListContainer and adds a label. Then, per group, it adds each checked
	 * ingredient with its recipe name, followed by a green ruler if the group printed anything.
	 */
	private void DrawCategoryList(ArrayList<ArrayList<Ingredient>> ingList){
		LinearLayout catListContainer = (LinearLayout)findViewById(R.id.categoryListContainer);
		catListContainer.removeAllViews();
		TextView expLabel = new TextView(this);
		expLabel.setText("experimental feature");
		expLabel.setTextColor(Color.parseColor("#FFA500"));
		expLabel.setTypeface(Typeface.SERIF);
		expLabel.setTextSize(12);
		catListContainer.addView(expLabel);
		for(int i=0;i<ingList.size();i++){
			int listCheck = 0;
			ArrayList<Ingredient> catList = ingList.get(i);
			for(int j=0; j<catList.size();j++ ){
				if(catList.get(j).getCartDisplayCheck()==1){
					TextView ingName = new TextView(getApplicationContext());
					TextView recipeName = new TextView(getApplicationContext());
					ingName.setText(Html.fromHtml("&#149")+" "+catList.get(j).getRecipeOgText());
					ingName.setTextSize(18);
					ingName.setTextColor(Color.parseColor("#FFFFFF"));
					ingName.setTypeface(Typeface.SERIF);
					// Each ingredient opens and closes its own database to look up the recipe
					// name, independent of the handle the caller of getRecipeShoppingList closed.
					RecipeDBHelper mDbHelper= new RecipeDBHelper(getApplicationContext());
					SQLiteDatabase db = mDbHelper.getReadableDatabase();
					String recipeNameSql = "Select * from Recipe where recipe_id = "+catList.get(j).getRecipeID();
					Cursor recipeNameCursor = db.rawQuery(recipeNameSql,null);
					recipeNameCursor.moveToFirst();
					recipeName.setText("( For : "+recipeNameCursor.getString(recipeNameCursor.getColumnIndex("recipe_name"))+" ) \n");
					recipeName.setTextColor(Color.parseColor("#A9A9A9"));
					recipeName.setTypeface(Typeface.SERIF);
					recipeName.setTextSize(13);
					recipeNameCursor.close();
					db.close();
					catListContainer.addView(ingName);
					catListContainer.addView(recipeName);
					listCheck = 1;
				}
				}
			// A group whose ingredients all have check_ind 0 adds no lines and no ruler.
			if(listCheck == 1){
				View ruler = new View(getApplicationContext());
	            ruler.setBackgroundColor(Color.parseColor("#00FF00"));
	            LinearLayout.LayoutParams ruleLP = new LinearLayout.LayoutParams(
	                    ViewGroup.LayoutParams.MATCH_PARENT,2);
	            ruleLP.setMargins(2, 10,2, 10);				
	            catListContainer.addView(ruler,ruleLP);
	        }
		}
	}
	
	// groups ingredients whose names contain one another
	public ArrayList<ArrayList<Ingredient>> calculateCategoryList(Ingredient[] params){
		// Each ingredient not yet flagged starts a group. A later candidate joins when its
		// lower-cased name contains, or is contained in, any current member's name. Groups appear
		// in the order of their first member in the input.
		ArrayList<ArrayList<Ingredient>> ingNames=new ArrayList<ArrayList<Ingredient>>();
		for(int i=0;i<params.length;i++){
			if(params[i].getIngCheckInd() != 1){
				ArrayList<Ingredient> tempArray = new ArrayList<Ingredient>();
				tempArray.add(params[i]);
				for(int j=0;j<params.length;j++){
					// Candidates with empty names are skipped, since an empty string is contained
					// in every name. An ingredient with an empty name can still start a group of
					// its own.
					if(i!=j && !params[j].getRecipeIngName().equals("")){
						if(params[j].getIngCheckInd() != 1){
							for(int tempCount=0;tempCount<tempArray.size();tempCount++){
								// Locale.ENGLISH keeps lower-casing independent of the device
								// locale. For example, starting from "tomato", both "cherry
								// tomatoes" and "tomato paste" contain it, giving one group of
								// three.
								if((tempArray.get(tempCount).getRecipeIngName().toLowerCase(Locale.ENGLISH).contains(params[j].getRecipeIngName().toLowerCase(Locale.ENGLISH))
								 || params[j].getRecipeIngName().toLowerCase(Locale.ENGLISH).contains(tempArray.get(tempCount).getRecipeIngName().toLowerCase(Locale.ENGLISH))) 
									&& params[j].getIngCheckInd() != 1){
									
									// The flag check inside the member loop stops a candidate
									// joining twice once the group grows. Membership depends on
									// scan order. "salt", "sea salt flakes", "flakes" all join one
									// group. In the order "salt", "flakes", "sea salt flakes",
									// "flakes" is tested before "sea salt flakes" joins, so it
									// later starts its own group.
									tempArray.add(params[j]);
									params[j].setIngCheckInd(1);
								}								
							}
						}
					}
				}
				// The starter is flagged after its scan, so later starters skip it and every
				// ingredient ends up in exactly one group.
				params[i].setIngCheckInd(1);				
				ingNames.add(tempArray);
			}
		}		
		return ingNames;
	}
	
	/**
	 * Shows the recipe view, hides the grouped view, swaps the button highlights and records
	 * "recipe" in listType; no data is reloaded.
	 */
	public void recipeButClick(View v){
		LinearLayout recipeList = (LinearLayout)findViewById(R.id.recipeListContainer);
		LinearLayout categoryList = (LinearLayout)findViewById(R.id.categoryListContainer);
		Button recipeBut = (Button)findViewById(R.id.recipeBut);
		Button categoryBut = (Button)findViewById(R.id.categoryBut);
		recipeList.setVisibility(View.VISIBLE);
		categoryList.setVisibility(View.GONE);
		recipeBut.setTextColor(Color.parseColor("#00FF00"));
		recipeBut.setBackgroundResource(R.drawable.addmealbt_bg_green);
		categoryBut.setBackgroundResource(R.drawable.addmealbt_bg);
		categoryBut.setTextColor(Color.parseColor("#FFFFFF"));
		listType = "recipe";
	}
	
	public void categoryButClick(View v){
		
		// Passes projectUtils.checkEdu a key and notice text each time the grouped view is opened.
		projectUtils.checkEdu("grpEdu", "Group Similar Items Together", "This is an experimental feature!! \n\n" +
				"If you intend using this feature to your benifit, please make sure you check all ingredients after the recipe has been imported to your recipe book from Food2Fork." , this);
		LinearLayout recipeList = (LinearLayout)findViewById(R.id.recipeListContainer);
		LinearLayout categoryList = (LinearLayout)findViewById(R.id.categoryListContainer);
		Button recipeBut = (Button)findViewById(R.id.recipeBut);
		Button categoryBut = (Button)findViewById(R.id.categoryBut);
		RecipeDBHelper mDbHelper = new RecipeDBHelper(this); 
	    // The return value is ignored; the call is made only to start CreateCategoryAsyncTask
	    // against current check_ind values. Closing the database right after does not affect the
	    // task: its background work uses only Ingredient objects, and DrawCategoryList opens its
	    // own database.
	    SQLiteDatabase db = mDbHelper.getReadableDatabase();
	    // rebuilds the grouped list through CreateCategoryAsyncTask
	    getRecipeShoppingList(db, "Main");	    
	    db.close();
		// The container becomes visible at once and shows its previous content until onPostExecute
		// redraws it.
		recipeList.setVisibility(View.GONE);
		categoryList.setVisibility(View.VISIBLE);
		recipeBut.setTextColor(Color.parseColor("#FFFFFF"));
		recipeBut.setBackgroundResource(R.drawable.addmealbt_bg);
		categoryBut.setBackgroundResource(R.drawable.addmealbt_bg_green);
		categoryBut.setTextColor(Color.parseColor("#00FF00"));
		listType = "category";
	}
	
	/**
	 * Counts creations of this activity in the "ratingPref" preferences and shows the rating
	 * dialog on selected counts.
	 */
	public void checkRating(){
		  int count = 0;
		 
		  AlertDialog.Builder adb = new AlertDialog.Builder(this);
		  LayoutInflater adbInflater = LayoutInflater.from(this);
		  View toolEdu = adbInflater.inflate(R.layout.rating_popup, null);
		  adb.setView(toolEdu);
		  adb.setTitle("Please rate my app !");
		  SharedPreferences settings = getSharedPreferences("ratingPref", MODE_PRIVATE);
		  SharedPreferences.Editor editor = settings.edit();
		  // The counter is incremented and committed before it is read back below, so the count is
		  // at least 1 and 0 never triggers. Counts 5, 20 and 40 show the dialog; 6 does not.
		  editor.putInt("ratingPref", settings.getInt("ratingPref", 0) + 1);
		  editor.commit();
		  adb.setPositiveButton("Rate my app", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
		      Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        // Opens the app's store listing through a view intent in a new task.
		        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.shoplist"));
		        startActivity(intent);		        
		   }
		  })
		  .setNegativeButton("Send Feedback", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		          String email_id="feedback@shoplist.example";
		          Intent email = new Intent(Intent.ACTION_SEND);
		          email.putExtra(Intent.EXTRA_EMAIL, new String[]{email_id});
		          email.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Grocery and Recipe Manager");          
		          email.setType("message/rfc822");
		          startActivity(Intent.createChooser(email, "Choose an Email Client"));
		      }
		  })
		    .setNeutralButton("Not Now", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		      // Not Now only dismisses the dialog and stores nothing, so it appears again at the
		      // next qualifying count.
		      dialog.cancel();      
		     }
		    });

		  // commit() above writes synchronously, so the value read back already includes this
		  // launch's increment.
		  count = settings.getInt("ratingPref", 0);
		   
		  // prompt on the 5th launch and on every 20th launch
		  if(count == 5 || count%20 == 0)
		   adb.show();
		 }
	
}
