/*
 * Binds each Ingredient in a list to an editable row inside a right-side drawer, with name,
 * quantity, unit spinner and description fields, and writes the user's edits straight to the
 * SQLite Ingredient table. getView inflates or recycles a row, fills it from the list entry, and
 * attaches click listeners: existing entries get save (update) and delete, and the placeholder
 * entry gets save (insert). Each write closes the drawer and calls
 * RecipeEditActivity.loadIngSpinner for the entry's recipe while the database is still open, and
 * only then closes the database. The unit labels read once per inflated row are shared by the
 * spinner adapter and the ViewHolder.
 */
package com.priradex.shoplist;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The backing list is the same object handed to ArrayAdapter, so getView reads positions from the
 * list the adapter counts.
 */
public class IngAdapter extends ArrayAdapter<Ingredient> {
	
	Context context; 
	int resource; 
	ArrayList<Ingredient> arrayListIng;
	/**
	 * Drawer and its list, closed by save, delete and cancel after they act.
	 */
	DrawerLayout mDrawerLayout;
    ListView mDrawerList;
	/**
	 * Spinner handed to loadIngSpinner after each write so the owning screen's ingredient choices
	 * are rebuilt.
	 */
	Spinner ingSpin;
	/**
	 * Fetched once in the constructor and reused for every newly inflated row.
	 */
	LayoutInflater vi;
	
	public IngAdapter(Context context, int resource, ArrayList<Ingredient> objects, DrawerLayout drawerLayout, ListView rightDrawerList, Spinner ingSpin ) {
		super(context, resource, objects);
		this.context = context; 
		this.resource = resource; 
		this.arrayListIng = objects;
		this.mDrawerLayout = drawerLayout;
		this.mDrawerList = rightDrawerList;
		this.ingSpin = ingSpin;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder; 
		// Set either from the database for a fresh row or from a recycled row's holder; the
		// unit-matching loop below needs it in both branches.
		List<String> labels = null;
		
		if(convertView == null){
			
			// The unit list is read from the database only when a new row view is inflated; the
			// holder keeps it for recycled views.
			convertView = vi.inflate(resource, null); 
			holder = new ViewHolder();
			holder.ingNameText = (EditText)convertView.findViewById(R.id.ingName); 
			holder.ingQtyText = (EditText)convertView.findViewById(R.id.ingQty); 
			holder.ingDescText = (EditText)convertView.findViewById(R.id.ingDesc); 
			holder.ingOgText = (TextView)convertView.findViewById(R.id.ingOgText);
			holder.ingUnit = (Spinner)convertView.findViewById(R.id.ingUnit);
			holder.saveBt = (ImageButton)convertView.findViewById(R.id.ing_save);
			holder.deleteBt = (ImageButton)convertView.findViewById(R.id.button_delete); 
			holder.CancelBt = (ImageButton)convertView.findViewById(R.id.button_cancel);
			
			
			
			// The tag lets a recycled view skip the findViewById lookups in the else branch.
			convertView.setTag(holder);
			
			//Read from Database 
			RecipeDBHelper mDbHelper = new RecipeDBHelper(getContext());
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
	        // The save handlers store the selected spinner position plus one as the unit id, so
	        // the order of this list decides which id each label is saved as.
	        labels = mDbHelper.getAllUnits(db);
	        holder.labels = labels;
	        // Closed right after reading; the label list stays held by the holder and the spinner
	        // adapter.
	        db.close();
	        //set up the spinner
			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, labels);
			// Drop down layout style - list view with radio button
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			holder.ingUnit.setAdapter(dataAdapter);
		}else{
			holder = (ViewHolder)convertView.getTag();
			labels = holder.labels;
		}
		
