/*
 * Calls WebServiceHelper's request methods directly, with no activity, and checks the models its
 * parsers build: categories, size prices, menu entries, extras and cart lines. The food test also
 * round-trips an item: it fills a Food as the customize screen would, posts it with addToCart,
 * reads it back with getCartItemList, then changes the quantity through postAddToCart. Every
 * request uses restaurant "32", and toppings() fetches the extras of menu item "201" for both food
 * and ingredient.
 */
package com.renlano.goodtogotakeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.model.FoodSizePrice;
import com.renlano.goodtogotakeaway.model.Ingredient;
import com.renlano.goodtogotakeaway.model.MenuCategory;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import org.junit.Test;

import java.util.List;

/** The menu, extras and cart replies of the stand-in as the app's parsers turn them into models. */
public class ParserTest extends AppTest {

    @Test
    public void categoriesAndSizes() {
        List<?> categories = WebServiceHelper.getMenuCategoryList("32").getObjectList();
        assertEquals(5, categories.size());
        // Index 4 is the last of the five categories.
        MenuCategory deals = (MenuCategory) categories.get(4);
        assertEquals("5", deals.getCategoryId());
        assertEquals("Deals", deals.getName());

        List<?> sizes = WebServiceHelper.getMenuSizePriceList("32", "401").getObjectList();
        assertEquals(3, sizes.size());
        // Index 1 is the second of the drink's three sizes.
        FoodSizePrice bottle = (FoodSizePrice) sizes.get(1);
        assertEquals("9", bottle.getSizeId());
        assertEquals("Bottle 600ml", bottle.getSizeName());
        assertEquals("$4.50", bottle.getPrice());
    }

    /** A menu entry; a cart line with its size, quantity, line price and extras. */
    @Test
    public void food() {
        List<?> pizzas = WebServiceHelper.getMenuList("32", "2").getObjectList();
        assertEquals(2, pizzas.size());
        Food supreme = (Food) pizzas.get(1);
        assertEquals("202", supreme.getMenuId());
        assertEquals("Supreme", supreme.getName());
        // On a menu entry the name and the ingredient name hold the same text; the cart line's
        // name later gains the extras.
        assertEquals("Supreme", supreme.getIngName());
        assertEquals("2", supreme.getId());
        assertEquals("Pizzas", supreme.getCategoryName());
        assertEquals("Ham, pepperoni, capsicum, onion, mushroom and olives", supreme.getDescription());
        assertEquals("$12.50", supreme.getPrice());
        assertEquals("1", supreme.getStatus());
        // A menu entry comes with an empty, not null, ingredient list, which the loop below
        // appends to.
        assertTrue(supreme.getIngredients().isEmpty());

        // A large Supreme with two toppings, as CustomizeActivity sends it, comes back as a cart line.
        String userId = login("Dee", "0412000011");
        // Index 2 is the third size of item "202", which the cart line below reports as Large with
        // size id "5".
        FoodSizePrice large = (FoodSizePrice) WebServiceHelper.getMenuSizePriceList("32", "202").getObjectList().get(2);
        supreme.setFoodSizePrice(large);
        // The price set here is the line price the cart reply gives back.
        supreme.setPrice("$24.50");
        supreme.setRestoId("32");
        supreme.setCustomerId(userId);
        // subList(2, 4) takes the third and fourth toppings; each is marked selected and given the
        // "Add On " name, so the cart line's name lists both in this order.
        for (Ingredient topping : toppings().subList(2, 4)) {
            topping.setSelected(true);
            topping.setName("Add On " + topping.getIngName());
            supreme.getIngredients().add(topping);
        }
        // "200" is the success code; the ingredient test sees "400" for an item with no extras.
        assertEquals("200", WebServiceHelper.addToCart(supreme).getCode());
        Food line = (Food) WebServiceHelper.getCartItemList("32", userId).getObjectList().get(0);
        assertEquals("32", line.getRestoId());
        assertEquals(userId, line.getCustomerId());
        assertEquals("202", line.getMenuId());
        // The service assigns the cart id, so only its presence is checked.
        assertTrue(line.getCartId().length() > 0);
        assertEquals("Supreme (Add On Olives, Add On Pepperoni)", line.getName());
        assertEquals("5", line.getFoodSizePrice().getSizeId());
        assertEquals("Large", line.getFoodSizePrice().getSizeName());
        assertEquals("$24.50", line.getFoodSizePrice().getPrice());
        assertEquals(1, line.getQuantity());
        assertEquals(2, line.getIngredients().size());
        // Index 1 is Pepperoni because it was added second.
        Ingredient pepperoni = line.getIngredients().get(1);
        assertEquals("24", pepperoni.getId());
        assertEquals("Add On Pepperoni", pepperoni.getName());
        assertEquals("$2.50", pepperoni.getPrice());

        // Two of them: the reply to the quantity change carries the new quantity and line price.
        line.setQuantity(2);
        // The reply's size price is the line price, not the unit price: 2 × $24.50 = $49.00.
        Food twice = (Food) WebServiceHelper.postAddToCart(line).getObjectList().get(0);
        assertEquals(2, twice.getQuantity());
        assertEquals("$49.00", twice.getFoodSizePrice().getPrice());
        assertEquals(2, twice.getIngredients().size());
    }

    /** The extras of a pizza, each with id, names and price; an item without extras gives none. */
    @Test
    public void ingredient() {
        List<Ingredient> toppings = toppings();
        assertEquals(4, toppings.size());
        Ingredient mushrooms = toppings.get(1);
        assertEquals("22", mushrooms.getId());
        assertEquals("Mushrooms", mushrooms.getName());
        assertEquals("Mushrooms", mushrooms.getIngName());
        assertEquals("$1.50", mushrooms.getPrice());
        assertEquals("Pepperoni", toppings.get(3).getIngName());

        // Item "301" has no extras: the code is "400" and the object is null, so the code has to
        // be checked before the object is used.
        ResponseObject chips = WebServiceHelper.getMenuIngredientList("32", "301", "Extra");
        assertEquals("400", chips.getCode());
        assertNull(chips.getObject());
    }

    private static List<Ingredient> toppings() {
        // Calling this for an item without extras would fail on the null object, as item "301"
        // shows.
        return ((Food) WebServiceHelper.getMenuIngredientList("32", "201", "Extra").getObject()).getIngredients();
    }
}
