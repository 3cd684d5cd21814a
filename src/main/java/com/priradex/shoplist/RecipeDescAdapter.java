/*
 * Fills one recipe-detail row shown inside a navigation drawer and connects its buttons to the
 * local SQLite recipe database. getView binds the image, name, rating, source, ingredients and
 * directions of the Recipes at the given position. It then reads every recipe_api_id from the
 * Recipe table to decide which buttons the row gets. An API recipe not yet stored gets an import
 * handler that writes Recipe, Instructions, unit and Ingredient rows and then opens
 * RecipeEditActivity. Stored or local recipes get edit, delete and a weekday planner that keeps
 * Week_Recipe and Shopping_Cart in step, and each handler opens and closes its own database
 * connection.
 */
package com.priradex.shoplist;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.androidquery.AQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecipeDescAdapter extends ArrayAdapter<Recipes> {
	LayoutInflater vi;
    int resource;
    /**
     * Passed unchanged as the "pageCheck" extra whenever this adapter starts RecipeEditActivity.
     */
    String pageCheck;
    Context context;
    /**
     * Together with drawerLayout, this is the drawer that the cancel, import, edit and delete
     * handlers close.
     */
    ListView descDrawer;
    DrawerLayout drawerLayout;
    /**
     * The same list handed to the ArrayAdapter superclass; getView reads it by position rather
     * than through getItem.
     */
    ArrayList<Recipes> ArrayListRecipes;
	
	public RecipeDescAdapter(Context context, int resource, ArrayList<Recipes>objects, ListView descDrawer, DrawerLayout drawerLayout, String pageCheck) {
		super(context, resource, objects);
		this.ArrayListRecipes = objects;
		this.resource = resource;
		this.context = context;
		this.descDrawer = descDrawer;
		this.drawerLayout = drawerLayout;
		this.pageCheck  = pageCheck;
		// Fetched once from the context and reused for every row that has to be inflated.
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		final ViewHolder holder;
		// Views are looked up only when a new row is inflated; a recycled row gets them back from
		// its tag, so both branches must fill the same ViewHolder fields.
		if (convertView == null) {
			convertView = vi.inflate(resource, null);
			holder = new ViewHolder();
			
			holder.recipeImageView = (ImageView)convertView.findViewById(R.id.recipeImage);
			holder.recipeNameView = (TextView)convertView.findViewById(R.id.desc_RecipeName);
			holder.recipeDirView = (TextView)convertView.findViewById(R.id.desc_RecipeDesc);
			holder.recipeIngText = (TextView)convertView.findViewById(R.id.desc_RecipeIng);
			holder.recipeRating = (RatingBar)convertView.findViewById(R.id.ratingBar1);
			holder.recipeSource = (TextView)convertView.findViewById(R.id.recipeSourceValue);
			holder.recipeSourceUrl = (TextView)convertView.findViewById(R.id.recipeSourceUrlValue);
			holder.dirButton = (Button)convertView.findViewById(R.id.recipeDescBut);
			holder.imageProg = (ProgressBar)convertView.findViewById(R.id.progress);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Images are loaded only for recipes with an API id, and a local file path takes
		// precedence over the remote small-image URL.
		if (!TextUtils.isEmpty(ArrayListRecipes.get(position).getRecipeApiID())) {
			if (ArrayListRecipes.get(position).getImageurlLocal() == null) {
				AQuery aq = new AQuery(context);
				// AQuery shows imageProg while loading, caches the bitmap in memory and on file,
				// scales it to a 300 px target width and fades it in.
				aq.id(holder.recipeImageView).progress(holder.imageProg).image(ArrayListRecipes.get(position).getImageurlSmall(), true, true, 300, 0, null, AQuery.FADE_IN); 
			}else {
				File imgFile = new  File(ArrayListRecipes.get(position).getImageurlLocal());
				AQuery aq = new AQuery(context);
				// Loads the stored file, scaled to a 300 px target width, using the same progress
				// bar.
				aq.id(holder.recipeImageView).progress(holder.imageProg).image(imgFile, 300);
			}
		}
		
		final Integer recipeID = ArrayListRecipes.get(position).getRecipeID();
		final String recipeName = ArrayListRecipes.get(position).getRecipeName();
		final String recipeImage = ArrayListRecipes.get(position).getImageurlSmall();
		final int recipeRating = ArrayListRecipes.get(position).getRating();
		final String recipeSource = ArrayListRecipes.get(position).getSourceRecipeName();
		final String recipeSourceUrl = ArrayListRecipes.get(position).getSourceRecipeUrl();
		final String recipeApiID = ArrayListRecipes.get(position).getRecipeApiID();
		
		final ArrayList<Ingredient> ingList = ArrayListRecipes.get(position).getIngList();
		
		final String recipeDir = ArrayListRecipes.get(position).getRecipeDir();
		
		holder.recipeNameView.setText(recipeName);
		
		
		// A rating of zero or less leaves the RatingBar as it is.
		if (recipeRating > 0) {holder.recipeRating.setRating(recipeRating);}
		
		if (!(recipeSource.equals(null))) {holder.recipeSource.setText(recipeSource);}
		
		if (!(recipeSourceUrl.equals(null))) {
			holder.recipeSourceUrl.setText(recipeSourceUrl);
			// The underline flag is OR'd into the existing paint flags so any others already set
			// are kept.
			holder.recipeSourceUrl.setPaintFlags(holder.recipeSourceUrl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		
		//Ingredients loop
		String ingTextView = "";
		// Each ingredient's original text is followed by a blank line; for example "1 cup rice"
		// and "2 eggs" become "1 cup rice\n\n2 eggs\n\n".
		for (int i = 0; i < ingList.size(); i++) {
			ingTextView += ingList.get(i).getRecipeOgText() + "\n\n";
		}
		
		holder.recipeIngText.setText(ingTextView);
		
		//Open source URL in browser when it is a web link
		if (recipeSourceUrl.contains("http")) {
			holder.recipeSourceUrl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setData(Uri.parse(recipeSourceUrl));
					context.startActivity(i);
				}
			});
			
		}
		
		if (recipeDir != null && !recipeDir.equals("") || !recipeSourceUrl.contains("http")) {
			holder.dirButton.setVisibility(View.GONE);
			holder.recipeDirView.setVisibility(View.VISIBLE);
			holder.recipeDirView.setText(recipeDir);
				
		} else
		{
			holder.recipeDirView.setVisibility(View.GONE);
			holder.dirButton.setVisibility(View.VISIBLE);
			// The button label uses the source display name, not the URL.
			holder.dirButton.setText("View Recipe Directions on " + recipeSource);
			holder.dirButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setData(Uri.parse(recipeSourceUrl));
					context.startActivity(i);
				}				
			});
		}
		
		//CANCEL BUTTON
		View cButton = convertView.findViewById(R.id.button_cancel);
		// Cancel only closes the drawer; nothing is written.
		cButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(descDrawer);
				return;
			}
		});
		
		//CHECK IF API RECIPE - IF IT HAS BEEN ALREADY IMPORTED
		List<String> list = new ArrayList<String>();
		List<Integer> recipeIdList = new ArrayList<Integer>();
		// Runs on every getView call and reads the whole Recipe table into two parallel lists,
		// where index i of both lists describes the same row.
		RecipeDBHelper dbHelper = new RecipeDBHelper(getContext());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String selectQuery = "Select recipe_api_id, recipe_id from Recipe;";
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		final int colIndex = cursor.getColumnIndex("recipe_api_id");
		final int recipeIdIndex = cursor.getColumnIndex("recipe_id");
		
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(colIndex));
				recipeIdList.add(cursor.getInt(recipeIdIndex));
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		db.close();
		
		int flagCheck = 0;
		int recipeIdLoc = 0;
		// The loop does not break, so with duplicate api ids the last match decides recipeIdLoc.
		for (int i = 0; i < list.size(); i++) {
			if  (recipeApiID != null && recipeApiID.equals(list.get(i))) {
				flagCheck = 1;
				recipeIdLoc = i;
			}
		}
		
		// Import is offered only for an API recipe with no stored copy; stored API recipes and
		// local recipes (null api id) take the else branch.
		if (flagCheck != 1 && recipeApiID != null)
		{		
			//IMPORT BUTTON
			View b = convertView.findViewById(R.id.button_import);
			b.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Import Recipe to DB
					RecipeDBHelper mDbHelper = new RecipeDBHelper(getContext());
					SQLiteDatabase db = mDbHelper.getWritableDatabase();
					
					//Save Recipe DB
					long newRecipeRowId = 0;
					
					ContentValues values = new ContentValues();
					values.put("recipe_name", recipeName);
					values.put("recipe_api_id", recipeApiID);
					values.put("recipe_image_small", recipeImage);
					Date now = new Date();
					// last_modify joins the device's locale date format and time format with a
					// single space.
					values.put("last_modify", DateFormat.getDateFormat(context).format(now) + " " + DateFormat.getTimeFormat(context).format(now));
					values.put("rating", recipeRating);
					values.put("source_display_name", recipeSource);
					values.put("source_recipe_url", recipeSourceUrl);
					
					// The Recipe row id returned here becomes the foreign key for the instructions
					// and every ingredient; if the insert throws, it stays 0 and nothing more is
					// stored.
					try {
						// The Recipe row id returned here becomes the foreign key for the
						// instructions and every ingredient; if the insert throws it stays 0 and
						// nothing more is stored.
						newRecipeRowId = db.insertOrThrow("Recipe", null, values);
					
						//Instructions
						ContentValues instVals = new ContentValues();
						// With null directions the Instructions row is inserted holding only
						// recipe_id.
						if (recipeDir != null) {
							instVals.put("inst_text", recipeDir);
						}
						
						instVals.put("recipe_id", newRecipeRowId);
						db.insertOrThrow("Instructions", null, instVals);
					} catch (Exception e) {
						Log.d("ADR_DB", e.toString());
						// A failure in the Instructions insert after a successful Recipe insert
						// leaves the id non-zero, so the import goes on with the ingredients.
						if (newRecipeRowId == 0) {
							db.close();
							Toast.makeText(context, "The recipe could not be imported", Toast.LENGTH_LONG).show();
							return;
						}
					}
					
					// The query below takes a label's list position plus one as its
					// ing_unit_short_id, so matching depends on getAllUnitVar returning short
					// units in id order starting at 1.
					List<String> labels = mDbHelper.getAllUnitVar(db);
					//Ingredient
					int unitCheck = 0;
					for (int i = 0; i < ingList.size(); i++) {
						ContentValues ingVals = new ContentValues();
						ingVals.put("ing_name", ingList.get(i).getRecipeIngName());
						ingVals.put("ing_qty", ingList.get(i).getRecipeIngQty());
						ingVals.put("ing_desc", ingList.get(i).getRecipeIngDesc());
						ingVals.put("recipe_id", newRecipeRowId);
						ingVals.put("ing_og_text", ingList.get(i).getRecipeOgText());
						
						unitCheck = 0;
						//Unit Logic
						for (int j = 0; j < labels.size(); j++) {
							// Units match case-insensitively, using English upper-casing so the
							// result does not vary with the device locale. The ingredient unit may
							// also equal the label plus "S" or plus ".", so the label "cup"
							// matches "Cups", "CUP" and "cup.".
							if (ingList.get(i).getRecipeIngUnit().toUpperCase(Locale.ENGLISH).equals(labels.get(j).toUpperCase(Locale.ENGLISH))
									|| ingList.get(i).getRecipeIngUnit().toUpperCase(Locale.ENGLISH).equals(labels.get(j).toUpperCase(Locale.ENGLISH) + "S")
									|| ingList.get(i).getRecipeIngUnit().toUpperCase(Locale.ENGLISH).equals(labels.get(j).toUpperCase(Locale.ENGLISH) + ".")) {
								//Unit Already Exists - get Long Name
								String getLongUnitId = "select lu.ing_unit_long_id from Ingred_unit lu, Ingred_unit_short su where su.ing_unit_short_id = " + (j+1) + " and lu.ing_unit_long_id = su.ing_unit_long_id";
								Cursor cursor = db.rawQuery(getLongUnitId, null);
								int colIndex = cursor.getColumnIndex("ing_unit_long_id");
								
								if (cursor.moveToFirst()) {
										do {
											// If several rows come back, the last long id read is
											// the one stored.
											ingVals.put("ing_unit_id", cursor.getString(colIndex));
										} while (cursor.moveToNext());
									}
								cursor.close();
								unitCheck = 1;	
								break;
							} 
						}
						
						// With no match, a new long unit with measure "All" is inserted, then a
						// short unit pointing at it, and the ingredient uses the new long id. The
						// labels are reloaded so that later ingredients with the same unit match
						// it.
						if (unitCheck == 0) {
							ContentValues longId = new ContentValues();
							longId.put("ing_unit_long_name", ingList.get(i).getRecipeIngUnit());
							longId.put("ing_unit_measure", "All");
							long rowID = db.insert("Ingred_unit", null, longId);
							
							ContentValues shortId = new ContentValues();
							shortId.put("ing_unit_short_name", ingList.get(i).getRecipeIngUnit());
							shortId.put("ing_unit_long_id", rowID);
							
							//Save new Short and Long IDs
							db.insert("Ingred_unit_short", null, shortId);
							ingVals.put("ing_unit_id", (int)rowID);
							labels = mDbHelper.getAllUnitVar(db);
						}
	
							try {
								// A failed ingredient insert is logged and skipped; the remaining
								// ingredients are still inserted.
								db.insertOrThrow("Ingredient", null, ingVals);
							} catch (Exception e) {
								Log.d("ADR_DB", e.toString());
							}
						
					}
					
					db.close();
					
					drawerLayout.closeDrawer(descDrawer);					
					
					// Opens the editor on the newly inserted recipe, passing its row id as a
					// string.
					Intent i = new Intent(context, RecipeEditActivity.class);
					i.putExtra("recipeID", Long.toString(newRecipeRowId));
					if (pageCheck.equals("SearchPage")) {
						i.putExtra("pageCheck", pageCheck);
					} else {
						i.putExtra("pageCheck", pageCheck);
					}
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// This static field in RecipeEditActivity is reset to 0 before each launch
					// from this adapter.
					RecipeEditActivity.spinnerFlagCheck = 0;
					context.startActivity(i);	
					
					drawerLayout.closeDrawer(descDrawer);
					return;
				}
			});
		} else 
			//EDIT BUTTON and DELETE BUTTONS
		{
			// For a stored API recipe, this takes the local recipe_id at the matching index; for
			// example, a match at index 2 with ids [4, 7, 9] gives 9. Recipes without an API id
			// use their own recipeID.
			final Integer recipeEditId = (recipeApiID != null) ? recipeIdList.get(recipeIdLoc) : recipeID;
			ImageButton b1 = (ImageButton)convertView.findViewById(R.id.button_import);
			// The import button is reused as the edit button by swapping its icon and listener.
			b1.setImageResource(R.drawable.edit);
			convertView.findViewById(R.id.button_import).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, RecipeEditActivity.class);
					i.putExtra("recipeID", recipeEditId.toString());
					if (pageCheck.equals("SearchPage")) {
						i.putExtra("pageCheck", pageCheck);
					} else {
						i.putExtra("pageCheck", pageCheck);
					}
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					RecipeEditActivity.spinnerFlagCheck = 0;
					context.startActivity(i);
					
					drawerLayout.closeDrawer(descDrawer);
					return;
				}
			});
			
			//DELETE BUTTON
			ImageButton delRecipe = (ImageButton)convertView.findViewById(R.id.button_delete);
			delRecipe.setVisibility(View.VISIBLE);
			delRecipe.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RecipeDBHelper mDbHelper = new RecipeDBHelper(context);
					SQLiteDatabase db = mDbHelper.getWritableDatabase();
					
					// Removes the recipe and its rows from all five tables by recipe_id. The list
					// on screen is not reloaded, which is why the toast asks for a refresh.
					String whereClause = "recipe_id = " + String.valueOf(recipeEditId);
					db.delete("Instructions", whereClause, null);
					db.delete("Ingredient", whereClause, null);
					db.delete("Recipe", whereClause, null);
					db.delete("Shopping_Cart", whereClause, null);
					db.delete("Week_Recipe", whereClause, null);
					Toast.makeText(context, "Please refresh screen to see changes !", Toast.LENGTH_LONG).show();
					db.close();					
					
					drawerLayout.closeDrawer(descDrawer);
					return;
				}
			});
			
			//Calendar Button and DayContainerLayout
			ImageButton calBut = (ImageButton)convertView.findViewById(R.id.button_cal);
			calBut.setVisibility(View.VISIBLE);
			final LinearLayout dayContainerLayout = (LinearLayout)convertView.findViewById(R.id.dayContainer);
			final View conView = convertView;
			calBut.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Day toggles are looked up by resource name "toggle0" to "toggle6", and a
					// stored day_id maps to toggle day_id - 1, so day_id 3 checks toggle2. Toggles
					// are only set to checked here, never cleared.
					dayContainerLayout.setVisibility(View.VISIBLE);
					//Check Existing Items for Recipe and check Checkboxes
					RecipeDBHelper mDbHelper = new RecipeDBHelper(context);
					SQLiteDatabase db = mDbHelper.getWritableDatabase();
					
					String getRecipeDays = "Select * from Week_Recipe where recipe_id = " + String.valueOf(recipeEditId);
					Cursor recipeDayCursor = db.rawQuery(getRecipeDays, null);
					int dayIndex = recipeDayCursor.getColumnIndex("day_id");
					
					if (recipeDayCursor.moveToFirst()) {
						do {
							int dayCount = recipeDayCursor.getInt(dayIndex);
							ToggleButton cb = (ToggleButton)(conView.findViewById(context.getResources().getIdentifier("toggle" + Integer.toString(dayCount-1), "id", context.getPackageName())));							
							cb.setChecked(true);
						} while (recipeDayCursor.moveToNext());
					}
					recipeDayCursor.close();
					db.close();
				}
				
			}); 
			
			ImageButton daySaveBut = (ImageButton)convertView.findViewById(R.id.day_save);
			daySaveBut.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Put Data to Week_Recipe
					RecipeDBHelper mDbHelper = new RecipeDBHelper(context);
					SQLiteDatabase db = mDbHelper.getWritableDatabase();
					ToggleButton cb;
					// For each toggle index 0 to 6, Week_Recipe is queried again, since the
					// previous iteration may have deleted rows. A stored row whose day_id equals
					// count + 1 is removed, together with that day's Shopping_Cart entries, when
					// its toggle is unchecked.
					for (int count = 0; count < 7; count++) {
						cb = (ToggleButton)(conView.findViewById(context.getResources().getIdentifier("toggle" + count, "id", context.getPackageName())));
						String getRecipeDays = "Select * from Week_Recipe where recipe_id = " + String.valueOf(recipeEditId);
						Cursor recipeDayCursor = db.rawQuery(getRecipeDays, null);
						int dayIndex = recipeDayCursor.getColumnIndex("day_id");
						int tabPriKey = recipeDayCursor.getColumnIndex("id");
						
						if (recipeDayCursor.moveToFirst()) {
							do {
								int checkFlagAlrDayItem = recipeDayCursor.getInt(dayIndex);
								
								if (count == checkFlagAlrDayItem - 1) {
									if (!cb.isChecked()) {
										//Checkbox No Longer check so remove from data
										String whereClause = "id = " + recipeDayCursor.getInt(tabPriKey);
										db.delete("Week_Recipe", whereClause, null);
										
										//DELETE Ingredients from Shopping Cart
										String shopCartDelete = "recipe_id = " + String.valueOf(recipeEditId) + " and week_day = " + recipeDayCursor.getInt(dayIndex);
										db.delete("Shopping_Cart", shopCartDelete, null);
									}
								}
							} while (recipeDayCursor.moveToNext());
						}
							
						recipeDayCursor.close();
						
						// For a checked toggle, the day is stored as count + 1; for example,
						// toggle3 writes day_id 4.
						if (cb.isChecked()) {
							//Check if row already exists
							String getIfRowAlreadyExists = "Select * from Week_Recipe where day_id = " + (count+1) +  " and recipe_id = " + String.valueOf(recipeEditId);
							Cursor getIfExists = db.rawQuery(getIfRowAlreadyExists, null);
							// The existence check keeps a day from being inserted twice and its
							// ingredients from being added to the cart twice.
							if (getIfExists.getCount() < 1) {
								ContentValues content = new ContentValues();
								content.put("day_id", (count+1));
								content.put("recipe_id", recipeEditId);
								db.insert("Week_Recipe", null, content);
								
								//Get IDs list from Ingredients for recipe
								String getIngredient = "Select * from Ingredient where recipe_id = " + String.valueOf(recipeEditId);
								Cursor getIng = db.rawQuery(getIngredient, null);
								
								int ingIDIndex = getIng.getColumnIndex("ing_id");
								
								// Each of the recipe's ingredients gets one Shopping_Cart row with
								// check_ind "1", tagged with the recipe and the weekday.
								if (getIng.moveToFirst()) {
									do {
										ContentValues ingIDVals = new ContentValues();
										ingIDVals.put("ing_recipe_id", getIng.getInt(ingIDIndex));
										ingIDVals.put("check_ind", "1");
										ingIDVals.put("recipe_id", recipeEditId);
										ingIDVals.put("week_day", count + 1);
										db.insert("Shopping_Cart", null, ingIDVals);
									} while (getIng.moveToNext());
								}
								getIng.close();
							} 
							getIfExists.close();
						}
					}
					db.close();
					// The day panel is hidden only after all seven days are written.
					dayContainerLayout.setVisibility(View.GONE);
				}
			});
			
			ImageButton dayCanBut = (ImageButton)convertView.findViewById(R.id.day_cancel);
			dayCanBut.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancel hides the panel without writing anything; the toggles keep whatever
					// state the user left them in.
					dayContainerLayout.setVisibility(View.GONE);
				}
			});
		}

		return convertView;
	}	
		
	/**
	 * Holds the row's views found at inflation time and is stored as the row's tag for reuse. The
	 * import, delete, calendar and day buttons are not cached here and are looked up on every
	 * getView call.
	 */
	static class ViewHolder {
		public ImageView recipeImageView;
		public TextView recipeNameView;
		public TextView recipeDirView;
		public TextView recipeIngText;
		public RatingBar recipeRating;
		public TextView recipeSource;
		public TextView recipeSourceUrl;
		public Button dirButton;
		//Progress Bar
		public ProgressBar imageProg;
	}
}
