/*
 * Models one selectable ingredient or option with string id, name, price and group data. Three
 * fromJson overloads fill it, and each expects different key names for the same fields. The
 * one-argument parser also reads half-and-half menu data from the same object. Each parser catches
 * and prints any exception and returns this, and through optString any missing key becomes an
 * empty string. Food subclasses this class and overrides the two- and three-argument parsers, so
 * which code runs depends on the runtime type.
 */
package com.renlano.goodtogotakeaway.model;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONObject;

public class Ingredient implements IJConverter {
    private String id;
    private String restoId;
    private String name;
    private String ingName;
    private String price;
    /**
     * Defaults to "0", so an ingredient never given a group limit reads as zero and not null.
     */
    private String max = "0";
    private String IngredientTypeId;
    private String IngredientTypeName;
    private boolean selected = false;
    /**
     * Public, and set by no parser here.
     */
    public boolean isExtra;
    private ArrayList<Ingredient> PizzaFooding = new ArrayList<>();
    private String category;

    private String halfMenuId;
    private String halfMenuName;
    private String halfMenuDec;
    private String halfMenuHeader;


    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Reads ingid, ingname, price and ingredient_name; any absent key leaves an empty
                // string in its field.
                setId(jsonObject.optString("ingid"));
                setName(jsonObject.optString("ingname"));
                setPrice(jsonObject.optString("price"));
                setIngName(jsonObject.optString("ingredient_name"));

                // Function for Half N Half Modifier order

                setHalfMenuName(jsonObject.optString("menuname"));
                // Together with menuname above, description and menu_id fill the half-and-half
                // fields. No parser ever sets halfMenuHeader.
                setHalfMenuDec(jsonObject.optString("description"));
                setHalfMenuId(jsonObject.optString("menu_id"));
                // End Function for Half N Half Modifier order


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    /**
     * Reads the ingred_id, ingred_name and price keys that appear inside grouped item lists.
     */
    public Object fromJson(JSONObject jsonObject, boolean ing) {
        if (jsonObject != null) {
            try {
                setId(jsonObject.optString("ingred_id"));
                setName(jsonObject.optString("ingred_name"));
                setPrice(jsonObject.optString("price"));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    /**
     * Reads cat_id as id and menu_name as name.
     */
    public Object fromJson(JSONObject jsonObject, boolean isMenu, boolean b) {
        if (jsonObject != null) {
            try {
                setId(jsonObject.optString("cat_id"));
                setName(jsonObject.optString("menu_name"));
                setPrice(jsonObject.optString("price"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    public String getRestoId() {
        return restoId;
    }

    public void setRestoId(String restoId) {
        this.restoId = restoId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getIngredientTypeId() {
        return IngredientTypeId;
    }

    public void setIngredientTypeId(String ingredientTypeId) {
        IngredientTypeId = ingredientTypeId;
    }

    public String getIngredientTypeName() {
        return IngredientTypeName;
    }

    public void setIngredientTypeName(String ingredientTypeName) {
        IngredientTypeName = ingredientTypeName;
    }

    public ArrayList<Ingredient> getPizzaFooding() {
        return PizzaFooding;
    }

    public void setPizzaFooding(ArrayList<Ingredient> pizzaFooding) {
        PizzaFooding = pizzaFooding;
    }

    /**
     * Orders by price text, not by numeric value: after upper-casing, the strings compare
     * character by character, so "10.00" sorts before "9.50". Both prices must be non-null, or
     * toUpperCase throws.
     */
    public static Comparator<Ingredient> StrPriceComparator = new Comparator<Ingredient>() {

        public int compare(Ingredient ing1, Ingredient ing2) {
            String ingredientPrice = ing1.getPrice().toUpperCase();
            String ingredientPrice2 = ing2.getPrice().toUpperCase();
            //ascending order
            return ingredientPrice.compareTo(ingredientPrice2);
        }
    };


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIngName() {
        return ingName;
    }

    public void setIngName(String ingName) {
        this.ingName = ingName;
    }


    public String getHalfMenuName() {
        return halfMenuName;
    }

    public void setHalfMenuName(String halfMenuName) {
        this.halfMenuName = halfMenuName;
    }

    public String getHalfMenuId() {
        return halfMenuId;
    }

    public void setHalfMenuId(String halfMenuId) {
        this.halfMenuId = halfMenuId;
    }

    public String getHalfMenuDec() {
        return halfMenuDec;
    }

    public void setHalfMenuDec(String halfMenuDec) {
        this.halfMenuDec = halfMenuDec;
    }

    public String getHalfMenuHeader() {
        return halfMenuHeader;
    }

    public void setHalfMenuHeader(String halfMenuHeader) {
        this.halfMenuHeader = halfMenuHeader;
    }

}
