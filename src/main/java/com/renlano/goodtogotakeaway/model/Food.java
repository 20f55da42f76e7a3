/*
 * Models a menu or cart item that fills itself from several JSON shapes, one shape per fromJson
 * overload, and each overload reads its own keys and leaves the other fields as they were. Nested
 * arrays become Ingredient objects appended to the shared ingredients list, so calling two
 * overloads on one instance, or one overload twice, adds entries instead of replacing them. Each
 * overload catches any exception, prints it and still returns this, so a failure part way keeps
 * the fields set before it and skips the rest. The boolean and int parameters only select an
 * overload; their values are never read.
 */
package com.renlano.goodtogotakeaway.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Food redeclares id, restoId, name, ingName, price and selected with their own accessors, so
 * those calls use Food's fields. The max and ingredient type accessors are inherited from
 * Ingredient.
 */
public class Food extends Ingredient implements IJConverter {
    private String restoId;
    private String cartId;
    private String menuId;
    private String customerId;
    private String name;
    private String ingName;
    private String description;
    private String price;
    private String currency;
    private String extraPrice;
    private String status;
    private String creadedDate;
    private String optionValue;
    private String sizeType;
    private String categoryId, categoryName;
    private String id;
    private boolean selected = false;

    /**
     * Created with the object so the cart parser can write price, size name and size id into it
     * with no null check; setFoodSizePrice replaces it.
     */
    private FoodSizePrice foodSizePrice = new FoodSizePrice();
    /**
     * Every parser that walks a nested array appends here, and no parser clears it first.
     */
    private ArrayList<Ingredient> ingredients = new ArrayList<Ingredient>();
    /**
     * Starts at 1, so an item never read from a qty key counts as one.
     */
    private int quantity = 1;
    /**
     * Starts at 0, and no parser here sets it.
     */
    private int quantityExtra = 0;

    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                setMenuId(jsonObject.optString("menu_id"));
                setName(jsonObject.optString("menuname"));
                // The cat_id key fills id here, and menuname fills both name and ingName.
                setId(jsonObject.optString("cat_id"));
                setIngName(jsonObject.optString("menuname"));
                setCategoryName(jsonObject.optString("category"));
                setDescription(jsonObject.optString("description"));
                setPrice(jsonObject.optString("price"));
                setStatus(jsonObject.optString("status"));

