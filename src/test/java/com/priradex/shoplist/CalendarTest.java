/*
 * Tests the weekly calendar screen: planning a saved recipe fills Week_Recipe and Shopping_Cart,
 * an unknown name is refused with a toast, and unchecking a recipe on one day removes only that
 * day's plan. The day blocks sit in order under pageScroll, and recipesOf takes a block's third
 * child, which holds that day's recipe boxes. Spinner positions start at Sunday as 0, while the
 * stored day number is one higher.
 */
package com.priradex.shoplist;

import static com.priradex.shoplist.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CalendarTest extends AppTest {

    /** The recipe boxes of a day's block (0 = SUNDAY). */
    static ViewGroup recipesOf(calendarActivity cal, int day) {
        ViewGroup block = (ViewGroup) ((LinearLayout) cal.findViewById(R.id.pageScroll)).getChildAt(day);
        return (ViewGroup) block.getChildAt(2);
    }

    @Test
    public void planningWritesTheWeekAndTheCartAndShowsSevenDays() {
        addRecipe("Soup", "Boil.", "1|21|tomato", "1|1|salt");
        ((android.widget.ListView) MainActivityTest.start().findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
        calendarActivity cal = startedActivity(calendarActivity.class);
        AutoCompleteTextView name = cal.findViewById(R.id.searchAutoComplete);
        assertEquals("Soup", name.getAdapter().getItem(0));
        Spinner days = cal.findViewById(R.id.daySpinner);
        assertEquals("TUESDAY", days.getAdapter().getItem(2));
        days.setSelection(2);
        name.setText("Soup");
        name.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Spinner position 2, TUESDAY, is stored as day_id 3.
        assertEquals(3, count("select day_id from Week_Recipe where recipe_id = 1"));
        // Both of Soup's ingredients go into the cart for that day, marked as checked.
        assertEquals(2, count("select count(*) from Shopping_Cart where recipe_id = 1 and week_day = 3 and check_ind = 1"));
        assertEquals(7, ((LinearLayout) cal.findViewById(R.id.pageScroll)).getChildCount());
        assertEquals(List.of("Soup"), texts(recipesOf(cal, 2)));
        assertEquals(List.of("No Recipes added for this day"), texts(recipesOf(cal, 3)));
    }

    @Test
    public void unknownRecipeIsRefused() {
        calendarActivity cal = plan("Cake", 0);
        assertEquals("This recipe is not in your Recipe Book", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("select count(*) from Week_Recipe"));
        assertTrue(texts(cal.findViewById(R.id.pageScroll)).contains("No Recipes added for this day"));
    }

    @Test
    public void uncheckingARecipeUnplansOnlyThatOne() {
        addRecipe("Soup", "Boil.", "1|21|tomato");
        addRecipe("Salad", "Mix.", "1|21|lettuce");
        plan("Soup", 2);
        plan("Salad", 4);
        calendarActivity cal = plan("Salad", 2);
        // Soup was planned on day 2 first, so the second box of that day should be Salad.
        CheckBox salad = (CheckBox) recipesOf(cal, 2).getChildAt(1);
        assertEquals("Salad", salad.getText().toString());
        click(salad);
        assertEquals(View.GONE, salad.getVisibility());
        assertEquals("Attention !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // What remains is Soup on day 3 and Salad on day 5 in both tables; Salad's Tuesday plan is
        // gone from each.
        assertEquals("1 3, 2 5", text("select group_concat(recipe_id || ' ' || day_id, ', ') from Week_Recipe"));
        assertEquals("1 3, 2 5", text("select group_concat(recipe_id || ' ' || week_day, ', ') from Shopping_Cart"));
    }
}