		// The branch is chosen by identity comparison with the literal "addNew": an entry holding
		// that same string object is bound as an empty row for insertion, and any other entry is
		// bound as an existing ingredient with update and delete.
		if (arrayListIng.get(position).getRecipeIngName() != "addNew"){
			
			//load old ingredients and the OG Text:
			holder.ingNameText.setText(arrayListIng.get(position).getRecipeIngName());
			holder.ingQtyText.setText(arrayListIng.get(position).getRecipeIngQty());
			holder.ingDescText.setText(arrayListIng.get(position).getRecipeIngDesc());
			holder.ingOgText.setText(arrayListIng.get(position).getRecipeOgText());
			
			int i = 0;
			
			// A recycled row may have hidden the delete button for the add-new entry.
			holder.deleteBt.setVisibility(View.VISIBLE);
			// Scans every label, and the last one equal to the stored unit name wins; with no
			// match the spinner keeps whatever selection the row already had, possibly from a
			// recycled ingredient.
			while (i < labels.size()){
				
				 if ( arrayListIng.get(position).getRecipeIngUnit().equals(labels.get(i))) {
					
						//set the spinner
						holder.ingUnit.setSelection(i);
					}
				 i++;
			}//end of while
			// set onClick listener for Save button:
			holder.saveBt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
	                
	                // Name is checked before quantity, so with both empty only the name toast
	                // shows and nothing is written.
	                if (holder.ingNameText.getText().toString().equals("")){
	                    Toast.makeText(context, "Please enter an ingredient name", Toast.LENGTH_LONG).show();
	                }
	                else{
	                    if (holder.ingQtyText.getText().toString().equals("")){
	                        Toast.makeText(context, "Please enter an ingredient quantity", Toast.LENGTH_LONG).show();
	                    }
	                    else {
	                    	// the ingredient has been altered, so update it in the database
			                RecipeDBHelper mDbHelper = new RecipeDBHelper(context);
			                // Gets the data repository in write mode
			                SQLiteDatabase db = mDbHelper.getWritableDatabase();
			                // Create a new map of values, where column names are the keys
			                ContentValues ingVals = new ContentValues();
			                ingVals.put(RecipeContract.Ingredient.COLUMN_NAME_ING_NAME, holder.ingNameText.getText().toString());
			                ingVals.put(RecipeContract.Ingredient.COLUMN_NAME_ING_QTY, holder.ingQtyText.getText().toString());
			                // Unit id is the zero-based spinner position plus one: picking the
			                // third label (position 2) stores 3.
			                ingVals.put(RecipeContract.Ingredient.COLUMN_NAME_INGUNIT_ING_ID, holder.ingUnit.getSelectedItemPosition()+1);
			                ingVals.put(RecipeContract.Ingredient.COLUMN_NAME_ING_DESC, holder.ingDescText.getText().toString());
			                // Display line rebuilt from the fields: quantity "2", unit "cup", name
			                // "flour" and description "sifted" give "2 cup flour, sifted"; an
			                // empty description still leaves the trailing ", ".
			                String ingOgText = holder.ingQtyText.getText().toString() + " " + holder.ingUnit.getSelectedItem() +
			                		" " + holder.ingNameText.getText().toString() + ", " + holder.ingDescText.getText().toString();
			                ingVals.put(RecipeContract.Ingredient.COLUMN_NAME_ING_OG, ingOgText);
			                // Which row to update, based on the ID
			                String whereClause = RecipeContract.Ingredient.COLUMN_NAME_ING_ID + " = " + arrayListIng.get(position).getRecipeIngId();
			                db.update(RecipeContract.Ingredient.TABLE_NAME, ingVals, whereClause, null);
			                
			                //close the drawer
			                mDrawerLayout.closeDrawer(mDrawerList);
			                
			                //reload the ingredient list
			                RecipeEditActivity editActivity = new RecipeEditActivity();
			        		// Runs before db.close so the reload can still use the open handle;
			        		// the recipe id is passed as a string.
			        		editActivity.loadIngSpinner(Integer.toString(arrayListIng.get(position).getRecipeID()), db, context, ingSpin);
				    		//close the DB
			                db.close();
			                
	                    }
	                }
	                
	                // The keyboard is hidden on every tap, including when validation stopped the
	                // save.
	                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			});
			// Deletes with no validation or confirmation, using the same id-based where clause as
			// the update.
			holder.deleteBt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					RecipeDBHelper mDbHelper = new RecipeDBHelper(context);
	                // Gets the data repository in write mode
	                SQLiteDatabase db = mDbHelper.getWritableDatabase();
					
	                String whereClause = RecipeContract.Ingredient.COLUMN_NAME_ING_ID + " = " + arrayListIng.get(position).getRecipeIngId();
	                db.delete(RecipeContract.Ingredient.TABLE_NAME, whereClause, null);
	                
	                //close the drawer
	                mDrawerLayout.closeDrawer(mDrawerList);
	                
	              //reload the ingredient list
	                RecipeEditActivity editActivity = new RecipeEditActivity();
	        		editActivity.loadIngSpinner(Integer.toString(arrayListIng.get(position).getRecipeID()), db, context, ingSpin);
		    		//close the DB
	                db.close();
				}
			});
		}	
		//adding a new item
		else {
			//hide the delete button
			holder.deleteBt.setVisibility(View.GONE);
			//handle saving a new ingredient 
			holder.saveBt.setOnClickListener(new View.OnClickListener(){
				@Override
	            public void onClick(View v) {
	                if (holder.ingNameText.getText().toString().equals("")){
	                    Toast.makeText(context, "Please enter an ingredient name", Toast.LENGTH_LONG).show();
	                }
	                else{
	                    if (holder.ingQtyText.getText().toString().equals("")){
	                        Toast.makeText(context, "Please enter an ingredient quantity", Toast.LENGTH_LONG).show();
	                    }
	                    else {
	                        // create the record in the database. 
	                        RecipeDBHelper mDbHelper = new RecipeDBHelper(context);
	                        SQLiteDatabase db = mDbHelper.getWritableDatabase();
	                        // Create a new map of values, where column names are the keys
	                        ContentValues ingVals = new ContentValues();
	                        ingVals.put(RecipeContract.Ingredient.COLUMN_NAME_ING_NAME, holder.ingNameText.getText().toString());
	                        ingVals.put(RecipeContract.Ingredient.COLUMN_NAME_ING_QTY, holder.ingQtyText.getText().toString());
	                        ingVals.put(RecipeContract.Ingredient.COLUMN_NAME_INGUNIT_ING_ID, holder.ingUnit.getSelectedItemPosition()+1);
	                        // Unlike the update, the insert also sets the recipe link from the
	                        // placeholder entry's recipe id; no ingredient id column is put here.
	                        ingVals.put(RecipeContract.Ingredient.COLUMN_NAME_RECIPE_ING_RELTN_ID, arrayListIng.get(position).getRecipeID());
	                        ingVals.put(RecipeContract.Ingredient.COLUMN_NAME_ING_DESC, holder.ingDescText.getText().toString());
	                        String ingOgText = holder.ingQtyText.getText().toString() + " " + holder.ingUnit.getSelectedItem() +
	                        		" " + holder.ingNameText.getText().toString() + ", " + holder.ingDescText.getText().toString();
	                        ingVals.put(RecipeContract.Ingredient.COLUMN_NAME_ING_OG, ingOgText);
	                        // Insert the new row
	                        db.insert(RecipeContract.Ingredient.TABLE_NAME, null, ingVals);
	                        
	                        //close the drawer
	                        mDrawerLayout.closeDrawer(mDrawerList);
	                        
	                        //reload the ingredient list
	                        RecipeEditActivity editActivity = new RecipeEditActivity();
			        		editActivity.loadIngSpinner(Integer.toString(arrayListIng.get(position).getRecipeID()), db, context, ingSpin);
				    		//close the DB
			                db.close();
	                    }
	                    		                    
	                }
	                
	                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	                
	            }
				
			});
		}
		
		// Wired for both kinds of row; it only closes the drawer, so text typed into the fields is
		// not written.
		holder.CancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//close the drawer without anything happening since the user has cancelled
                mDrawerLayout.closeDrawer(mDrawerList);
		    }
		});
	return convertView;
	}
	
	/**
	 * Row widgets cached per inflated view, plus the unit labels read when that view was created.
	 */
	static class ViewHolder{
		EditText ingNameText, ingQtyText, ingDescText;
		Spinner ingUnit;
		TextView ingOgText;
		ImageButton deleteBt, CancelBt, saveBt; 
		List<String> labels;
	}

}
