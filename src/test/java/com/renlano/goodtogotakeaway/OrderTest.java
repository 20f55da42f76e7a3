/*
 * Drives ordering end to end under Robolectric: a menu item fetched through WebServiceHelper goes
 * to ItemSizeActivity, a size row click opens CustomizeActivity, extras are ticked, and OK leads
 * to the cart in MainActivity. The lists fill from replies that arrive after setup, so each step
 * waits for its adapter's expected count before reading any rows. customizeTotal checks only the
 * running total, starting CustomizeActivity directly with the same item. Both tests share the
 * burger and tick helpers.
 */
package com.renlano.goodtogotakeaway;

import static com.renlano.goodtogotakeaway.MenuTest.click;
import static com.renlano.goodtogotakeaway.MenuTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.renlano.goodtogotakeaway.activities.CustomizeActivity;
import com.renlano.goodtogotakeaway.activities.ItemSizeActivity;
import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 8: an item's size, its extras with the running total, then the cart. */
public class OrderTest extends AppTest {

    @Test
    public void orderAnItem() {
        // The login comes first because the OK step ends in the customer's cart, which
        // customizeTotal never reaches.
        login("Ann", "0412000008");
        // The item travels under the "MENU_ITEM" extra here, while customizeTotal passes it under
        // "food" straight to CustomizeActivity.
        ItemSizeActivity sizes = Robolectric.buildActivity(ItemSizeActivity.class,
                new Intent().putExtra("MENU_ITEM", burger())).setup().get();
        ListView sizeList = sizes.findViewById(R.id.list);
        waitFor("the sizes", () -> sizeList.getAdapter().getCount() == 2);
        assertEquals("Regular", text(sizeList, 0, R.id.tvMenuName));
        assertEquals("Double", text(sizeList, 1, R.id.tvMenuName));
        // The Double price is the one the customize screen later shows as its fixed price.
        assertEquals("$11.50", text(sizeList, 1, R.id.tvPrice));

        // Clicking row 1 picks Double; click yields the started intent and open builds
        // CustomizeActivity from it.
        CustomizeActivity customize = open(CustomizeActivity.class, click(sizes, sizeList, 1));
        ListView extras = customize.findViewById(R.id.lvExtraIngredients);
        waitFor("the extras", () -> extras.getAdapter().getCount() == 4);
        assertEquals("Jalapenos", text(extras, 0, R.id.tvMenuName));
        assertEquals("$2.00", text(extras, 3, R.id.tvPrice));
        // Row 3 costs $2.00 as asserted above, so row 1 costs $1.00: $11.50 + $1.00 + $2.00 =
        // $14.50.
        tick(extras, 1);
        tick(extras, 3);
        assertEquals("$11.50", text(customize, R.id.tvFixedPrice));
        assertEquals("$14.50", text(customize, R.id.tvTotalPrice));

        customize.findViewById(R.id.btnOk).performClick();
        // The one-element array lets the lambda keep the started intent, because a lambda may only
        // capture effectively final locals; the intent is stored rather than asked for twice since
        // getNextStartedActivity removes it.
        Intent[] next = new Intent[1];
        waitFor("the cart", () -> (next[0] = shadowOf(customize).getNextStartedActivity()) != null);
        MainActivity cart = open(MainActivity.class, next[0]);
        ListView lines = cart.findViewById(R.id.list);
        waitFor("the cart line", () -> lines.getAdapter().getCount() == 1);
        // The line name joins the item name with each ticked extra prefixed "Add On", so rows 1
        // and 3 are Cheese and Bacon.
        assertEquals("Classic Beef Burger (Add On Cheese, Add On Bacon)", text(lines, 0, R.id.tvMenuName));
        assertEquals("Double", text(lines, 0, R.id.tvSize));
        assertEquals("$14.50", text(lines, 0, R.id.tvPrice));
    }

    /** The total follows each extra ticked or unticked and comes back to the size's price. */
    @Test
    public void customizeTotal() {
        CustomizeActivity customize = Robolectric.buildActivity(CustomizeActivity.class,
                new Intent().putExtra("food", burger())).setup().get();
        ListView extras = customize.findViewById(R.id.lvExtraIngredients);
        waitFor("the extras", () -> extras.getAdapter().getCount() == 4);
        // With all four ticked the extras add $5.30 to the $8.50 base; the steps below show the
        // rows cost $0.80, $1.00, $1.50 and $2.00.
        for (int i = 0; i < 4; i++) tick(extras, i);
        assertEquals("$13.80", text(customize, R.id.tvTotalPrice));
        // Unticking rows 0 and 2 leaves rows 1 and 3: $8.50 + $1.00 + $2.00 = $11.50.
        tick(extras, 0);
        tick(extras, 2);
        assertEquals("$11.50", text(customize, R.id.tvTotalPrice));
        // Ticking row 2 again adds its $1.50.
        tick(extras, 2);
        assertEquals("$13.00", text(customize, R.id.tvTotalPrice));
        // Each tap flips its box, so these three untick everything left and the total falls back
        // to the fixed price.
        tick(extras, 1);
        tick(extras, 2);
        tick(extras, 3);
        assertEquals("$8.50", text(customize, R.id.tvTotalPrice));
        assertEquals("$8.50", text(customize, R.id.tvFixedPrice));
    }

    /** The Classic Beef Burger as MenuSubItemActivity hands it on. */
    private static Food burger() {
        // Restaurant "32", category "1": the first entry of that menu is the burger.
        Food food = (Food) WebServiceHelper.getMenuList("32", "1").getObjectList().get(0);
        food.setCategoryId("1");
        food.setRestoId("32");
        return food;
    }

    /** Ticks or unticks an extra as the user taps its box. */
    private static void tick(ListView list, int position) {
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox1)).performClick();
    }
}
