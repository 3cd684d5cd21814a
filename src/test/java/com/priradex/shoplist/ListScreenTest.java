/*
 * Tests the shopping list screen reached through the main screen's view action. The first test
 * checks that a ticked item and a planned recipe's ingredients are listed and shared as plain
 * text, except an ingredient that was clicked on the main screen. The second switches the main
 * screen to category view and checks that each ingredient is followed by the recipe it is for.
 */
package com.priradex.shoplist;

import static com.priradex.shoplist.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

public class ListScreenTest extends AppTest {

    @Test
    public void listShowsCheckedItemsAndIngredientsAndSharesThem() {
        addRecipe("Soup", "Boil.", "1|21|tomato", "1|1|salt");
        plan("Soup", 1);
        MainActivity main = MainActivityTest.start();
        MainActivityTest.addItem(main, "Milk", "2", 4);
        LinearLayout soup = (LinearLayout) ((LinearLayout) main.findViewById(R.id.recipeListContainer)).getChildAt(0);
        // Clicking the fourth child of the Soup block toggles one ingredient, so salt is missing
        // from both the list and the shared text.
        click(soup.getChildAt(3));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_view));
        viewShoppingListActivity list = startedActivity(viewShoppingListActivity.class);
        assertEquals(List.of("Milk", "2 cup"), texts(list.findViewById(R.id.itemList)));
        assertEquals(List.of("Soup", "1 tomato"), texts(list.findViewById(R.id.recipeListContainer)));
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String sent = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is passed as the failure message, so a failure shows what was sent.
        assertTrue(sent, sent.contains(" Milk \n") && sent.contains("Soup\n") && sent.contains(" 1 tomato\n") && !sent.contains("salt"));
        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(list.isFinishing());
    }

    @Test
    public void groupedListShowsEachIngredientWithItsRecipe() {
        addRecipe("Soup", "Boil.", "1|21|tomato");
        addRecipe("Salad", "Mix.", "2|21|cherry tomatoes");
        plan("Soup", 1);
        plan("Salad", 1);
        MainActivity main = MainActivityTest.start();
        click(main.findViewById(R.id.categoryBut));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_view));
        viewShoppingListActivity list = startedActivity(viewShoppingListActivity.class);
        // An extra idle lets the work the screen posts at start run before the container is read.
        idle();
        List<String> grouped = texts(list.findViewById(R.id.categoryListContainer));
        // Each ingredient line is followed by a line naming the recipe it is for.
        assertEquals(List.of("1 tomato", "( For : Soup ) \n", "2 cherry tomatoes", "( For : Salad ) \n"), grouped);
    }
}
