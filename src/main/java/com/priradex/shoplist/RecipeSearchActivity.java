/*
 * Sends a keyword search to the recipe API and shows the answer as a list of rows. The search
 * button and the keyboard's search action both call search, which URL-encodes the keyword into a
 * GET on api_url with api_key and starts RecipeSearchAsyncTask. Its background step parses the
 * JSON "recipes" array into Recipes objects, and onPostExecute hands them to a RecipesAdapter
 * together with the right drawer. The static URL fields are read each time a request is built, so
 * changing them affects the next search.
 */
package com.priradex.shoplist;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Searches the online recipe API by keyword and lists the results; a tapped result is fetched by
 * RecipesAdapter and shown in the right drawer, from where it can be imported.
 */
public class RecipeSearchActivity extends Activity {

	/**
	 * Where the recipe API answers: by default the stand-in on this machine (stubs/ in the
	 * project); point these elsewhere to use another server.
	 */
	public static String api_url = "http://localhost:8080/api/search";
	public static String api_url_get = "http://localhost:8080/api/get";
	public static String api_key = "shoplist";

	DrawerLayout mDrawerLayout;
	ListView rightDrawerList;
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe_search);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		list = (ListView)findViewById(R.id.recipeList);
		rightDrawerList = (ListView)findViewById(R.id.right_drawer);
		mDrawerLayout = (DrawerLayout)findViewById(R.id.descDrawer_layout);
		// Locked closed so a swipe cannot open the drawer; opening it from code, after a result is
		// tapped, still works.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawerList);

		final EditText searchItem = (EditText)findViewById(R.id.itemSearchBox);
		ImageButton searchButton = (ImageButton)findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(searchItem.getText().toString());
			}
		});
		searchItem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; other editor actions return false so their
				// default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(v.getText().toString());
					return true;
				}
				return false;
			}
		});
	}

	public void search(String keyword) {
		try {
			// URLEncoder escapes spaces and symbols, so "fluffy pancakes" is sent as
			// q=fluffy+pancakes.
			new RecipeSearchAsyncTask().execute(api_url + "?key=" + api_key + "&q=" + URLEncoder.encode(keyword, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			Log.d("ADR_DB", e.toString());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Calls the API's search off the UI thread and lists what it answers; null when the server
	 * could not be reached or answered badly.
	 */
	public class RecipeSearchAsyncTask extends AsyncTask<String, Void, ArrayList<Recipes>> {

		@Override
		protected ArrayList<Recipes> doInBackground(String... params) {
			try {
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(params[0]));
				// A non-200 answer returns null, which onPostExecute treats the same as a failed
				// connection.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					return null;
				}
				JSONArray jRecipes = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("recipes");
				ArrayList<Recipes> results = new ArrayList<Recipes>();
				for (int i = 0; i < jRecipes.length(); i++) {
					JSONObject jRes = jRecipes.getJSONObject(i);
					Recipes recipe = new Recipes();
					RecipesAdapter.setSummary(recipe, jRes);
					// The ingredient list starts empty rather than null.
					recipe.setIngList(new ArrayList<Ingredient>());
					results.add(recipe);
				}
				return results;
			} catch (Exception e) {
				Log.d("ADR_DB", e.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Recipes> results) {
			// On null the result count and the list keep whatever they showed before, and the user
			// is told nothing.
			if (results == null) {
				Log.d("ADR_DB", "Server not responding");
				return;
			}
			((TextView)findViewById(R.id.searchResultFoundView)).setText(results.size() + " recipes found");
			// "SearchPage" marks where the adapter was made; on import it reaches the editor as
			// the pageCheck extra.
			list.setAdapter(new RecipesAdapter(RecipeSearchActivity.this, R.layout.row, results, rightDrawerList, mDrawerLayout, "SearchPage"));
		}
	}
}
