/*
 * Tests RecipeEditActivity: a recipe started from the main menu's Add Recipe, adding, changing and
 * deleting ingredients through ingSpin and the right drawer, the ingredient input checks, and a
 * planned recipe that gains an ingredient. The helpers drive the real views and read results from
 * the tables and other screens. choose() depends on the static
 * RecipeEditActivity.spinnerFlagCheck, which startedEditorOn resets to 0 before it builds the
 * screen.
 */
package com.priradex.shoplist;

import static com.priradex.shoplist.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class RecipeEditTest extends AppTest {

    /**
     * With no recipes stored, the editor opened here works on recipe_id 1.
     */
    static RecipeEditActivity addRecipeFromMenu() {
        ((ListView) MainActivityTest.start().findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        return startedActivity(RecipeEditActivity.class);
    }

    /** Chooses an entry of ingSpin and returns the drawer's ingredient row that it opens. */
    static View choose(RecipeEditActivity edit, int entry) {
        ((Spinner) edit.findViewById(R.id.ingSpin)).setSelection(entry);
        // Spinner selection callbacks are posted, so idle lets onItemSelected run before the
        // drawer is checked. The spinner's own first selection has already used up the flag, so
        // this chosen entry opens the drawer.
        idle();
        DrawerLayout drawerLayout = edit.findViewById(R.id.ingDrawer_layout);
        settle(drawerLayout);
        ListView drawer = edit.findViewById(R.id.ing_drawer);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        return drawer.getChildAt(0);
    }

    static void fill(View row, String name, String qty, int unit, String desc) {
        ((EditText) row.findViewById(R.id.ingName)).setText(name);
        ((EditText) row.findViewById(R.id.ingQty)).setText(qty);
        ((Spinner) row.findViewById(R.id.ingUnit)).setSelection(unit);
        ((EditText) row.findViewById(R.id.ingDesc)).setText(desc);
        // ing_save either stores the ingredient or shows a toast for an empty name or quantity.
        click(row.findViewById(R.id.ing_save));
    }

    static void save(RecipeEditActivity edit, String name, String directions) {
        ((EditText) edit.findViewById(R.id.editRecipeName)).setText(name);
        ((EditText) edit.findViewById(R.id.editRecipeDir)).setText(directions);
        ViewGroup form = (ViewGroup) edit.findViewById(R.id.editRecipeDir).getParent();
        // The last child of the form that holds the directions box acts as the save button. Saving
        // must finish the editor, and every caller depends on that.
        click(form.getChildAt(form.getChildCount() - 1));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void newRecipeShowsInTheBookAndTheCalendar() {
        RecipeEditActivity edit = addRecipeFromMenu();
        assertEquals("", ((EditText) edit.findViewById(R.id.editRecipeName)).getText().toString());
        save(edit, "Pancakes", "Mix and fry.");
        // A new recipe's row gets empty source name and URL, so name, space, the two empty
        // sources, space and directions join into "Pancakes  Mix and fry.", with two spaces.
        assertEquals("Pancakes  Mix and fry.", text("select recipe_name || ' ' || source_display_name || source_recipe_url || ' ' || inst_text"
                + " from Recipe R, Instructions I where R.recipe_id = 1 and I.recipe_id = 1"));
        View desc = RecipeBookTest.describe(RecipeBookTest.openBook(), 0);
        assertTrue(texts(desc).containsAll(List.of("Pancakes", "Mix and fry.")));
        calendarActivity cal = plan("Pancakes", 0);
        assertEquals("Pancakes", ((android.widget.AutoCompleteTextView) cal.findViewById(R.id.searchAutoComplete)).getAdapter().getItem(0));
    }

    @Test
    public void ingredientsAreAddedChangedAndDeletedThroughTheDrawer() {
        RecipeEditActivity edit = addRecipeFromMenu();
        Spinner ingSpin = edit.findViewById(R.id.ingSpin);
        // A recipe with no ingredients has just the prompt and the add entry, so entry 1 adds a
        // new ingredient and shows no delete button.
        assertEquals(2, ingSpin.getAdapter().getCount());
        DrawerLayout drawerLayout = edit.findViewById(R.id.ingDrawer_layout);
        View row = choose(edit, 1);
        assertEquals(View.GONE, row.findViewById(R.id.button_delete).getVisibility());
        fill(row, "flour", "2", 4, "sifted");
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(edit.findViewById(R.id.ing_drawer)));
        // flour now takes entry 1, so the add entry has moved to 2.
        fill(choose(edit, 2), "egg", "3", 20, "");
        save(edit, "Pancakes", "Mix and fry.");
        // An ingredient's text is quantity, unit name, name, a comma and the description. Unit
        // position 4 gives "cup" and 20 gives "unit(s)", and an empty description still leaves
        // "egg, ".
        assertEquals("2 cup flour, sifted|3 unit(s) egg, ", text("select group_concat(ing_og_text, '|') from Ingredient where recipe_id = 1"));

        edit = startedEditorOn("1");
        ingSpin = edit.findViewById(R.id.ingSpin);
        assertEquals("Pancakes", ((EditText) edit.findViewById(R.id.editRecipeName)).getText().toString());
        assertEquals("Mix and fry.", ((EditText) edit.findViewById(R.id.editRecipeDir)).getText().toString());
        // Reopened, there are four entries: the prompt, flour, egg and the add entry.
        assertEquals(4, ingSpin.getAdapter().getCount());
        row = choose(edit, 1);
        ((IngAdapter) ((ListView) edit.findViewById(R.id.ing_drawer)).getAdapter()).notifyDataSetChanged();
        idle();
        assertEquals("flour", ((EditText) row.findViewById(R.id.ingName)).getText().toString());
        assertEquals("cup", ((Spinner) row.findViewById(R.id.ingUnit)).getSelectedItem());
        fill(row, "flour", "5", 4, "sifted");
        // Saving a changed quantity updates flour in place, so the count stays 4. Deleting egg at
        // entry 2 then drops the count to 3.
        assertEquals(4, ingSpin.getAdapter().getCount());
        click(choose(edit, 2).findViewById(R.id.button_delete));
        assertEquals("5 cup flour, sifted", text("select group_concat(ing_og_text, '|') from Ingredient"));
        assertEquals(3, ingSpin.getAdapter().getCount());
    }

    @Test
    public void emptyNameOrQuantityIsRefused() {
        RecipeEditActivity edit = addRecipeFromMenu();
        View row = choose(edit, 1);
        // Both checks happen before anything is written, so neither refused save leaves a row.
        fill(row, "", "2", 4, "");
        assertEquals("Please enter an ingredient name", ShadowToast.getTextOfLatestToast());
        fill(row, "flour", "", 4, "");
        assertEquals("Please enter an ingredient quantity", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("select count(*) from Ingredient"));
    }

    @Test
    public void aPlannedRecipeMayGetANewIngredient() {
        addRecipe("Pancakes", "Fry.", "2|5|flour");
        plan("Pancakes", 1);
        RecipeEditActivity edit = startedEditorOn("1");
        // Entry 2 is the add entry, because the recipe has one ingredient.
        fill(choose(edit, 2), "milk", "1", 4, "");
        MainActivity main = MainActivityTest.start();
        // The planned recipe's main-screen list shows the new milk line, but the grouped list
        // keeps only flour.
        assertEquals(List.of("Pancakes", "2 flour", "1 cup milk, "), texts(main.findViewById(R.id.recipeListContainer)));
        click(main.findViewById(R.id.categoryBut));
        assertEquals(List.of("experimental feature", "\u2022 2 flour", "( For : Pancakes ) \n"), texts(main.findViewById(R.id.categoryListContainer)));
    }

    static RecipeEditActivity startedEditorOn(String recipeID) {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), RecipeEditActivity.class);
        intent.putExtra("recipeID", recipeID);
        intent.putExtra("pageCheck", "MyBookPage");
        // The flag is static, so it may still be 1 from an earlier screen; it is reset here as
        // every caller must before starting the editor.
        RecipeEditActivity.spinnerFlagCheck = 0;
        return org.robolectric.Robolectric.buildActivity(RecipeEditActivity.class, intent).setup().get();
    }
}
