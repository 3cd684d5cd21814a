/*
 * Holds the table and column names shared by the app's SQL statements and ContentValues, one
 * nested abstract class per table, so every query uses the same strings. Each nested class
 * implements BaseColumns and so also carries the standard _ID and _COUNT names. Recipe,
 * Instructions, Ingredient and several other tables reuse the column name recipe_id, which is what
 * the recipe, instructions and ingredient queries join on.
 */
package com.priradex.shoplist;

import android.provider.BaseColumns;

//all constant values are specified in this class
public class RecipeContract {

	public RecipeContract(){}
	
	/**
	 * Columns of a saved recipe, including its image locations, source name and link, timing and
	 * rating; other tables hold the same recipe_id value to refer to a recipe.
	 */
	public static abstract class Recipe implements BaseColumns{
		
		public static final String TABLE_NAME = "Recipe";
		public static final String COLUMN_NAME_RECIPE_NAME = "recipe_name";
        public static final String COLUMN_NAME_IMAGE_SMALL = "recipe_image_small";
        public static final String COLUMN_NAME_IMAGE_LOCAL = "recipe_image_local";
        public static final String COLUMN_NAME_SOURCE_DISPLAY_NAME = "source_display_name";
        public static final String COLUMN_NAME_SOURCE_RECIPE_URL = "source_recipe_url";
        public static final String COLUMN_NAME_RECIPE_API_ID = "recipe_api_id";
        public static final String COLUMN_NAME_PREP_TIME = "prep_time";
        public static final String COLUMN_NAME_TOTAL_TIME = "total_time";
        public static final String COLUMN_NAME_COOK_TIME = "cook_time";
        public static final String COLUMN_NAME_RECIPE_ID = "recipe_id";
        public static final String COLUMN_NAME_RATING = "rating";
        public static final String COLUMN_NAME_LAST_MODIFY = "last_modify";
        public static final String COLUMN_NAME_YIELD = "yield";
		public static final String COLUMN_NAME_COUSINE = "cousine";
		public static final String COLUMN_NAME_COURSE = "course";
		
		
	}
	
	/**
	 * Instruction text per recipe; queries join it to Recipe on equal recipe_id, so a recipe
	 * without a row here does not appear in their results.
	 */
	public static abstract class Instructions implements BaseColumns{
		public static final String TABLE_NAME = "Instructions";
		public static final String COLUMN_NAME_INST_TEXT = "inst_text";
		public static final String COLUMN_NAME_INST_ID = "inst_id";
		public static final String COLUMN_NAME_RECIPE_INST_ID = "recipe_id";
		
	}

	/**
	 * ing_unit_id is stored by IngAdapter as the unit spinner position plus one and joined to
	 * Ingred_unit.ing_unit_long_id; recipe_id links the ingredient to its recipe.
	 */
	public static abstract class Ingredient implements BaseColumns{
		public static final String TABLE_NAME = "Ingredient";
		public static final String COLUMN_NAME_ING_NAME = "ing_name";
        public static final String COLUMN_NAME_ING_QTY = "ing_qty";
        public static final String COLUMN_NAME_ING_DESC = "ing_desc";
        public static final String COLUMN_NAME_ING_ID = "ing_id";
        public static final String COLUMN_NAME_INGUNIT_ING_ID = "ing_unit_id";
        public static final String COLUMN_NAME_RECIPE_ING_RELTN_ID = "recipe_id";
        public static final String COLUMN_NAME_ING_OG = "ing_og_text";
		
	}
	
	/**
	 * Long unit names, which the ingredient queries read so a unit can be shown with each
	 * ingredient.
	 */
	public static abstract class IngredUnit implements BaseColumns{
		public static final String TABLE_NAME = "Ingred_unit";
		public static final String COLUMN_NAME_ING_UNIT_LONG_ID = "ing_unit_long_id"; 
		public static final String COLUMN_NAME_ING_UNIT_LONG_NAME = "ing_unit_long_name"; 
        public static final String COLUMN_NAME_ING_UNIT_MEASURE = "ing_unit_measure"; 
	}
	
	/**
	 * Short unit names, each pointing back to a long unit through ing_unit_long_id.
	 */
	public static abstract class IngredUnitShort implements BaseColumns{
		public static final String TABLE_NAME = "Ingred_unit_short";
		public static final String COLUMN_NAME_ING_UNIT_SHORT_ID = "ing_unit_short_id"; 
		public static final String COLUMN_NAME_ING_UNIT_SHORT_NAME = "ing_unit_short_name"; 
        public static final String COLUMN_NAME_ING_UNIT_LONG_ID = "ing_unit_long_id"; 
	}
	
	/**
	 * Cart rows keep both a unit text and a unit id, plus check_ind, week_day, recipe_id and
	 * ing_recipe_id columns.
	 */
	public static abstract class ShoppingCart implements BaseColumns{
		public static final String TABLE_NAME = "Shopping_Cart";
		public static final String COLUMN_NAME_ITEM_ID = "item_id"; 
		public static final String COLUMN_NAME_ITEM_NAME = "item_name"; 
        public static final String COLUMN_NAME_ITEM_QTY = "item_qty"; 
        public static final String COLUMN_NAME_ITEM_UNIT = "item_unit";
        public static final String COLUMN_NAME_INGUNIT_ITEM_UNIT_ID = "ing_unit_id";
        public static final String COLUMN_NAME_CHECK_IND = "check_ind";
        public static final String COLUMN_NAME_WEEK_DAY = "week_day";
        public static final String COLUMN_NAME_RECIPE_ID = "recipe_id";
        public static final String COLUMN_NAME_ING_RECIPE_ID = "ing_recipe_id";
        
        
	}
	
	public static abstract class Week implements BaseColumns{
		public static final String TABLE_NAME = "Week";
		public static final String COLUMN_NAME_DAY_ID = "day_id"; 
		public static final String COLUMN_NAME_DAY_NAME = "day_name"; 
        
	}
	
	/**
	 * Links a day from Week to a recipe through day_id and recipe_id.
	 */
	public static abstract class Week_Recipe implements BaseColumns{
		public static final String TABLE_NAME = "Week_Recipe";
		public static final String COLUMN_NAME_TABLE_ID = "id"; 
		public static final String COLUMN_NAME_DAY_ID = "day_id"; 
        public static final String COLUMN_NAME_RECIPE_ID = "recipe_id"; 
     }
}
