package com.priradex.shoplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsDrawerUnitsAndEmptyHints() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Grocery and Recipe Manager", main.getActionBar().getTitle().toString());
        ListView drawer = main.findViewById(R.id.left_drawer);
        assertEquals(5, drawer.getAdapter().getCount());
        Spinner units = main.findViewById(R.id.unitDrop);
        assertEquals(22, units.getAdapter().getCount());
        assertEquals("teaspoon", units.getAdapter().getItem(0));
        assertEquals("ea", units.getAdapter().getItem(21));
        LinearLayout items = main.findViewById(R.id.itemList);
        assertTrue(((TextView) items.getChildAt(0)).getText().toString().startsWith("Add an item"));
        LinearLayout recipes = main.findViewById(R.id.recipeListContainer);
        assertTrue(((TextView) recipes.getChildAt(0)).getText().toString().startsWith("Plan your weekly meals"));
    }
}
