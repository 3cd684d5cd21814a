/*
 * Tests search and import against a recipe API server process that is started once for the class
 * from stubs/RecipeApiStub.java, fed stubs/recipes.txt and listening on a free local port. Before
 * each test, both API URLs on RecipeSearchActivity are pointed at that server. The tests drive the
 * main drawer into the search screen and check the listed results. They then import and check what
 * lands in the Recipe, Instructions, Ingredient and Ingred_unit tables, how each ingredient line
 * is split, and how the description drawer behaves once the recipe is already saved.
 */
package com.priradex.shoplist;

import static com.priradex.shoplist.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.List;

/** Import from the recipe API, served by the stand-in in stubs/ on a free port. */
public class ImportTest extends AppTest {

    static Process stub;
    static String api;

    @BeforeClass
    public static void startStub() throws Exception {
        int port;
        // Binding port 0 asks the system for a free port, which is read and then released so the
        // server process can take it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Uses the same Java installation as the tests; the java launcher can run a single .java
        // source file directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        stub = new ProcessBuilder(java, "stubs/RecipeApiStub.java", String.valueOf(port), "stubs/recipes.txt")
                .inheritIO().start();
        api = "http://localhost:" + port + "/api/";
        // Tries to connect every 100 ms until a connection succeeds, and rethrows the last failure
        // once 30 seconds have passed.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
            try (Socket probe = new Socket("localhost", port)) {
                break;
            } catch (java.io.IOException notYet) {
                if (System.currentTimeMillis() > end) {
                    throw notYet;
                }
            }
        }
    }

    @AfterClass
    public static void stopStub() {
        // Ends the server process so that it does not outlive the test class.
        stub.destroy();
    }

    @Before
    public void pointAtStub() {
        // Reset for each test, because one test points these static fields elsewhere.
        RecipeSearchActivity.api_url = api + "search";
        RecipeSearchActivity.api_url_get = api + "get";
    }

    static RecipeSearchActivity search(String keyword) {
        ((ListView) MainActivityTest.start().findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        RecipeSearchActivity search = startedActivity(RecipeSearchActivity.class);
        ((EditText) search.findViewById(R.id.itemSearchBox)).setText(keyword);
        click(search.findViewById(R.id.searchButton));
        return search;
    }

    @Test
    public void searchListsTheMatchingRecipes() {
        RecipeSearchActivity search = search("pan");
        assertEquals("2 recipes found", ((TextView) search.findViewById(R.id.searchResultFoundView)).getText().toString());
        ListView list = search.findViewById(R.id.recipeList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(List.of("Fluffy Pancakes", "Home Kitchen"), texts(list.getChildAt(0)));
        // getItem gives the Recipes object behind the second row.
        assertEquals("Potato Pancakes", ((Recipes) list.getAdapter().getItem(1)).getRecipeName());
    }

    @Test
    public void aFailingServerOnlyLogsAndTheRowStaysUsable() {
        // Nothing is expected to answer on port 1, so the task returns null, leaving the count
        // text empty and the list without an adapter.
        RecipeSearchActivity.api_url = "http://localhost:1/api/search";
        RecipeSearchActivity search = search("pan");
        assertEquals("", ((TextView) search.findViewById(R.id.searchResultFoundView)).getText().toString());
        assertEquals(null, ((ListView) search.findViewById(R.id.recipeList)).getAdapter());

        RecipeSearchActivity.api_url = api + "search";
        // The search works, but the fetch URL is one the server does not serve, so after the tap
        // the row must hide its progress bar and show its view button again.
        RecipeSearchActivity.api_url_get = api + "none";
        View row = ((ListView) search("pan").findViewById(R.id.recipeList)).getChildAt(0);
        click(row.findViewById(R.id.recipeName));
        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.viewButton).getVisibility());
    }

    @Test
    public void importStoresTheRecipeAndOpensTheEditor() {
        RecipeSearchActivity search = search("fluffy");
        View desc = RecipeBookTest.describe(search, 0);
        assertTrue(texts(desc).containsAll(List.of("Fluffy Pancakes", "Home Kitchen", "View Recipe Directions on Home Kitchen")));
        assertEquals(View.GONE, desc.findViewById(R.id.button_delete).getVisibility());
        click(desc.findViewById(R.id.button_import));
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecipeEditActivity.class.getName(), edit.getComponent().getClassName());
        // The first recipe stored on an empty database gets id 1.
        assertEquals("1", edit.getStringExtra("recipeID"));
        assertEquals("SearchPage", edit.getStringExtra("pageCheck"));
        // The API id and the rating come from the API's answer, and the source name is the one
        // shown in the result row.
        assertEquals("Fluffy Pancakes 1001 4 Home Kitchen", text("select recipe_name || ' ' || recipe_api_id || ' ' || rating || ' ' || source_display_name from Recipe"));
        assertEquals(1, count("select count(*) from Instructions where recipe_id = 1"));
        // last_modify begins with today's date in the device's date format, followed by a space.
        assertTrue(text("select last_modify from Recipe").startsWith(DateFormat.getDateFormat(search).format(new Date()) + " "));
        assertEquals("flour|cup", text("select ing_name || '|' || ing_unit_long_name from Ingredient, Ingred_unit"
                + " where ing_unit_id = ing_unit_long_id and ing_og_text = '2 cups flour, sifted'"));

        assertEquals("Fluffy Pancakes", ((Recipes) ((ListView) RecipeBookTest.openBook().findViewById(R.id.recipeList)).getAdapter().getItem(0)).getRecipeName());
        plan("Fluffy Pancakes", 0);
        // Planning the imported recipe puts its five ingredients into the cart.
        assertEquals(5, count("select count(*) from Shopping_Cart"));
        desc = RecipeBookTest.describe(search("fluffy"), 0);
        // Once the recipe is saved, the description shows a delete button, and import opens the
        // editor on id 1 again.
        assertEquals(View.VISIBLE, desc.findViewById(R.id.button_delete).getVisibility());
        click(desc.findViewById(R.id.button_import));
        assertEquals("1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("recipeID"));
        click(desc.findViewById(R.id.button_cal));
        ToggleButton sunday = desc.findViewById(R.id.toggle0);
        // Sunday's toggle is already set from the earlier plan; turning it off and saving clears
        // both Week_Recipe and Shopping_Cart.
        assertTrue(sunday.isChecked());
        click(sunday);
        click(desc.findViewById(R.id.day_save));
        assertEquals(0, count("select count(*) from Week_Recipe") + count("select count(*) from Shopping_Cart"));
    }

    @Test
    public void importSplitsEachShapeOfIngredientLine() {
        click(RecipeBookTest.describe(search("fluffy"), 0).findViewById(R.id.button_import));
        click(RecipeBookTest.describe(search("potato"), 0).findViewById(R.id.button_import));
        click(RecipeBookTest.describe(search("boiled"), 0).findViewById(R.id.button_import));
        String rows = text("select group_concat(ing_qty || '|' || ing_unit_long_name || '|' || ing_name || '|' || ifnull(ing_desc, ''), ';')"
                + " from Ingredient, Ingred_unit where ing_unit_id = ing_unit_long_id");
        // Each entry is qty|unit|name|desc. For example, "2 cups flour, sifted" gives qty 2, unit
        // cup, name flour and desc " sifted  ". A count with no unit, such as 3 eggs, gets the
        // blank unit, and a line without a number gets "as required" with an empty qty.
        assertEquals(String.join(";",
                "2|cup|flour| sifted  ", "1/2 |teaspoon|salt |", "8|fluid ounce|milk |", "3| |eggs |",
                "2|tablespoon|butter| melted  ", "4| |potatoes| grated  ", "1| |onion| chopped  ", "2| |eggs |",
                "1/4 |cup|flour |", "|as required|salt to taste|", "6| ||", "|as required||", "|as required|water to cover|"), rows);
        assertEquals(24, count("select count(*) from Ingred_unit"));
    }
}
