/*
 * Tests browse the menu: MainActivity at MENU_INDEX 0 lists five categories, and a category opens
 * MenuSubItemActivity with its items. A burger item leads to ItemSizeActivity, while the deal item
 * leads to DealsActivity. The static helpers click and open are shared with DealsTest: click taps
 * a row and returns the intent it started, and open checks that intent's target and builds that
 * screen.
 */
package com.renlano.goodtogotakeaway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renlano.goodtogotakeaway.activities.DealsActivity;
import com.renlano.goodtogotakeaway.activities.ItemSizeActivity;
import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.activities.MenuSubItemActivity;
import com.renlano.goodtogotakeaway.model.Food;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 7: the menu's categories, the items of one, and where tapping an item leads. */
public class MenuTest extends AppTest {

    @Test
    public void browseTheMenu() {
        Intent menu = new Intent().putExtra("MENU_INDEX", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, menu).setup().get();
        ListView categories = main.findViewById(R.id.list);
        // The categories arrive asynchronously, so the test waits for all five before reading
        // rows.
        waitFor("the categories", () -> categories.getAdapter().getCount() == 5);
        assertEquals("Menu", main.getSupportActionBar().getTitle());
        assertEquals("Burgers", text(categories, 0, R.id.tvMenuName));
        assertEquals("Deals", text(categories, 4, R.id.tvMenuName));

        // Burgers: its items with their prices; an item opens its sizes.
        MenuSubItemActivity burgers = open(MenuSubItemActivity.class, click(main, categories, 0));
        assertEquals("Burgers", burgers.getSupportActionBar().getTitle());
        ListView items = burgers.findViewById(R.id.list);
        waitFor("the burgers", () -> items.getAdapter().getCount() == 3);
        assertEquals("Classic Beef Burger", text(items, 0, R.id.tvMenuName));
        assertEquals("$9.00", text(items, 1, R.id.tvPrice));
        assertEquals("Veggie Burger", text(items, 2, R.id.tvMenuName));
        // Row 1 is the Chicken Burger, passed on as a Food under MENU_ITEM.
        Intent size = click(burgers, items, 1);
        assertEquals(ItemSizeActivity.class.getName(), size.getComponent().getClassName());
        assertEquals("Chicken Burger", ((Food) size.getSerializableExtra("MENU_ITEM")).getName());

        // Deals: its item opens the deal screen.
        MenuSubItemActivity deals = open(MenuSubItemActivity.class, click(main, categories, 4));
        ListView dealItems = deals.findViewById(R.id.list);
        waitFor("the deals", () -> dealItems.getAdapter().getCount() == 1);
        assertEquals("Burger Meal Deal", text(dealItems, 0, R.id.tvMenuName));
        // The deal row leads to DealsActivity instead of the size screen, with the Food under
        // "food".
        Intent deal = click(deals, dealItems, 0);
        assertEquals(DealsActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("Burger Meal Deal", ((Food) deal.getSerializableExtra("food")).getName());
    }

    /** Taps a row as the user does and returns the screen it starts. */
    static Intent click(Activity activity, ListView list, int position) {
        // The row is built afresh from the adapter with no recycled view, because the test's list
        // may have no laid-out children.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        // Returns null if the tap started no screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A wrong target fails here, before a screen is built from the intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
