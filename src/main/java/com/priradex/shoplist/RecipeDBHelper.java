/*
 * Defines and seeds the SQLite database for recipes, their ingredients and instructions,
 * ingredient units, a shopping cart and a weekly recipe plan, and reads back unit and day names.
 * SQLiteOpenHelper calls onCreate when the database file does not yet exist. onCreate creates
 * every table from the SQL strings below. It then fills Ingred_unit with long unit names grouped
 * as Volume, Weight, Length or All, fills Ingred_unit_short with each accepted spelling pointing
 * back to its long unit, and fills Week with seven day names. The seeding relies on the unit
 * tables starting empty, so that the row ids SQLite assigns match the ids the loops compute. The
 * three getters take a database opened by the caller, run a plain select and return one text
 * column as a list.
 */
package com.priradex.shoplist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RecipeDBHelper extends SQLiteOpenHelper {
    /**
     * Passed to the superclass; raising it makes SQLiteOpenHelper call onUpgrade instead of
     * onCreate for a database file that already exists.
     */
    public static final int DATABASE_VERSION = 6;
    public static final String DATABASE_NAME = "Recipes.db";
    /**
     * Type names start with a space so they can be appended straight after a column name, giving a
     * column definition such as name TEXT.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INT_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    /**
     * Each id column declared INTEGER PRIMARY KEY is an alias for the SQLite rowid, so an insert
     * that leaves it out gets the next id, starting at 1 in an empty table; the unit and day
     * seeding in onCreate depends on this.
     */
    private static final String SQL_CREATE_RECIPE_TABLE =
            "CREATE TABLE " + RecipeContract.Recipe.TABLE_NAME + " (" +
                    RecipeContract.Recipe.COLUMN_NAME_RECIPE_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_RECIPE_NAME + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_COOK_TIME + INT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_PREP_TIME + INT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_TOTAL_TIME + INT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_IMAGE_SMALL + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_IMAGE_LOCAL + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_LAST_MODIFY + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_RECIPE_API_ID + INT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_SOURCE_RECIPE_URL + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_SOURCE_DISPLAY_NAME + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_COURSE + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_COUSINE + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_RATING + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.Recipe.COLUMN_NAME_YIELD + TEXT_TYPE +
                    " );";

    /**
     * The FOREIGN KEY clauses spell table and column names literally rather than through
     * RecipeContract, so they must be kept in step with the contract constants when those change.
     */
    private static final String SQL_CREATE_INGREDIENT =
            "CREATE TABLE " + RecipeContract.Ingredient.TABLE_NAME + " (" +
                    RecipeContract.Ingredient.COLUMN_NAME_ING_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    RecipeContract.Ingredient.COLUMN_NAME_RECIPE_ING_RELTN_ID + INT_TYPE + COMMA_SEP +
                    RecipeContract.Ingredient.COLUMN_NAME_ING_NAME + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.Ingredient.COLUMN_NAME_ING_DESC + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.Ingredient.COLUMN_NAME_ING_QTY + INT_TYPE + COMMA_SEP +
                    RecipeContract.Ingredient.COLUMN_NAME_INGUNIT_ING_ID + INT_TYPE + COMMA_SEP +
                    RecipeContract.Ingredient.COLUMN_NAME_ING_OG + TEXT_TYPE + COMMA_SEP +
                    "FOREIGN KEY(recipe_id) REFERENCES Recipe(recipe_id)" +
                    "FOREIGN KEY(ing_unit_id) REFERENCES Ingred_unit(ing_unit_long_id)" +
                    " );";

    private static final String SQL_CREATE_INST_TABLE =
            "CREATE TABLE " + RecipeContract.Instructions.TABLE_NAME + " (" +
                    RecipeContract.Instructions.COLUMN_NAME_INST_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    RecipeContract.Instructions.COLUMN_NAME_RECIPE_INST_ID + INT_TYPE + COMMA_SEP +
                    RecipeContract.Instructions.COLUMN_NAME_INST_TEXT + TEXT_TYPE + COMMA_SEP +
                    "FOREIGN KEY(recipe_id) REFERENCES Recipe(recipe_id)" +
                    " );";

    /**
     * Holds one row per long unit name; its id is what Ingred_unit_short and the foreign key
     * clauses of the ingredient and cart tables point to.
     */
    private static final String SQL_CREATE_UNIT_TABLE =
            "CREATE TABLE " + RecipeContract.IngredUnit.TABLE_NAME + " (" +
                    RecipeContract.IngredUnit.COLUMN_NAME_ING_UNIT_LONG_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    RecipeContract.IngredUnit.COLUMN_NAME_ING_UNIT_LONG_NAME + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.IngredUnit.COLUMN_NAME_ING_UNIT_MEASURE + TEXT_TYPE +
                    " );";

    /**
     * Maps each accepted spelling of a unit to its long unit id; several rows share one long id,
     * and the same spelling can appear under more than one long unit.
     */
    private static final String SQL_CREATE_SHORT_UNIT_TABLE =
            "CREATE TABLE " + RecipeContract.IngredUnitShort.TABLE_NAME + " (" +
                    RecipeContract.IngredUnitShort.COLUMN_NAME_ING_UNIT_SHORT_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    RecipeContract.IngredUnitShort.COLUMN_NAME_ING_UNIT_LONG_ID + INT_TYPE + COMMA_SEP +
                    RecipeContract.IngredUnitShort.COLUMN_NAME_ING_UNIT_SHORT_NAME + TEXT_TYPE + COMMA_SEP +
                    "FOREIGN KEY(ing_unit_long_id) REFERENCES Ingred_unit(ing_unit_long_id)" +
                    " );";

    /**
     * SQLite accepts a foreign key to a table created later, which lets onCreate create this table
     * before Ingredient and Week; the references are enforced only if foreign key support is
     * turned on for the connection, and nothing in this class turns it on.
     */
    private static final String SQL_CREATE_CART =
            "CREATE TABLE " + RecipeContract.ShoppingCart.TABLE_NAME + " (" +
                    RecipeContract.ShoppingCart.COLUMN_NAME_ITEM_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    RecipeContract.ShoppingCart.COLUMN_NAME_ITEM_NAME + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.ShoppingCart.COLUMN_NAME_ITEM_QTY + INT_TYPE + COMMA_SEP +
                    RecipeContract.ShoppingCart.COLUMN_NAME_ITEM_UNIT + TEXT_TYPE + COMMA_SEP +
                    RecipeContract.ShoppingCart.COLUMN_NAME_INGUNIT_ITEM_UNIT_ID + INT_TYPE + COMMA_SEP +
                    RecipeContract.ShoppingCart.COLUMN_NAME_RECIPE_ID + INT_TYPE + COMMA_SEP +
                    RecipeContract.ShoppingCart.COLUMN_NAME_ING_RECIPE_ID + INT_TYPE + COMMA_SEP +
                    RecipeContract.ShoppingCart.COLUMN_NAME_CHECK_IND + INT_TYPE + COMMA_SEP +
                    RecipeContract.ShoppingCart.COLUMN_NAME_WEEK_DAY + INT_TYPE + COMMA_SEP +
                    "FOREIGN KEY(ing_unit_id) REFERENCES Ingred_unit(ing_unit_long_id)" +
                    "FOREIGN KEY(recipe_id) REFERENCES Recipe(recipe_id)" +
                    "FOREIGN KEY(ing_recipe_id) REFERENCES Ingredient(ing_id)" +
                    "FOREIGN KEY(week_day) REFERENCES Week(day_id)" +
                    " );";

    /**
     * Seeded by onCreate with the seven day names, Sunday first, so in a freshly created database
     * day_id 1 is Sunday and 7 is Saturday.
     */
    final private static String SQL_CREATE_WEEK_TABLE =
            "CREATE TABLE " + RecipeContract.Week.TABLE_NAME + " (" +
                    RecipeContract.Week.COLUMN_NAME_DAY_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    RecipeContract.Week.COLUMN_NAME_DAY_NAME + TEXT_TYPE +
                    " );";

    /**
     * Links a day to a recipe; no constraint stops one day from having several rows.
     */
    final private static String SQL_CREATE_WEEK_RECIPE_TABLE =
            "CREATE TABLE " + RecipeContract.Week_Recipe.TABLE_NAME + " (" +
                    RecipeContract.Week_Recipe.COLUMN_NAME_TABLE_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    RecipeContract.Week_Recipe.COLUMN_NAME_DAY_ID + INT_TYPE + COMMA_SEP +
                    RecipeContract.Week_Recipe.COLUMN_NAME_RECIPE_ID + INT_TYPE + COMMA_SEP +
                    "FOREIGN KEY(recipe_id) REFERENCES Recipe(recipe_id)" +
                    "FOREIGN KEY(day_id) REFERENCES Week(day_id)" +
                    " );";

    private static final String SQL_DELETE_ENTRIES =
             "DROP TABLE IF EXISTS " + RecipeContract.ShoppingCart.TABLE_NAME + ";"+
             "DROP TABLE IF EXISTS " + RecipeContract.Recipe.TABLE_NAME + ";"+
             "DROP TABLE IF EXISTS " + RecipeContract.Ingredient.TABLE_NAME + ";"+
             "DROP TABLE IF EXISTS " + RecipeContract.IngredUnit.TABLE_NAME + ";"+
             "DROP TABLE IF EXISTS " + RecipeContract.Instructions.TABLE_NAME + ";"+
             "DROP TABLE IF EXISTS " + RecipeContract.Week.TABLE_NAME + ";"+
             "DROP TABLE IF EXISTS " + RecipeContract.Week_Recipe.TABLE_NAME +";";

    /**
     * Only records the name and version; the file is opened, and created through onCreate if
     * absent, the first time a readable or writable database is requested.
     */
    public RecipeDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called by SQLiteOpenHelper inside a transaction. Because every exception is caught and only
     * logged, onCreate returns normally after a failure, and the helper commits whatever tables
     * and rows were written before it, marking the database as created at the current version.
     */
    public void onCreate(SQLiteDatabase db) {
        try {
            // All tables are created before any seed insert, since the inserts below write into
            // the unit and week tables.
            db.execSQL(SQL_CREATE_RECIPE_TABLE);
            db.execSQL(SQL_CREATE_UNIT_TABLE);
            db.execSQL(SQL_CREATE_SHORT_UNIT_TABLE);
            db.execSQL(SQL_CREATE_CART);
            db.execSQL(SQL_CREATE_INGREDIENT);
            db.execSQL(SQL_CREATE_INST_TABLE);
            db.execSQL(SQL_CREATE_WEEK_TABLE);
            db.execSQL(SQL_CREATE_WEEK_RECIPE_TABLE);

            // Each array is one volume unit: its long name first, then the other spellings
            // accepted for it.
            ArrayList<String[]> Volume_longName = new ArrayList<String[]>();
            Volume_longName.add(new String[]{"teaspoon", "t", "tsp"});
            Volume_longName.add(new String[]{"tablespoon", "tbl", "tbs", "tbsp"});
            Volume_longName.add(new String[]{"fluid ounce", "fl oz"});
            Volume_longName.add(new String[]{"gill"});
            Volume_longName.add(new String[]{"cup", "c"});
            Volume_longName.add(new String[]{"pint", "p", "pt", "fl pt"});
            Volume_longName.add(new String[]{"quart", "q", "qt", "fl qt"});
            Volume_longName.add(new String[]{"gallons", "g", "gal"});
            Volume_longName.add(new String[]{"milliliter", "ml", "cc", "mL", "millilitre"});
            Volume_longName.add(new String[]{"liter", "l", "L", "litre"});
            Volume_longName.add(new String[]{"deciliter", "dl", "dL", "decilitre"});

            // Count the long-name rows and short-name rows inserted so far; after the volume loop
            // they are 11 and 36.
            int Vol_LNcount = 0;
            int Vol_SNcount = 0;


            // The first name of each entry is the long unit name and is also stored as a short name
            for (int i = 0; i < Volume_longName.size(); i++) {
                for (int j = 0; j < Volume_longName.get(i).length; j++) {
                    if (j == 0) {
                        ContentValues values = new ContentValues();
                        values.put("ing_unit_long_name", Volume_longName.get(i)[j]);
                        values.put("ing_unit_measure", "Volume");
                        db.insert("Ingred_unit",null, values);
                        Vol_LNcount++;
                        ContentValues values1 = new ContentValues();
                        // Long ids are computed, not read back: entry i is the (i+1)th row
                        // inserted into the empty Ingred_unit, so teaspoon gets 1 and deciliter
                        // 11.
                        values1.put("ing_unit_long_id", i + 1);
                        values1.put("ing_unit_short_name", Volume_longName.get(i)[j]);
                        db.insert("Ingred_unit_short",null, values1);
                        Vol_SNcount++;
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("ing_unit_long_id", i + 1);
                        values.put("ing_unit_short_name", Volume_longName.get(i)[j]);
                        db.insert("Ingred_unit_short",null, values);
                        Vol_SNcount++;
                    }
                }
            }

            // Long unit ids continue after the rows already inserted
            Vol_LNcount++;
            Vol_SNcount++;
            // At this point the counters are 12 and 37, one past the 11 long and 36 short rows
            // written; 12 is the id SQLite will give the first weight unit.
            ArrayList<String[]> Weight_longName = new ArrayList<>();
            Weight_longName.add(new String[]{"pound", "lb", "#"});
            Weight_longName.add(new String[]{"ounce", "oz"});
            Weight_longName.add(new String[]{"milligram", "mg", "milligramme"});
            Weight_longName.add(new String[]{"gram", "g", "gramme"});
            Weight_longName.add(new String[]{"kilogram", "kg", "kilogramme"});

            int Wgt_LNcount = Vol_LNcount;
            int Wgt_SNcount = Vol_SNcount;

            // i runs over long ids 12 to 16 rather than list positions, and i - Vol_LNcount
            // recovers the position, so pound is stored with long id 12 and kilogram with 16; j is
            // offset the same way by the short-row count, which only shifts the loop bounds.
            for (int i = Vol_LNcount; i < (Weight_longName.size() + Vol_LNcount); i++) {
                for (int j = Vol_SNcount; j < Weight_longName.get(i - Vol_LNcount).length + Vol_SNcount; j++) {
                    if (j - Vol_SNcount == 0) {
                        ContentValues values = new ContentValues();
                        values.put("ing_unit_long_name",Weight_longName.get(i - Vol_LNcount)[j - Vol_SNcount]);
                        values.put("ing_unit_measure", "Weight");
                        db.insert("Ingred_unit",null, values);
                        Wgt_LNcount++;
                        ContentValues values1 = new ContentValues();
                        // i equals the id SQLite just gave the long row, since rows 1 to 11
                        // already exist.
                        values1.put("ing_unit_long_id", i);
                        values1.put("ing_unit_short_name",Weight_longName.get(i - Vol_LNcount)[j - Vol_SNcount]);
                        db.insert("Ingred_unit_short",null, values1);
                        Wgt_SNcount++;
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("ing_unit_long_id", i);
                        values.put("ing_unit_short_name",Weight_longName.get(i - Vol_LNcount)[j - Vol_SNcount]);
                        db.insert("Ingred_unit_short",null, values);
                        Wgt_SNcount++;
                    }
                }
            }

            // Carries the totals forward, 17 long and 51 short, so the length loop gives
            // millimeter long id 17 through inch with 20.
            Vol_LNcount = Wgt_LNcount;
            Vol_SNcount = Wgt_SNcount;

            ArrayList<String[]> Length_longName = new ArrayList<>();
            Length_longName.add(new String[]{"millimeter", "mm", "millimetre"});
            Length_longName.add(new String[]{"centimeter", "cm", "centimetre"});
            Length_longName.add(new String[]{"meter", "m", "metre"});
            Length_longName.add(new String[]{"inch", "in", "\""});

            for (int i= Vol_LNcount; i < Length_longName.size()+Vol_LNcount; i++){
                for ( int j = Vol_SNcount; j < Length_longName.get(i-Vol_LNcount).length+Vol_SNcount; j++){
                    if (j-Vol_SNcount == 0) {
                        ContentValues values = new ContentValues();
                        values.put("ing_unit_long_name",Length_longName.get(i-Vol_LNcount)[j-Vol_SNcount]);
                        values.put("ing_unit_measure", "Length");
                        db.insert("Ingred_unit",null, values);
                        Wgt_LNcount++;
                        ContentValues values1 = new ContentValues();
                        values1.put("ing_unit_long_id", i);
                        values1.put("ing_unit_short_name",Length_longName.get(i-Vol_LNcount)[j-Vol_SNcount]);
                        db.insert("Ingred_unit_short",null, values1);
                        Wgt_SNcount++;
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("ing_unit_long_id", i);
                        values.put("ing_unit_short_name",Length_longName.get(i-Vol_LNcount)[j-Vol_SNcount]);
                        db.insert("Ingred_unit_short",null, values);
                        Wgt_SNcount++;
                    }
                }
            }

            // These two units are not counted by the loops; their short rows take the id that
            // insert actually returned, which is 21 and 22 after the twenty rows above.
            ContentValues values = new ContentValues();
            values.put("ing_unit_long_name", "unit(s)");
            values.put("ing_unit_measure", "All");
            long rowID = db.insert("Ingred_unit",null, values);
            ContentValues shortValues = new ContentValues();
            shortValues.put("ing_unit_short_name", "unit(s)");
            shortValues.put("ing_unit_long_id", rowID);
            db.insert("Ingred_unit_short",null, shortValues);

            ContentValues values1 = new ContentValues();
            values1.put("ing_unit_long_name", "ea");
            values1.put("ing_unit_measure", "All");
            rowID = db.insert("Ingred_unit",null, values1);
            ContentValues shortValues1 = new ContentValues();
            shortValues1.put("ing_unit_short_name", "ea");
            shortValues1.put("ing_unit_long_id", rowID);
            db.insert("Ingred_unit_short",null, shortValues1);

            // Inserted in this order so the ids SQLite assigns run 1 to 7 from Sunday to Saturday;
            // day_id itself is never set here.
            String[] days = new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

            for (int i = 0; i < days.length; i++){
                ContentValues dayVals = new ContentValues();
                dayVals.put("day_name",days[i]);
                db.insert("Week",null,dayVals);
            }

        }catch(Exception e){Log.d("ADR_DB",e.toString());}
    }
    /**
     * Does nothing, so a database created at an older version keeps its tables and rows unchanged
     * once the stored version is raised.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns every long unit name across the Volume, Weight, Length and All groups; the query has
     * no ORDER BY, so row order is left to SQLite. An empty table gives an empty list. The caller
     * keeps ownership of db; only the cursor is closed here.
     */
    public List<String> getAllUnits(SQLiteDatabase db) {
        List<String> list = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM Ingred_unit";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // The column index is looked up by name from the cursor rather than assumed, since SELECT
        // * returns columns in table order.
        int colIndex = cursor.getColumnIndex("ing_unit_long_name");
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(colIndex));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns every spelling from Ingred_unit_short, which also holds each long name and the two
     * All units. Spellings are not distinct: g is seeded for both gallons and gram, so it appears
     * twice in the result.
     */
    public List<String> getAllUnitVar(SQLiteDatabase db) {
        List<String> list = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM Ingred_unit_short";
        Cursor cursor = db.rawQuery(selectQuery, null);
        int colIndex = cursor.getColumnIndex("ing_unit_short_name");
        // moveToFirst is false on an empty result, so the do-while body never reads from an empty
        // cursor.
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(colIndex));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the stored day names; a freshly seeded database holds the seven names inserted by
     * onCreate, but without ORDER BY the query itself does not fix their order.
     */
    public List<String> getDays(SQLiteDatabase db) {
        final String getDay = "Select * from " + RecipeContract.Week.TABLE_NAME;
        Cursor dayCursor = db.rawQuery(getDay, null);
        ArrayList<String> days = new ArrayList<>();
        final int dayIndex = dayCursor.getColumnIndex("day_name");
        if (dayCursor.moveToFirst()) {
            do {
                days.add(dayCursor.getString(dayIndex));
            }while (dayCursor.moveToNext());
        }
        dayCursor.close();
        return days;
    }
}
