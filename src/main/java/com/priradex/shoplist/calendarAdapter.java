/*
 * Adapts a list of per-day recipe arrays to rows that show a day name and a table of that day's
 * recipe names. getView inflates the row layout once and keeps its views in a ViewHolder stored as
 * the view's tag, so recycled rows skip the findViewById lookups. The row position indexes both
 * the list and the fixed days array, so position 0 is labelled Sunday.
 */
package com.priradex.shoplist;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class calendarAdapter extends ArrayAdapter<Recipes[]> {
	
		
	    	Context context;

	    	/**
	    	 * The position passed to getView indexes this array directly, so it lines up with the
	    	 * list only for positions 0 to 6.
	    	 */
	    	String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday","Thursday","Friday","Saturday"};
	    	LayoutInflater vi;
	        int resource;
	        
	    /**
	     * Refers to the same list handed to the superclass, so the row count and the recipes read
	     * in getView come from one source.
	     */
	    ArrayList<Recipes[]> ArrayListRecipes;
	    
	    public calendarAdapter(Context context, int textViewResourceId, ArrayList<Recipes[]> objects) 
	    {
	        super(context, textViewResourceId, objects);
	        resource = textViewResourceId;
	        this.context = context; // Set the context
	        ArrayListRecipes = objects;
	        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	    
	    static class ViewHolder 
	    {
	        public TextView dayName;
	        public TableLayout recipeTable;
	        public Button editButton;
	    }
	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) 
	    {
	       
	       // Create an Object for Layout
	        ViewHolder holder;

	        // Check if an existing view is being reused, otherwise inflate the view
	        if (convertView == null) 
	        {
	            // Inflates with no parent because the list attaches the returned view itself.
	            convertView = vi.inflate(resource,null);

	            // configure view holder
	            holder = new ViewHolder();
	            holder.dayName = (TextView)convertView.findViewById(R.id.dayName);
	            holder.recipeTable = (TableLayout) convertView.findViewById(R.id.recipeTable);
	            holder.editButton = (Button) convertView.findViewById(R.id.EditButton);
	            
	            convertView.setTag(holder);
	        }
	        else 
	        {
	            // A recycled view already carries its holder in its tag, so no lookups are
	            // repeated.
	            holder = (ViewHolder) convertView.getTag();
	        }

	        
	        // fill data
	        holder.dayName.setText(days[position]);
	        
	        // A recycled view still holds rows from its previous position, so the table is cleared
	        // first.
	        holder.recipeTable.removeAllViews();
	        // Adds one table row per recipe of this day, each holding a single TextView with the
	        // recipe name; an empty array leaves the table blank.
	        for(int recipeIndex = 0; recipeIndex < ArrayListRecipes.get(position).length; recipeIndex++)
	        {
	        	TableRow recipeRow = new TableRow(context);
	        	TableRow.LayoutParams parms = new TableRow.LayoutParams(
	        			TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.FILL_PARENT);
		        parms.setMargins(5, 5, 20, 5);
		        TextView recipeText = new TextView(context);	
		        recipeText.setGravity(Gravity.LEFT);
		        recipeText.setText(ArrayListRecipes.get(position)[recipeIndex].getRecipeName());
		        
		        recipeRow.addView(recipeText, 0);
		        
		        holder.recipeTable.addView(recipeRow);
	        }

	        return convertView;
	    }
}
