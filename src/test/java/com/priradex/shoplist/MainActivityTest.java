/*
 * Robolectric tests that drive the main screen through its real views, then check both what it
 * shows and what it wrote to the database, using AppTest's shared helpers (click, count, text,
 * settle, addRecipe, plan). Tests that need recipes or plans seed them before start(), so the
 * screen is built from those rows. addItem and texts are reused by the recipe book and editor
 * tests. Screens opened from the main screen are checked through the intents that the shadows of
 * the application or the activity record, not by running them.
 */
package com.priradex.shoplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    /**
     * setup() runs the activity through create, start, resume and visible, so its views are laid
     * out and any dialog that onCreate shows is already up when this returns.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Enters an item as a user would. unit is a position in the unit spinner, not a stored unit
     * id: position 4 is stored as "cup" with ing_unit_id 5 in
     * addingTheSameNameInAnyCaseUpdatesItsRow.
     */
    static void addItem(MainActivity main, String name, String qty, int unit) {
        ((AutoCompleteTextView) main.findViewById(R.id.itemAddBox)).setText(name);
        ((EditText) main.findViewById(R.id.itemQtyBox)).setText(qty);
        Spinner units = main.findViewById(R.id.unitDrop);
        units.setSelection(unit);
        // Clicks the child at index 1 of the spinner's parent layout, which these tests use as the
        // submit control; a change to that layout's child order breaks every test that adds items.
        click(((ViewGroup) units.getParent()).getChildAt(1));
    }

    /** The texts of the views in a container, depth first. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A CheckBox or EditText is a TextView too, so checkbox labels are collected. A TextView
        // is never descended into, and hidden ViewGroups are still walked, because only TextViews
        // are checked for visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void startShowsDrawerUnitsAndEmptyHints() {
        MainActivity main = start();
        assertEquals("Grocery and Recipe Manager", main.getActionBar().getTitle().toString());
        ListView drawer = main.findViewById(R.id.left_drawer);
        assertEquals(5, drawer.getAdapter().getCount());
        assertEquals("My Recipe Book", texts(drawer.getChildAt(1)).get(0));
        Spinner units = main.findViewById(R.id.unitDrop);
        assertEquals(22, units.getAdapter().getCount());
        assertEquals("teaspoon", units.getAdapter().getItem(0));
        assertEquals("ea", units.getAdapter().getItem(21));
        assertTrue(texts(main.findViewById(R.id.itemList)).get(0).startsWith("Add an item"));
        assertTrue(texts(main.findViewById(R.id.recipeListContainer)).get(0).startsWith("Plan your weekly meals"));
    }

    @Test
    public void addingTheSameNameInAnyCaseUpdatesItsRow() {
        // The second entry is typed as "milk" and sent with the keyboard's Go action instead of
        // the button. It must still update the single "Milk" row: quantity 3, unit "cup", unit id
        // 5, check_ind 1. The row keeps the first spelling, and a checked box goes with check_ind
        // 1.
        MainActivity main = start();
        addItem(main, "Milk", "2", 4);
        EditText qty = main.findViewById(R.id.itemQtyBox);
        ((AutoCompleteTextView) main.findViewById(R.id.itemAddBox)).setText("milk");
        qty.setText("3");
        qty.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(1, count("select count(*) from Shopping_Cart"));
        assertEquals("3 cup 5 1", text("select item_qty || ' ' || item_unit || ' ' || ing_unit_id || ' ' || check_ind from Shopping_Cart"));
        LinearLayout row = (LinearLayout) ((LinearLayout) main.findViewById(R.id.itemList)).getChildAt(0);
        assertTrue(((CheckBox) row.getChildAt(0)).isChecked());
        assertEquals(List.of("Milk", "3 cup"), texts(row));
    }

    @Test
    public void emptyNameIsRefused() {
        // An empty name with a valid quantity must toast and insert nothing.
        MainActivity main = start();
        addItem(main, "", "2", 0);
        assertEquals("Please enter valid input", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("select count(*) from Shopping_Cart"));
    }

    @Test
    public void tickingOffHidesTheItemAndOffersItsName() {
        // Ticking the box writes check_ind 0 and hides the row's checkbox. The item name then
        // comes back as the first suggestion in the add box's adapter.
        MainActivity main = start();
        addItem(main, "Bread", "1", 21);
        CheckBox box = (CheckBox) ((LinearLayout) ((LinearLayout) main.findViewById(R.id.itemList)).getChildAt(0)).getChildAt(0);
        click(box);
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(0, count("select check_ind from Shopping_Cart where item_name = 'Bread'"));
        AutoCompleteTextView name = main.findViewById(R.id.itemAddBox);
        assertEquals("Bread", name.getAdapter().getItem(0));
    }

    @Test
    public void plannedIngredientsAreCheckboxesThatWriteTheirState() {
        addRecipe("Soup", "Boil.", "1|21|tomato", "1|1|salt");
        plan("Soup", 1);
        MainActivity main = start();
        // texts gives "Soup", "1 tomato", "1 salt", yet tomato's box is child 2, so the row holds
        // one more view before it that adds no visible text.
        LinearLayout recipe = (LinearLayout) ((LinearLayout) main.findViewById(R.id.recipeListContainer)).getChildAt(0);
        assertEquals(List.of("Soup", "1 tomato", "1 salt"), texts(recipe));
        CheckBox tomato = (CheckBox) recipe.getChildAt(2);
        assertTrue(tomato.isChecked());
        // Ticking writes check_ind 0 and shows the "Notice" dialog. Unticking writes 1 back. A
        // third click must show no second dialog, so the shown-dialog count stays at one.
        click(tomato);
        assertEquals(0, count("select check_ind from Shopping_Cart where ing_recipe_id = 1"));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(notice).getTitle().toString());
        notice.dismiss();
        click(tomato);
        assertEquals(1, count("select check_ind from Shopping_Cart where ing_recipe_id = 1"));
        click(tomato);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aRecipePlannedTwiceShowsItsCount() {
        // The same recipe planned on days 1 and 3 must collapse into one entry whose ingredient
        // line carries the count, "2 x 1 tomato".
        addRecipe("Soup", "Boil.", "1|21|tomato");
        plan("Soup", 1);
        plan("Soup", 3);
        MainActivity main = start();
        assertEquals(List.of("Soup", "2 x 1 tomato"), texts(main.findViewById(R.id.recipeListContainer)));
    }

    @Test
    public void groupingShowsCheckedIngredientsBySimilarNames() {
        addRecipe("Soup", "Boil.", "1|21|tomato", "1|1|salt");
        addRecipe("Salad", "Mix.", "2|21|cherry tomatoes", "1|21|lettuce");
        plan("Soup", 0);
        plan("Salad", 0);
        MainActivity main = start();
        // The group button shows an explaining dialog, hides the recipe list and sets the static
        // listType to "category"; the recipe button reverses both.
        click(main.findViewById(R.id.categoryBut));
        assertEquals("Group Similar Items Together", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.GONE, main.findViewById(R.id.recipeListContainer).getVisibility());
        // Expected order: a header, then tomato's line followed by its recipe line "( For : Soup )
        // \n", then cherry tomatoes' line followed by "( For : Salad ) \n". Lines begin with a
        // prefix, so only their endings are compared.
        List<String> grouped = texts(main.findViewById(R.id.categoryListContainer));
        assertEquals("experimental feature", grouped.get(0));
        assertTrue(grouped.get(1).endsWith(" 1 tomato"));
        assertEquals("( For : Soup ) \n", grouped.get(2));
        assertTrue(grouped.get(3).endsWith(" 2 cherry tomatoes"));
        assertEquals("( For : Salad ) \n", grouped.get(4));
        assertEquals("category", MainActivity.listType);
        click(main.findViewById(R.id.recipeBut));
        assertEquals(View.VISIBLE, main.findViewById(R.id.recipeListContainer).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.categoryListContainer).getVisibility());
        assertEquals("recipe", MainActivity.listType);
    }

    @Test
    public void groupsJoinThroughAnyMemberInScanOrder() {
        // Calls calculateCategoryList directly on bare Ingredients that carry only names,
        // including an empty name.
        String[] names = {"salt", "flakes", "sea salt flakes", "pepper", ""};
        Ingredient[] ings = new Ingredient[names.length];
        for (int i = 0; i < names.length; i++) {
            ings[i] = new Ingredient();
            ings[i].setRecipeIngName(names[i]);
        }
        ArrayList<ArrayList<Ingredient>> groups = start().calculateCategoryList(ings);
        // Five names give groups of sizes 2, 1, 1, 1. "sea salt flakes" joins "salt", the group
        // met first in the scan, so "flakes" starts a group of its own even though it is also a
        // word of that name; "pepper" and the empty name stand alone.
        assertEquals(List.of(2, 1, 1, 1), groups.stream().map(List::size).toList());
        assertEquals("sea salt flakes", groups.get(0).get(1).getRecipeIngName());
        assertEquals("flakes", groups.get(1).get(0).getRecipeIngName());
    }

    @Test
    public void everyDrawerRowOpensItsScreen() {
        addRecipe("Soup", "Boil.");
        MainActivity main = start();
        ListView drawer = main.findViewById(R.id.left_drawer);
        // With one recipe stored, Add Recipe must open the editor on the next id, "2", with
        // pageCheck "MainMenu".
        drawer.performItemClick(null, 0, 0);
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecipeEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("2", add.getStringExtra("recipeID"));
        assertEquals("MainMenu", add.getStringExtra("pageCheck"));
        Class<?>[] screens = {MyRecipeBookActivity.class, RecipeSearchActivity.class, calendarActivity.class};
        // Rows 1 to 3 open the recipe book, recipe search and calendar, in that order; row 4 opens
        // a chooser that wraps a message/rfc822 intent.
        for (int row = 1; row <= 3; row++) {
            drawer.performItemClick(null, row, row);
            assertEquals(screens[row - 1].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        drawer.performItemClick(null, 4, 4);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void actionBarOpensListCalendarAndDrawer() {
        MainActivity main = start();
        // The list action must pass the current static listType, "recipe" here, to the list
        // screen.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_view));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(viewShoppingListActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("recipe", view.getStringExtra("listType"));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_cal));
        assertEquals(calendarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        View drawer = main.findViewById(R.id.left_drawer);
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        // With the drawer open, back only closes the drawer and leaves the activity running.
        main.onBackPressed();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(drawer));
        assertFalse(main.isFinishing());
    }

    /**
     * Stores a start count under the "ratingPref" key of the "ratingPref" preferences, starts the
     * main screen, and returns the latest alert dialog, or null if none showed.
     */
    static AlertDialog startAfter(int starts) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ratingPref", Context.MODE_PRIVATE)
                .edit().putInt("ratingPref", starts).commit();
        start();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ratingPromptOnTheFifthAndEveryTwentiethStart() {
        // A stored 5 shows nothing, while a stored 4 prompts; in the test name's terms that is the
        // fifth start. Stored 19 and 39, the twentieth and fortieth starts, prompt again.
        assertNull(startAfter(5));
        AlertDialog prompt = startAfter(4);
        assertEquals("Please rate my app !", shadowOf(prompt).getTitle().toString());
        // Positive opens a store page whose address contains "details?id=", negative opens a
        // chooser, and neutral only closes the prompt and starts nothing.
        click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("details?id="));
        click(startAfter(19).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        prompt = startAfter(39);
        click(prompt.getButton(AlertDialog.BUTTON_NEUTRAL));
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
