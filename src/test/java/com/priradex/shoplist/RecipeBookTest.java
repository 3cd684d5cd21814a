/*
 * Tests the recipe book screen, reached through main drawer row 1, and the description drawer
 * opened by tapping a recipe name. They cover listing, search and refresh, the shown details and
 * source links, and the edit, delete and calendar buttons. Recipes, plans and source fields are
 * written before the screens start; the checks read the views, the started intents and the tables.
 */
package com.priradex.shoplist;

import static com.priradex.shoplist.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class RecipeBookTest extends AppTest {

    /**
     * Goes through the main screen's drawer, so the book is started by the same intent that the
     * app sends.
     */
    static MyRecipeBookActivity openBook() {
        ((ListView) MainActivityTest.start().findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        return startedActivity(MyRecipeBookActivity.class);
    }

    /** Taps a listed recipe's name and returns the description drawer's view. */
    static View describe(android.app.Activity screen, int row) {
        // row is a list position: recipes appear in the order they were added, so row 0 is the
        // first recipe.
        ListView list = screen.findViewById(R.id.recipeList);
        click(list.getChildAt(row).findViewById(R.id.recipeName));
        DrawerLayout drawerLayout = screen.findViewById(R.id.descDrawer_layout);
        settle(drawerLayout);
        ListView drawer = screen.findViewById(R.id.right_drawer);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        // The drawer's first child is the description view for the tapped recipe.
        return drawer.getChildAt(0);
    }

    @Test
    public void bookListsSearchesAndRefreshes() {
        addRecipe("Pancakes", "Fry.");
        addRecipe("Tomato Soup", "Boil.");
        MyRecipeBookActivity book = openBook();
        ListView list = book.findViewById(R.id.recipeList);
        assertEquals(2, list.getAdapter().getCount());
        // Search runs as the text changes, with no search button shown. "CAKE" matches only
        // "Pancakes", so matching ignores case and finds the text inside the name.
        assertEquals(View.GONE, book.findViewById(R.id.searchButton).getVisibility());
        ((EditText) book.findViewById(R.id.itemSearchBox)).setText("CAKE");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Pancakes", ((Recipes) list.getAdapter().getItem(0)).getRecipeName());
        addRecipe("Salad", "Mix.");
        // Salad was written after the book opened; only the refresh action brings the count from 2
        // to 3.
        book.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void descriptionShowsTheRecipeAndItsLinks() {
        addRecipe("Pancakes", "Fry them.", "2|5|flour");
        // Soup has null directions and is recipe_id 2, the second recipe added; its source name
        // and URL are set directly on that row.
        addRecipe("Soup", null);
        ContentValues source = new ContentValues();
        source.put("source_display_name", "Soup Corner");
        source.put("source_recipe_url", "http://recipes.example.com/soup");
        SQLiteDatabase db = db();
        db.update("Recipe", source, "recipe_id = 2", null);
        db.close();
        MyRecipeBookActivity book = openBook();
        View desc = describe(book, 0);
        assertEquals("Pancakes", ((TextView) desc.findViewById(R.id.desc_RecipeName)).getText().toString());
        // The one ingredient is shown as "2 flour" followed by two line breaks.
        assertEquals("2 flour\n\n", ((TextView) desc.findViewById(R.id.desc_RecipeIng)).getText().toString());
        assertEquals("Fry them.", ((TextView) desc.findViewById(R.id.desc_RecipeDesc)).getText().toString());
        // No source is set for Pancakes in this test, so its directions button stays hidden.
        assertEquals(View.GONE, desc.findViewById(R.id.recipeDescBut).getVisibility());
        click(desc.findViewById(R.id.button_cancel));
        DrawerLayout drawerLayout = book.findViewById(R.id.descDrawer_layout);
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(book.findViewById(R.id.right_drawer)));

        desc = describe(book, 1);
        assertEquals("Soup Corner", ((TextView) desc.findViewById(R.id.recipeSourceValue)).getText().toString());
        Button directions = desc.findViewById(R.id.recipeDescBut);
        // The button label is built from the source name, and both the button and the source URL
        // field open that URL.
        assertEquals("View Recipe Directions on Soup Corner", directions.getText().toString());
        click(directions);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://recipes.example.com/soup", browser.getDataString());
        click(desc.findViewById(R.id.recipeSourceUrlValue));
        assertEquals("http://recipes.example.com/soup", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void editOpensTheEditorOnTheRecipe() {
        addRecipe("Pancakes", "Fry.");
        View desc = describe(openBook(), 0);
        click(desc.findViewById(R.id.button_import));
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecipeEditActivity.class.getName(), edit.getComponent().getClassName());
        // Edit opens the editor on the shown recipe's id with pageCheck "MyBookPage", unlike the
        // main menu's "MainMenu".
        assertEquals("1", edit.getStringExtra("recipeID"));
        assertEquals("MyBookPage", edit.getStringExtra("pageCheck"));
    }

    @Test
    public void deleteRemovesEveryRowOfTheRecipe() {
        addRecipe("Soup", "Boil.", "1|21|tomato");
        addRecipe("Salad", "Mix.", "1|21|lettuce");
        plan("Soup", 1);
        plan("Salad", 1);
        View desc = describe(openBook(), 0);
        click(desc.findViewById(R.id.button_delete));
        assertEquals("Please refresh screen to see changes !", ShadowToast.getTextOfLatestToast());
        // Deleting Soup must remove its rows from all five tables while leaving Salad's one row in
        // each.
        for (String table : new String[]{"Recipe", "Instructions", "Ingredient", "Shopping_Cart", "Week_Recipe"}) {
            assertEquals(table, 0, count("select count(*) from " + table + " where recipe_id = 1"));
            assertEquals(table, 1, count("select count(*) from " + table + " where recipe_id = 2"));
        }
    }

    @Test
    public void calendarTogglesShowAndChangeThePlannedDays() {
        addRecipe("Soup", "Boil.", "1|21|tomato", "1|1|salt");
        plan("Soup", 1);
        View desc = describe(openBook(), 0);
        click(desc.findViewById(R.id.button_cal));
        // The day buttons show the planned days: Soup planned with plan(..., 1) turns toggle1 on
        // and leaves toggle3 off.
        assertEquals(View.VISIBLE, desc.findViewById(R.id.dayContainer).getVisibility());
        ToggleButton monday = desc.findViewById(R.id.toggle1);
        assertTrue(monday.isChecked());
        assertFalse(((ToggleButton) desc.findViewById(R.id.toggle3)).isChecked());
        click(monday);
        click(desc.findViewById(R.id.toggle3));
        // After toggle1 goes off and toggle3 on, saving hides the day buttons and stores day_id 4
        // in Week_Recipe; both ingredients' cart rows then carry week_day 4.
        click(desc.findViewById(R.id.day_save));
        assertEquals(View.GONE, desc.findViewById(R.id.dayContainer).getVisibility());
        assertEquals("4", text("select group_concat(day_id) from Week_Recipe"));
        assertEquals("4,4", text("select group_concat(week_day) from Shopping_Cart"));
    }
}
