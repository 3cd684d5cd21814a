/*
 * Base class for the app's Robolectric tests, giving each test database access and the steps a
 * user takes. Before every test, AsyncTasks are made to run on the calling thread, so a search or
 * fetch finishes inside the click that starts it, and MainActivity.listType is reset to "recipe".
 * Each database helper opens its own writable connection and closes it. plan, click and
 * startedActivity drive screens as a user would, idling the main looper so that posted work runs
 * before any assertion.
 */
package com.priradex.shoplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** Shared set-up of the app's tests: background tasks run at once, and a few steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // listType is static, so it is set here rather than left as an earlier test chose.
        MainActivity.listType = "recipe";
    }

    static SQLiteDatabase db() {
        return new RecipeDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static long count(String sql, String... args) {
        SQLiteDatabase db = db();
        try {
            // longForQuery reads the first column of the first row, so a count(*) query gives the
            // row count.
            return DatabaseUtils.longForQuery(db, sql, args);
        } finally {
            db.close();
        }
    }

    static String text(String sql, String... args) {
        SQLiteDatabase db = db();
        try {
            return DatabaseUtils.stringForQuery(db, sql, args);
        } finally {
            db.close();
        }
    }

    /** Stores a recipe with directions; each ingredient is "qty|unit id|name". Returns its id. */
    static int addRecipe(String name, String directions, String... ingredients) {
        SQLiteDatabase db = db();
        ContentValues recipe = new ContentValues();
        recipe.put("recipe_name", name);
        recipe.put("source_display_name", "");
        recipe.put("source_recipe_url", "");
        // insert returns the new rowid, which becomes the recipe id; on an empty database the
        // first recipe gets 1.
        int id = (int) db.insert("Recipe", null, recipe);
        ContentValues inst = new ContentValues();
        inst.put("recipe_id", id);
        inst.put("inst_text", directions);
        db.insert("Instructions", null, inst);
        for (String ingredient : ingredients) {
            // split takes a regex, so the pipe is escaped; "1|21|tomato" gives qty 1, unit id 21,
            // name tomato and og text "1 tomato".
            String[] part = ingredient.split("\\|");
            ContentValues ing = new ContentValues();
            ing.put("recipe_id", id);
            ing.put("ing_qty", part[0]);
            ing.put("ing_unit_id", part[1]);
            ing.put("ing_name", part[2]);
            ing.put("ing_og_text", part[0] + " " + part[2]);
            db.insert("Ingredient", null, ing);
        }
        db.close();
        return id;
    }

    /** Plans a saved recipe on a day (0 = SUNDAY) through the calendar screen. */
    static calendarActivity plan(String name, int day) {
        calendarActivity cal = Robolectric.buildActivity(calendarActivity.class).setup().get();
        ((AutoCompleteTextView) cal.findViewById(R.id.searchAutoComplete)).setText(name);
        ((Spinner) cal.findViewById(R.id.daySpinner)).setSelection(day);
        cal.addCal(null);
        return cal;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a drawer finish sliding; nothing draws here, so it is stepped by hand. */
    static void settle(DrawerLayout drawerLayout) {
        // Sixty steps of 16 ms advance the clock by about a second while the drawer computes each
        // scroll step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
    }

    /** The next activity that the app started, which must be of the given class, set going. */
    static <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if nothing was started or a different class was started; the recorded intent is
        // reused, so its extras reach the new screen.
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(View view) {
        view.performClick();
        // Idling after the click runs the work the click posted to the main looper before the test
        // checks anything.
        idle();
    }
}
