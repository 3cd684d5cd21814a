package com.priradex.shoplist;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * Edits one recipe: its name and directions, and through ingSpin and the right drawer its
 * ingredients. The "recipeID" extra names the recipe; an id with no Recipe row yet (from the main
 * menu's Add Recipe) gets its row on the first save.
 */
public class RecipeEditActivity extends Activity {

	/**
	 * Callers set this to 0 before starting the screen, and loadIngSpinner sets it to 0 whenever it
	 * hands ingSpin a new adapter. The selection that the spinner then makes by itself only sets it
	 * to 1, so that it opens no drawer.
	 */
	public static int spinnerFlagCheck = 0;
	String recipeID;
	DrawerLayout mDrawerLayout;
	ListView rightDrawerList;
	Spinner ingSpin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe_edit);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		recipeID = getIntent().getStringExtra("recipeID");
		mDrawerLayout = (DrawerLayout)findViewById(R.id.ingDrawer_layout);
		rightDrawerList = (ListView)findViewById(R.id.ing_drawer);
		ingSpin = (Spinner)findViewById(R.id.ingSpin);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawerList);

		RecipeDBHelper mDbHelper = new RecipeDBHelper(this);
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor recipeCursor = db.rawQuery("Select R.recipe_name, INST.inst_text from Recipe R left join Instructions INST"
				+ " on INST.recipe_id = R.recipe_id where R.recipe_id = ?", new String[]{recipeID});
		if (recipeCursor.moveToFirst()) {
			((EditText)findViewById(R.id.editRecipeName)).setText(recipeCursor.getString(0));
			((EditText)findViewById(R.id.editRecipeDir)).setText(recipeCursor.getString(1));
		}
		recipeCursor.close();
		loadIngSpinner(recipeID, db, this, ingSpin);
		db.close();

		ingSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Entry 0 only asks for a choice; after it come the ingredients, then the add entry.
				@SuppressWarnings("unchecked")
				ArrayList<Ingredient> ingList = (ArrayList<Ingredient>)ingSpin.getTag();
				if (spinnerFlagCheck == 0) {
					spinnerFlagCheck = 1;
					return;
				}
				if (position == 0) {
					return;
				}
				Ingredient ing;
				if (position > ingList.size()) {
					// IngAdapter tells the add row by this very literal.
					ing = new Ingredient();
					ing.setRecipeIngName("addNew");
					ing.setRecipeID(Integer.parseInt(recipeID));
				} else {
					ing = ingList.get(position - 1);
				}
				ArrayList<Ingredient> row = new ArrayList<Ingredient>();
				row.add(ing);
				rightDrawerList.setAdapter(new IngAdapter(RecipeEditActivity.this, R.layout.ing_row, row, mDrawerLayout, rightDrawerList, ingSpin));
				mDrawerLayout.openDrawer(rightDrawerList);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Fills ingSpin with the recipe's ingredients and their units, read from the given open
	 * database; the Ingredient objects go into the spinner's tag, in the order of the entries.
	 * Works from its arguments alone, so IngAdapter can call it on an instance that never started.
	 */
	public void loadIngSpinner(String recipeID, SQLiteDatabase db, Context context, Spinner ingSpin) {
		ArrayList<Ingredient> ingList = new ArrayList<Ingredient>();
		ArrayList<String> entries = new ArrayList<String>();
		entries.add("Choose an ingredient to edit");
		Cursor ingCursor = db.rawQuery("Select * from Ingredient ING, Ingred_unit IU where ING.recipe_id = ?"
				+ " and IU.ing_unit_long_id = ING.ing_unit_id", new String[]{recipeID});
		while (ingCursor.moveToNext()) {
			Ingredient ing = new Ingredient();
			ing.setRecipeIngId(ingCursor.getInt(ingCursor.getColumnIndex(RecipeContract.Ingredient.COLUMN_NAME_ING_ID)));
			ing.setRecipeID(Integer.parseInt(recipeID));
			ing.setRecipeIngName(ingCursor.getString(ingCursor.getColumnIndex(RecipeContract.Ingredient.COLUMN_NAME_ING_NAME)));
			ing.setRecipeIngQty(ingCursor.getString(ingCursor.getColumnIndex(RecipeContract.Ingredient.COLUMN_NAME_ING_QTY)));
			ing.setRecipeIngUnit(ingCursor.getString(ingCursor.getColumnIndex(RecipeContract.IngredUnit.COLUMN_NAME_ING_UNIT_LONG_NAME)));
			ing.setRecipeIngDesc(ingCursor.getString(ingCursor.getColumnIndex(RecipeContract.Ingredient.COLUMN_NAME_ING_DESC)));
			ing.setRecipeOgText(ingCursor.getString(ingCursor.getColumnIndex(RecipeContract.Ingredient.COLUMN_NAME_ING_OG)));
			ingList.add(ing);
			entries.add(ing.getRecipeOgText());
		}
		ingCursor.close();
		entries.add("Add a new ingredient");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, entries);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ingSpin.setTag(ingList);
		spinnerFlagCheck = 0;
		ingSpin.setAdapter(dataAdapter);
	}

	/**
	 * Save button handler: stores name and directions, adding the Recipe and Instructions rows for
	 * a new recipe, then goes back.
	 */
	public void saveRecipe(View v) {
		ContentValues recipeVals = new ContentValues();
		recipeVals.put(RecipeContract.Recipe.COLUMN_NAME_RECIPE_NAME, ((EditText)findViewById(R.id.editRecipeName)).getText().toString());
		ContentValues instVals = new ContentValues();
		instVals.put(RecipeContract.Instructions.COLUMN_NAME_INST_TEXT, ((EditText)findViewById(R.id.editRecipeDir)).getText().toString());
		String[] whereArgs = new String[]{recipeID};
		RecipeDBHelper mDbHelper = new RecipeDBHelper(this);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if (db.update(RecipeContract.Recipe.TABLE_NAME, recipeVals, "recipe_id = ?", whereArgs) == 0) {
			// The description drawer calls equals and contains on the source fields.
			recipeVals.put(RecipeContract.Recipe.COLUMN_NAME_RECIPE_ID, recipeID);
			recipeVals.put(RecipeContract.Recipe.COLUMN_NAME_SOURCE_DISPLAY_NAME, "");
			recipeVals.put(RecipeContract.Recipe.COLUMN_NAME_SOURCE_RECIPE_URL, "");
			db.insert(RecipeContract.Recipe.TABLE_NAME, null, recipeVals);
			instVals.put(RecipeContract.Instructions.COLUMN_NAME_RECIPE_INST_ID, recipeID);
			db.insert(RecipeContract.Instructions.TABLE_NAME, null, instVals);
		} else {
			db.update(RecipeContract.Instructions.TABLE_NAME, instVals, "recipe_id = ?", whereArgs);
		}
		db.close();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
