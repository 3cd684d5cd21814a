/*
 * Backs a list of recipe rows: each row shows a recipe's image, name, rating and publisher, and a
 * tap on the view button, the image or the name opens a description drawer for that recipe. When
 * the list was built for the page flagged "SearchPage" and the recipe has an API id, the tap first
 * runs RecipeDescAsyncTask. That task fetches the recipe by id over HTTP, parses each ingredient
 * line into quantity, unit, name and description against unit labels read from the local database,
 * and then fills the drawer. Otherwise the row's own Recipes object is handed straight to a
 * RecipeDescAdapter set on the drawer's ListView. setSummary holds the JSON fields read for the
 * recipe.
 */
package com.priradex.shoplist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipesAdapter extends ArrayAdapter<Recipes>
{
	/**
	 * The recipes behind the rows; getView and the click listeners read them by position from this
	 * list rather than through getItem.
	 */
	ArrayList<Recipes> ArrayListRecipes;
	/**
	 * Layout id of one row, inflated in getView when no recycled row is given.
	 */
	int resource;
	Context context;
	/**
	 * Drawer that holds descDrawer; it is opened after the description adapter is set or built.
	 */
	DrawerLayout drawerLayout;
	LayoutInflater vi;
	/**
	 * ListView inside the drawer that shows one recipe's description through a RecipeDescAdapter.
	 */
	ListView descDrawer;
	/**
	 * Only the exact value "SearchPage" makes a tap fetch details from the API; any other value
	 * shows the recipe as held. It is also passed on to each RecipeDescAdapter.
	 */
	String pageFlagCheck;
	
	/**
	 * Keeps the views and the page flag for later taps, and looks up the inflater once so getView
	 * does not fetch it for each row.
	 */
	public RecipesAdapter(Context context, int resource, ArrayList<Recipes> objects, ListView descDrawer, DrawerLayout drawerLayout, String pageFlagCheck)
	{	
		super(context, resource, objects);
		this.ArrayListRecipes = objects;
		this.resource = resource;
		this.context = context;
		this.descDrawer = descDrawer;
		this.drawerLayout = drawerLayout;
		this.pageFlagCheck = pageFlagCheck;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** Reads the fields that both the API's search and its get give for a recipe. */
	static void setSummary(Recipes recipe, JSONObject jRes) throws JSONException
	{
		// Each getString or getInt throws JSONException when its key is missing, so a partial
		// recipe object makes the caller's parse fail.
		recipe.setRecipeName(jRes.getString("title"));
		recipe.setRecipeApiID(jRes.getString("recipe_id"));
		recipe.setImageurlSmall(jRes.getString("image_url"));
		// Integer division cuts the rank down to a whole star count, for example 87 / 20 = 4 and
		// 100 / 20 = 5.
		recipe.setRating(jRes.getInt("social_rank") / 20);
		recipe.setSourceRecipeName(jRes.getString("publisher"));
		recipe.setSourceRecipeUrl(jRes.getString("source_url"));
	}
	 
	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder
	{
		public ImageView recipeImage;
		public TextView recipeNameView;
		public LinearLayout containerLayout;
		public RatingBar ratingBar;
		public TextView recipeSourceValue;
		public ImageButton viewBut;
		public ProgressBar mProgressBar;
		public ProgressBar imageProg;
	}
	 
	/**
	 * Fills one row from the recipe at position and sets fresh click listeners on it. Because rows
	 * are recycled, the listeners must be set again on each call, or a reused row would open the
	 * recipe it last showed.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		ViewHolder holder;
	
		// A null convertView means no row can be reused, so a new one is inflated and its holder
		// is built and stored in the tag.
		if (rowView == null)
		{
			// Get a new instance of the row layout view
			rowView = vi.inflate(resource, null);
		
			// Hold the view objects in an object,
			// so they don't need to be re-fetched
			holder = new ViewHolder();
			holder.recipeImage = (ImageView) rowView.findViewById(R.id.recipeImage);
			holder.recipeNameView = (TextView) rowView.findViewById(R.id.recipeName);
			holder.containerLayout = (LinearLayout)rowView.findViewById(R.id.DescriptionContainer);
			holder.ratingBar = (RatingBar)rowView.findViewById(R.id.ratingBar1);
			holder.recipeSourceValue = (TextView)rowView.findViewById(R.id.recipeSourceValue);
			holder.viewBut = (ImageButton)rowView.findViewById(R.id.viewButton);
			holder.mProgressBar = (ProgressBar)rowView.findViewById(R.id.progressBar);
			holder.imageProg = (ProgressBar)rowView.findViewById(R.id.progress);

			// Cache the view objects in the tag,
			// so they can be re-accessed later
			rowView.setTag(holder);
		}
		else
		{	// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ViewHolder) rowView.getTag();
		}

		// Copied to finals so the anonymous listeners can hand this row's spinner and button to
		// the task, which swaps their visibility while the fetch runs.
		final ProgressBar asyncProgBar = holder.mProgressBar;	
		final ImageButton asyncImg = holder.viewBut;
		//Set the text for textView
		holder.recipeNameView.setText(ArrayListRecipes.get(position).getRecipeName());
		
		//Set the image to ImageView
		if(ArrayListRecipes.get(position).getImageurlLocal() == null)
		{
			// With no local image path, the small image is loaded from its URL at a width of 300,
			// while the row's imageProg spinner shows progress and the image fades in when ready.
			AQuery aq = new AQuery(context);
			aq.id(holder.recipeImage).progress(holder.imageProg).image(ArrayListRecipes.get(position).getImageurlSmall(), true, true, 300, 0, null, AQuery.FADE_IN);
		} 
		else {
			// A local path takes precedence over the URL; the file is loaded at the same width of
			// 300.
			File imgFile = new File(ArrayListRecipes.get(position).getImageurlLocal());
			AQuery aq = new AQuery(context);
			aq.id(holder.recipeImage).progress(holder.imageProg).image(imgFile, 300);
		}
		
		//Set the rating
		holder.ratingBar.setRating(ArrayListRecipes.get(position).getRating().intValue());
		//Set the recipe source
		holder.recipeSourceValue.setText(ArrayListRecipes.get(position).getSourceRecipeName());
		
		//If view button is clicked, bring description page
		holder.viewBut.setOnClickListener(new View.OnClickListener()
		{
			// The same choice is made by all three row listeners. A recipe counts as having an API
			// id when the id is not the empty string; a null id also passes this test.
			@Override
			public void onClick(View v)
			{	
				//If coming from searchPage, go to get description, else omit that
				if(!"".equals(ArrayListRecipes.get(position).getRecipeApiID()) && pageFlagCheck.equals("SearchPage"))
				{
					// The URL has the form api_url_get?rId=<recipe id>&key=<api key>. A new task
					// is made on each tap, because an AsyncTask can be executed only once.
					new RecipeDescAsyncTask(asyncProgBar, asyncImg).execute(RecipeSearchActivity.api_url_get + "?rId=" + ArrayListRecipes.get(position).getRecipeApiID() + "&key=" + RecipeSearchActivity.api_key);
				}
				else {
					// Without a fetch, the row's own Recipes object is wrapped in a one-item list,
					// the shape RecipeDescAdapter takes.
					ArrayList<Recipes> r = new ArrayList<Recipes>();
					r.add(ArrayListRecipes.get(position));
					RecipeDescAdapter a = new RecipeDescAdapter(context, R.layout.recipe_description, r, descDrawer, drawerLayout, pageFlagCheck);
					descDrawer.setAdapter(a);
					// Open the description drawer
					drawerLayout.openDrawer(descDrawer);
				}	
			}
		});
		
		//If image is clicked, bring description page
		holder.recipeImage.setOnClickListener(new View.OnClickListener()
		{
			// Tapping the image follows the same two paths as the view button.
			@Override
			public void onClick(View v)
			{	//If coming from searchPage, go to get description, else omit that
				if(!"".equals(ArrayListRecipes.get(position).getRecipeApiID()) && pageFlagCheck.equals("SearchPage"))
				{
					new RecipeDescAsyncTask(asyncProgBar, asyncImg).execute(RecipeSearchActivity.api_url_get + "?rId=" + ArrayListRecipes.get(position).getRecipeApiID() + "&key=" + RecipeSearchActivity.api_key);
				}
				else {
					ArrayList<Recipes> r = new ArrayList<Recipes>();
					r.add(ArrayListRecipes.get(position));
					RecipeDescAdapter a = new RecipeDescAdapter(context, R.layout.recipe_description, r, descDrawer, drawerLayout, pageFlagCheck);
					descDrawer.setAdapter(a);
					// Open the description drawer
					drawerLayout.openDrawer(descDrawer);
				}
			}
		});
		
		//If recipe name is clicked, bring description page
		holder.recipeNameView.setOnClickListener(new View.OnClickListener()
		{
			// Tapping the name follows the same two paths as the view button.
			@Override
			public void onClick(View v)
			{	//If coming from searchPage, go to get description, else omit that
				if(!"".equals(ArrayListRecipes.get(position).getRecipeApiID()) && pageFlagCheck.equals("SearchPage"))
				{
					new RecipeDescAsyncTask(asyncProgBar, asyncImg).execute(RecipeSearchActivity.api_url_get + "?rId=" + ArrayListRecipes.get(position).getRecipeApiID() + "&key=" + RecipeSearchActivity.api_key);
				}
				else {
					ArrayList<Recipes> r = new ArrayList<Recipes>();
					r.add(ArrayListRecipes.get(position));
					RecipeDescAdapter a = new RecipeDescAdapter(context, R.layout.recipe_description, r, descDrawer, drawerLayout, pageFlagCheck);
					descDrawer.setAdapter(a);
					// Open the description drawer
					drawerLayout.openDrawer(descDrawer);
				}
			}
		});
	 return rowView;
	}
	
	/**
	 * Fetches one recipe's details and its ingredient lines on a background thread, then shows
	 * them in the description drawer. The parsed result goes into the task's recipe field,
	 * which onPostExecute reads.
	 */
	public class RecipeDescAsyncTask extends AsyncTask<String, Void, Boolean>
	{
	    /**
	     * Set in doInBackground only after a 200 response and read in onPostExecute only when the
	     * result is true.
	     */
	    private Recipes recipe;
	    private ProgressBar mProgressBar;
	    private ImageButton img; 
	    /**
	     * The spinner and button belong to the row that was tapped, and the task toggles them
	     * around the fetch.
	     */
	    public RecipeDescAsyncTask (ProgressBar mProgressBar, ImageButton img) 
	    {
	        this.mProgressBar = mProgressBar;
	        this.img = img;
	    }

	     /**
	      * Runs on the UI thread before the fetch: it hides the button and shows an endless
	      * spinner in its place.
	      */
	     @Override
	     protected void onPreExecute()
	     {
	    	 mProgressBar.setVisibility(View.VISIBLE);
			 mProgressBar.setIndeterminate(true);
			 img.setVisibility(View.GONE);
	     }
	     
	    /**
	     * Returns true only when the status is 200 and the whole body parses, with the result left
	     * in recipe. Any caught failure returns false, while recipe may already hold a partial
	     * object.
	     */
	    @Override
	    protected Boolean doInBackground(String... params)
	    {
	    	//Start call to reach api server
			try
			{				
				// The URI constructor throws URISyntaxException when the id or key contain
				// characters not allowed in a URI.
				HttpGet method = new HttpGet(new URI(params[0]));
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(method);
				int status = response.getStatusLine().getStatusCode();
				
				if(status == HttpStatus.SC_OK)
				{
					// The whole body is read as one string before any parsing starts.
					String results = EntityUtils.toString(response.getEntity());
					recipe = new Recipes();
					ArrayList<Ingredient> ingList = new ArrayList<Ingredient>();
					JSONObject jObj = new JSONObject(results);
					// The recipe's fields sit under the top-level "recipe" object, and the
					// ingredient lines are one JSON array of plain strings.
					JSONObject jRes = jObj.getJSONObject("recipe");
					setSummary(recipe, jRes);
					JSONArray jIngArr = jRes.getJSONArray("ingredients");
				
					// Known unit words come from the local database. The database is closed once
					// the list is read, since the parse below only needs the strings.
					RecipeDBHelper mDbHelper = new RecipeDBHelper(context);
					SQLiteDatabase db = mDbHelper.getReadableDatabase();
					List<String> labels = mDbHelper.getAllUnitVar(db);
					db.close();
			
					Ingredient ing;
					int counter, qtyCount, counter1, zeroCount, count;
					String[] splited, checkqty, ingDescName;
					String ingNameDesc, ingDesc, ingText, newUnit;
					boolean setCheck;
					int loc; //index of the last leading quantity token
				
					// Each array entry becomes exactly one Ingredient, in array order, and its raw
					// text is kept as well.
					for(int i = 0; i < jIngArr.length(); i++)
					{
						ing = new Ingredient();
						ingText = jIngArr.getString(i);
						ing.setRecipeOgText(ingText);
						// Only lines that start with a digit are parsed for a quantity. The rest,
						// empty lines among them, go to the "as required" branch below.
						if(ingText.length() > 0 && Character.isDigit(ingText.charAt(0)))
						{
							// Example: "2 1/2 cups flour, sifted" splits into "2", "1/2", "cups",
							// "flour," and "sifted".
							checkqty = ingText.split("\\s+");
							loc = -1;
					    	// Counts leading tokens that contain a digit. The first token always
					    	// does, since the line starts with a digit, so loc ends at 0 or more.
					    	// In the example, "2" and "1/2" give loc = 1, and "cups" stops the
					    	// scan.
					    	for(qtyCount = 0; qtyCount < checkqty.length; qtyCount++)
					    	{
					    		if(checkqty[qtyCount].matches(".*\\d.*"))
					    		{
					    			loc++;
					    		}
					    		else
					    		{
					    			break;
					    		}
					    	}
					    	// All quantity tokens fold into slot 0 and the rest shift down by loc.
					    	// In the example the 5 tokens give 4 slots: "2 1/2 ", "cups", "flour,"
					    	// and "sifted". Slot 0 keeps a trailing space.
					    	splited = new String[checkqty.length - loc];
					    	for(counter1 = 0; counter1 < splited.length; counter1++)
					    	{
					    		if(counter1 == 0)
					    		{
					    			newUnit = "";
					    			for(zeroCount = 0; zeroCount <= loc; zeroCount++)
					    			{
					    				newUnit = newUnit + checkqty[zeroCount] + " ";
					    			}
					    			splited[0] = newUnit;
					    		}
					    		else
					    		{
					    			splited[counter1] = checkqty[counter1 + loc];
					    		}
					    	}
					    	// A line of quantity tokens alone, such as "6", has no unit and no name.
					    	if(splited.length == 1)
					    	{
					    		// The quantity keeps the trailing space added when the tokens were
					    		// joined, for example "6 ".
					    		ing.setRecipeIngQty(splited[0]);
					    		ing.setRecipeIngUnit(" ");
					    		ing.setRecipeIngName("");
					    		ing.setRecipeIngDesc("");
					    	}
					    	else if(ingText.charAt(1) != '/')
					    	{
					    		// Lines with words after the quantity whose second character is
					    		// not '/' land here, for example "2 cups flour" but not "1/2 cup
					    		// sugar".
					    		ing.setRecipeIngQty(splited[0]);
					    		setCheck = false;
					    		// Tries each unit label in turn against the word after the
					    		// quantity; the first match sets the unit, name and description
					    		// and ends the loop.
					    		for(int count1 = 0; count1 < labels.size(); count1++)
					    		{
					    			// Strips the word of spaces and a trailing comma before
					    			// comparing. The word is only changed on the first pass, so
					    			// repeating this on later passes has no effect.
					    			splited[1] = splited[1].replaceAll("\\s+","");
					    			splited[1] = splited[1].replaceAll(",$","");
					    			// A two-word unit matches only when the label list holds
					    			// "fluid ounce" and the next two words are "fluid" and "ounce"
					    			// or "ounces". The name then starts at the fourth slot.
					    			if((labels.get(count1).toUpperCase(Locale.ENGLISH).equals("FLUID OUNCE")) && (splited[1].toUpperCase(Locale.ENGLISH).equals("FLUID")) && ((splited[2].toUpperCase(Locale.ENGLISH).equals("OUNCE")) || (splited[2].toUpperCase(Locale.ENGLISH).equals("OUNCES"))))
						    		{
						    			ing.setRecipeIngUnit(splited[1] + " " + splited[2]);
						    			setCheck = true;
						    			ingNameDesc = "";
						    			for(count = 3; count < splited.length; count++)
						    			{
						    				ingNameDesc = ingNameDesc + splited[count] + " ";
						    			}
						    			// Everything before the first comma is the name, and later
						    			// pieces join into the description. For example, "flour,
						    			// sifted " gives name "flour" and description " sifted  ".
						    			ingDescName = ingNameDesc.split(",");
						    			ingDesc = "";
										for(counter = 0; counter < ingDescName.length; counter++)
						        		{	
											if(counter == 0)
											{
												ing.setRecipeIngName(ingDescName[counter]);
											}
											else
											{
												ingDesc = ingDesc + ingDescName[counter] + " ";
											}
						        		}
						        		ing.setRecipeIngDesc(ingDesc);
						    			break;
						    		}
					    			else if((labels.get(count1).toUpperCase(Locale.ENGLISH).equals("FL OZ")) && ((splited[1].toUpperCase(Locale.ENGLISH).equals("FL")) && (splited[2].toUpperCase(Locale.ENGLISH).equals("OZ"))))
						    		{
						    			// Same as the fluid-ounce case for the label "fl oz"
						    			// followed by the words "fl" and "oz".
						    			ing.setRecipeIngUnit(splited[1] + " " + splited[2]);
						    			setCheck = true;
						    			ingNameDesc = "";
						    			for(count = 3; count < splited.length; count++)
						    			{
						    				ingNameDesc = ingNameDesc + splited[count] + " ";
						    			}
						    			ingDescName = ingNameDesc.split(",");
						    			ingDesc = "";
						    			for(counter = 0; counter < ingDescName.length; counter++)
						        		{
						        			if(counter == 0)
											{
												ing.setRecipeIngName(ingDescName[counter]);
											}
											else
											{
												ingDesc = ingDesc + ingDescName[counter] + " ";
											}
						        		}
						        		ing.setRecipeIngDesc(ingDesc);
						    			break;
						    		}
					    			else if(((splited[1].toUpperCase(Locale.ENGLISH)).equals((labels.get(count1)).toUpperCase(Locale.ENGLISH))) || ((splited[1].toUpperCase(Locale.ENGLISH)).equals(((labels.get(count1)).toUpperCase(Locale.ENGLISH)) + 'S')) || ((splited[1].toUpperCase(Locale.ENGLISH)).equals(((labels.get(count1)).toUpperCase(Locale.ENGLISH)) + '.')))
					    			{
					    				// A single-word unit matches its label, or the label with
					    				// "S" or "." appended, ignoring case. If the list holds
					    				// "cup", then "cups" and "Cup." both match, and the word
					    				// is stored as written.
					    				ing.setRecipeIngUnit(splited[1]);
					    				setCheck = true;
					    				ingNameDesc = "";
					    				for(count = 2; count < splited.length; count++)
						    			{
						    				ingNameDesc = ingNameDesc + splited[count] + " ";
						    			}
						    			ingDescName = ingNameDesc.split(",");
						    			ingDesc = "";
						    			for(counter = 0; counter < ingDescName.length; counter++)
						        		{
						    				if(counter == 0)
											{
												ing.setRecipeIngName(ingDescName[counter]);
											}
											else
											{
												ingDesc = ingDesc + ingDescName[counter] + " ";
											}
						        		}
						        		ing.setRecipeIngDesc(ingDesc);
						    			break;
					    			}
					    		}
					    		// No label matched, so the word after the quantity is taken as the
					    		// start of the name and the unit is left as a single space.
					    		if(!setCheck)
					    		{
					    			// The unit check stripped the comma from this word; the name
					    			// and description are split on the word as it came.
					    			splited[1] = checkqty[1 + loc];
					    			ing.setRecipeIngUnit(" ");
					    			ingNameDesc = "";
					    			// Starts at slot 1, because no word was used as a unit. For
					    			// example, "3 eggs, beaten" gives name "eggs" and description
					    			// " beaten  ".
					    			for(count = 1; count < splited.length; count++)
					    			{
					    				ingNameDesc = ingNameDesc + splited[count] + " ";
					    			}
					    			ingDescName = ingNameDesc.split(",");
					    			ingDesc = "";
					    			for(counter = 0; counter < ingDescName.length; counter++)
					        		{
										if(counter == 0)
										{
											ing.setRecipeIngName(ingDescName[counter]);
										}
										else
										{
											ingDesc = ingDesc + ingDescName[counter] + " ";
										}
					        		}
					        		ing.setRecipeIngDesc(ingDesc);
					    		}
					    	}
					    	else
					    	{
					    		// Lines whose second character is '/', such as "1/2 cup sugar",
					    		// are parsed here by the same steps as the branch above.
					    		ing.setRecipeIngQty(splited[0]);
					    		setCheck = false;
					    		for(int count1 = 0; count1 < labels.size(); count1++)
					    		{
					    			splited[1] = splited[1].replaceAll("\\s+","");
					    			splited[1] = splited[1].replaceAll(",$","");
					    			if((labels.get(count1).toUpperCase(Locale.ENGLISH).equals("FLUID OUNCE")) && (splited[1].toUpperCase(Locale.ENGLISH).equals("FLUID")) && ((splited[2].toUpperCase(Locale.ENGLISH).equals("OUNCE")) || (splited[2].toUpperCase(Locale.ENGLISH).equals("OUNCES"))))
						    		{
						    			ing.setRecipeIngUnit(splited[1] + " " + splited[2]);
						    			setCheck = true;
						    			ingNameDesc = "";
						    			for(count = 3; count < splited.length; count++)
						    			{
						    				ingNameDesc = ingNameDesc + splited[count] + " ";
						    			}
						    			ingDescName = ingNameDesc.split(",");
						    			ingDesc = "";
						    			for(counter = 0; counter < ingDescName.length; counter++)
						        		{
						        			if(counter == 0)
											{
												ing.setRecipeIngName(ingDescName[counter]);
											}
											else
											{
												ingDesc = ingDesc + ingDescName[counter] + " ";
											}
						        		}
						        		ing.setRecipeIngDesc(ingDesc);
						    			break;
						    		}
					    			else if((labels.get(count1).toUpperCase(Locale.ENGLISH).equals("FL OZ")) && ((splited[1].toUpperCase(Locale.ENGLISH).equals("FL")) && (splited[2].toUpperCase(Locale.ENGLISH).equals("OZ"))))
						    		{
						    			ing.setRecipeIngUnit(splited[1] + " " + splited[2]);
						    			setCheck = true;
						    			ingNameDesc = "";
						    			for(count = 3; count < splited.length; count++)
						    			{
						    				ingNameDesc = ingNameDesc + splited[count] + " ";
						    			}
						    			ingDescName = ingNameDesc.split(",");
						    			ingDesc = "";
						    			for(counter = 0; counter < ingDescName.length; counter++)
						        		{
						        			if(counter == 0)
											{
												ing.setRecipeIngName(ingDescName[counter]);
											}
											else
											{
												ingDesc = ingDesc + ingDescName[counter] + " ";
											}
						        		}
						        		ing.setRecipeIngDesc(ingDesc);
						    			break;
						    		}
					    			else if(((splited[1].toUpperCase(Locale.ENGLISH)).equals((labels.get(count1)).toUpperCase(Locale.ENGLISH))) || ((splited[1].toUpperCase(Locale.ENGLISH)).equals(((labels.get(count1)).toUpperCase(Locale.ENGLISH)) + 'S')) || ((splited[1].toUpperCase(Locale.ENGLISH)).equals(((labels.get(count1)).toUpperCase(Locale.ENGLISH)) + '.')))
					    			{
					    				ing.setRecipeIngUnit(splited[1]);
					    				setCheck = true;
					    				ingNameDesc = "";
					    				for(count = 2; count < splited.length; count++)
					    				{
							    			ingNameDesc = ingNameDesc + splited[count] + " ";
							    		}
							    		ingDescName = ingNameDesc.split(",");
							    		ingDesc = "";
							    		for(counter = 0; counter < ingDescName.length; counter++)
							        	{
							    			if(counter == 0)
											{
												ing.setRecipeIngName(ingDescName[counter]);
											}
											else
											{
												ingDesc = ingDesc + ingDescName[counter] + " ";
											}
							        	}
							        	ing.setRecipeIngDesc(ingDesc);
							    		break;
					    			}
					    		}
					    		if(!setCheck)
					    		{
					    			// The unit check stripped the comma from this word; the name
					    			// and description are split on the word as it came.
					    			splited[1] = checkqty[1 + loc];
					    			ing.setRecipeIngUnit(" ");
					    			ingNameDesc = "";
					    			for(count = 1; count < splited.length; count++)
					    			{
					    				ingNameDesc = ingNameDesc + splited[count] + " ";
					    			}
					    			ingDescName = ingNameDesc.split(",");
					    			ingDesc = "";
					    			for(counter = 0; counter < ingDescName.length; counter++)
					        		{
					    				if(counter == 0)
										{
											ing.setRecipeIngName(ingDescName[counter]);
										}
										else
										{
											ingDesc = ingDesc + ingDescName[counter] + " ";
										}
					        		}
					        		ing.setRecipeIngDesc(ingDesc);
					    		}
					    	}
						}
						else
						{
							// Lines that do not start with a digit keep their whole text as the
							// name, with no quantity and the unit "as required"; no description is
							// set.
							ing.setRecipeIngQty("");
							ing.setRecipeIngUnit("as required");
							ing.setRecipeIngName(ingText);
						}
						ingList.add(ing);
					}
					// The list is attached only after every line has parsed; a JSONException on
					// any line skips it and the task returns false.
					recipe.setIngList(ingList);
					return true;
				}		
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}	
			catch (IOException e)
			{
				e.printStackTrace();
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (URISyntaxException e)
			{
				e.printStackTrace();
			}
			// Reached on a non-200 status or on any of the caught exceptions. The caller then only
			// logs and shows the view button again.
			return false;
		}
	    
	    /**
	     * Runs on the UI thread. On success it shows the fetched recipe, which holds the parsed
	     * ingredients, in the drawer, in the same one-item list form as the direct path in
	     * getView.
	     */
	    @Override
	    protected void onPostExecute(Boolean result)
	    {
	            // The spinner is hidden and the view button shown again whether or not details
	            // have arrived.
	            mProgressBar.setVisibility(View.GONE);
	            mProgressBar.setIndeterminate(false);
	            img.setVisibility(View.VISIBLE);
	            if (!result)
	            {
	            	// On failure the drawer stays closed and only a debug log entry records it.
	            	Log.d("ADR_DB", "Server not responding");
				}
				else
				{					
					// The fetched recipe stands in for the row's own object, so the drawer shows
					// the API's data and ingredient lines.
					ArrayList<Recipes> r = new ArrayList<Recipes>();
					r.add(recipe);
					
					RecipeDescAdapter a = new RecipeDescAdapter(context, R.layout.recipe_description, r, descDrawer, drawerLayout, pageFlagCheck);
					// Open the description drawer
					drawerLayout.openDrawer(descDrawer);
			        descDrawer.setAdapter(a);
				}
	    }
	}
}