                // If ingrediant_list is absent, optJSONArray gives null and length() throws. The
                // catch then keeps the fields above and adds no ingredients.
                JSONArray jsonIngredientList = jsonObject.optJSONArray("ingrediant_list");
                for (int i = 0; i < jsonIngredientList.length(); i++) {
                    JSONObject jobjIngredient = jsonIngredientList.getJSONObject(i);
                    Ingredient ingredient = new Ingredient();
                    // This runs Ingredient's one-argument parser on a plain Ingredient, which
                    // reads ingid, ingname, price, ingredient_name and the half-menu keys.
                    ingredient.fromJson(jobjIngredient);
                    this.getIngredients().add(ingredient);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    /**
     * Reads a cart row. This overrides Ingredient's two-argument parser, so calling it on a Food
     * runs this version.
     */
    @Override
    public Object fromJson(JSONObject jsonObject, boolean isCart) {
        if (jsonObject != null) {
            try {
                setRestoId(jsonObject.optString("resto_id"));
                setCustomerId(jsonObject.optString("cust_id"));
                setCartId(jsonObject.optString("cadd_id"));
                setMenuId(jsonObject.optString("menu_id"));
                setName(jsonObject.optString("itemname"));
                // The cart price goes into the FoodSizePrice and not into the price field, so
                // getPrice keeps its old value.
                this.getFoodSizePrice().setPrice(jsonObject.optString("price"));
                // A missing qty gives an empty string, so Integer.valueOf throws
                // NumberFormatException and the size and ingredient steps below are skipped. A qty
                // of "3" sets quantity to 3.
                setQuantity(Integer.valueOf(jsonObject.optString("qty")));


                // A size_name that reads null in any letter case clears both size name and size id
                // to empty strings. Any other value, including the empty string from a missing
                // key, is copied as is along with size_id.
                if (jsonObject.optString("size_name") != null &&
                        jsonObject.optString("size_name").equalsIgnoreCase("null")) {
                    this.getFoodSizePrice().setSizeName("");
                    this.getFoodSizePrice().setSizeId("");
                } else {
                    this.getFoodSizePrice().setSizeName(jsonObject.optString("size_name"));
                    this.getFoodSizePrice().setSizeId(jsonObject.optString("size_id"));
                }


                // The has check comes first, so a cart row without this list simply adds no
                // ingredients.
                if (jsonObject.has("ingrediant_list")) {
                    JSONArray jsonExtra;
                    JSONObject jobjExtraMain = null;
                    jsonExtra = jsonObject.optJSONArray("ingrediant_list");
                    for (int i = 0; i < jsonExtra.length(); i++) {
                        jobjExtraMain = jsonExtra.getJSONObject(i);
                        Ingredient extra = new Ingredient();
                        // The cast holds because Ingredient's one-argument fromJson returns the
                        // same instance it was called on.
                        extra = (Ingredient) extra.fromJson(jobjExtraMain);
                        this.getIngredients().add(extra);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    /**
     * Reads a menu listing, taking price from menuprice and category name from cat_name, and adds
     * no ingredients.
     */
    public Object fromJson(JSONObject jsonObject, boolean isPizza, boolean ingredients, boolean isView) {
        if (jsonObject != null) {
            try {
                setMenuId(jsonObject.optString("menu_id"));
                setName(jsonObject.optString("menuname"));
                setCategoryName(jsonObject.optString("cat_name"));
                setPrice(jsonObject.optString("menuprice"));
                setSizeType(jsonObject.optString("size_type"));
                setOptionValue(jsonObject.optString("optionradiovalue"));
                setCreadedDate(jsonObject.optString("createddate"));
                setStatus(jsonObject.optString("status"));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    /**
     * Reads an order line. This overrides Ingredient's three-argument parser, so on a Food it runs
     * instead of the menu_name reading.
     */
    @Override
    public Object fromJson(JSONObject jsonObject, boolean isPizzaFood, boolean child) {
        if (jsonObject != null) {
            try {
                setName(jsonObject.optString("productname"));
                setQuantity(Integer.valueOf(jsonObject.optString("qty")));
                // Unlike optString, getString throws when amount is missing; by then name and
                // quantity are already set. A non-numeric qty throws one step earlier, leaving
                // only the name set.
                setPrice(jsonObject.getString("amount"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Reads a menu item whose ingredients key holds groups, each group with an items array. Every
     * item becomes one Ingredient tagged with its group's max and type.
     */
    public Object fromJson(JSONObject jsonObject, int restaurant) {
        if (jsonObject != null) {
            try {
                setMenuId(jsonObject.optString("menu_id"));
                setName(jsonObject.optString("menuname"));
                setPrice(jsonObject.optString("price"));

                {
                    JSONArray jsonMainIngredientlist;
                    // A missing ingredients key, or a group with no items array, makes length()
                    // throw. Entries added before that point stay in the list.
                    jsonMainIngredientlist = jsonObject.optJSONArray("ingredients");
                    for (int i = 0; i < jsonMainIngredientlist.length(); i++) {
                        JSONObject jobjg = jsonMainIngredientlist.getJSONObject(i);

                        JSONArray jsonMenulist;
                        jsonMenulist = jobjg.optJSONArray("items");
                        for (int j = 0; j < jsonMenulist.length(); j++) {
                            JSONObject job = jsonMenulist.getJSONObject(j);
                            Ingredient ingredients = new Ingredient();

                            // The two-argument parser reads ingred_id, ingred_name and price. For
                            // example, a group with max "2" and three items adds three
                            // Ingredients, each with max "2" and the group's type id and name.
                            ingredients.fromJson(job, true);
                            ingredients.setMax(jobjg.optString("max"));
                            ingredients.setIngredientTypeId(jobjg.optString("ingred_type_id"));
                            ingredients.setIngredientTypeName(jobjg.optString("ingred_type_name"));
                            this.getIngredients().add(ingredients);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }



    /**
     * Reads a menulist array in which each entry becomes one Ingredient through the three-argument
     * parser (cat_id, menu_name, price). It sets none of this Food's own scalar fields.
     */
    public Object fromJson(JSONObject jsonObject, int restId, int comb) {
        if (jsonObject != null) {
            try {

                JSONArray jsonMainIngredientlist;
                jsonMainIngredientlist = jsonObject.optJSONArray("menulist");
                for (int i = 0; i < jsonMainIngredientlist.length(); i++) {
                    JSONObject jobjg = jsonMainIngredientlist.getJSONObject(i);
                    Ingredient ingredients = new Ingredient();
                    ingredients.fromJson(jobjg, true, true);
                    // The type id is filled from menu_name, the same key the parser just used for
                    // the name.
                    ingredients.setIngredientTypeId(jobjg.optString("menu_name"));
                    ingredients.setIngredientTypeName(jobjg.optString("ingred_type_name"));
                    this.getIngredients().add(ingredients);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }


    @Override
    public JSONObject toJson() {
        return null;
    }

    public String getRestoId() {
        return restoId;
    }

    public void setRestoId(String restoId) {
        this.restoId = restoId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public FoodSizePrice getFoodSizePrice() {
        return foodSizePrice;
    }

    public void setFoodSizePrice(FoodSizePrice foodSizePrice) {
        this.foodSizePrice = foodSizePrice;
    }


    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSizeType() {
        return sizeType;
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    public String getCreadedDate() {
        return creadedDate;
    }

    public void setCreadedDate(String creadedDate) {
        this.creadedDate = creadedDate;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public ArrayList<Ingredient> getIngredients() {
        return ingredients;
    }

    public void setIngredients(ArrayList<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIngName() {
        return ingName;
    }

    public void setIngName(String ingName) {
        this.ingName = ingName;
    }

    public int getQuantityExtra() {
        return quantityExtra;
    }

    public void setQuantityExtra(int quantityExtra) {
        this.quantityExtra = quantityExtra;
    }

    public String getExtraPrice() {
        return extraPrice;
    }

    public void setExtraPrice(String extraPrice) {
        this.extraPrice = extraPrice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
