/*
 * Robolectric tests drive the deal screen through its four fixed parts and then the cart. openDeal
 * fetches the first item of the menu list for "32" and "5" and stores it in
 * PrefManager.FoodIntent. It then opens DealsActivity with that item as the "food" extra and waits
 * for the parts list to fill. pickBurger and pickDrink tap a part row. pickSize then takes the
 * newest dialog list from dialogList and waits, through loaded, until no ProgressDialog is
 * showing. Last, it taps the row whose name matches the wanted size.
 */
package com.renlano.goodtogotakeaway;

import static com.renlano.goodtogotakeaway.MenuTest.click;
import static com.renlano.goodtogotakeaway.MenuTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlano.goodtogotakeaway.activities.DealsActivity;
import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 9: the Burger Meal Deal's parts, a burger and its size, a drink size, chips, then the cart. */
public class DealsTest extends AppTest {

    /**
     * Row positions in lvFixedDeal; openDeal waits for exactly four rows, so WEDGES is the last
     * one.
     */
    private static final int BURGER = 0, DRINK = 1, CHIPS = 2, WEDGES = 3;

    @Test
    public void orderADeal() {
        // Only this test reaches the cart, so only it logs in; dealTotal reads totals alone.
        login("Bea", "0412000009");
        DealsActivity deals = openDeal();
        ListView parts = deals.findViewById(R.id.lvFixedDeal);
        assertEquals("Any Burger", text(parts, BURGER, R.id.tvCatName));
        assertEquals("Soft Drink", text(parts, DRINK, R.id.tvCatName));
        assertEquals("Small Chips", text(parts, CHIPS, R.id.tvCatName));

        // Pressing OK too early shows the missing choices in order: the burger first, then the
        // drink.
        deals.findViewById(R.id.btnOk).performClick();
        assertEquals("Select Burger", ShadowToast.getTextOfLatestToast());
        pickBurger(deals, 0, "Regular");
        deals.findViewById(R.id.btnOk).performClick();
        assertEquals("Select Any One Drink", ShadowToast.getTextOfLatestToast());
        pickDrink(deals, "Can 375ml");
        // The chips row is a plain tap with no size dialog; the intent that click returns is
        // ignored.
        click(deals, parts, CHIPS);
        // With the fixed price of $4.50 checked in dealTotal, the Regular burger adds $8.50: 4.50
        // + 8.50 = 13.00.
        assertEquals("$13.00", text(deals, R.id.tvTotalPrice));

        deals.findViewById(R.id.btnOk).performClick();
        // A one-slot array lets the lambda keep the intent it polled, because a local captured by
        // a lambda cannot be reassigned.
        Intent[] next = new Intent[1];
        waitFor("the cart", () -> (next[0] = shadowOf(deals).getNextStartedActivity()) != null);
        MainActivity cart = open(MainActivity.class, next[0]);
        ListView lines = cart.findViewById(R.id.list);
        // The cart list fills after a reply, so the test waits for its single line.
        waitFor("the cart line", () -> lines.getAdapter().getCount() == 1);
        assertEquals("Burger Meal Deal (Classic Beef Burger (Regular), Soft Drink (Can 375ml), Small Chips)",
                text(lines, 0, R.id.tvMenuName));
        assertEquals("$13.00", text(lines, 0, R.id.tvPrice));
    }

    /** The total is the deal's price plus the last main size picked; drinks and chips add nothing. */
    @Test
    public void dealTotal() {
        DealsActivity deals = openDeal();
        ListView parts = deals.findViewById(R.id.lvFixedDeal);
        pickBurger(deals, 0, "Regular");
        assertEquals("$13.00", text(deals, R.id.tvTotalPrice));
        // A second burger replaces the first size rather than adding to it: 16.50 - 4.50 = 12.00
        // for this Double.
        pickBurger(deals, 1, "Double");
        assertEquals("$16.50", text(deals, R.id.tvTotalPrice));
        pickDrink(deals, "Bottle 1.25L");
        // Wedges, then chips: the side choice leaves the total unchanged.
        click(deals, parts, WEDGES);
        click(deals, parts, CHIPS);
        assertEquals("$16.50", text(deals, R.id.tvTotalPrice));
        // Back to the first burger's Double: 4.50 + 11.50 = 16.00, so the last size picked sets
        // the total.
        pickBurger(deals, 0, "Double");
        assertEquals("$16.00", text(deals, R.id.tvTotalPrice));
        assertEquals("$4.50", text(deals, R.id.tvFixedPrice));
    }

    /** The deal as MenuSubItemActivity hands it on, opened with its parts shown. */
    private static DealsActivity openDeal() {
        // The deal is the only item in the deals list that MenuTest sees, and it is taken from the
        // reply directly.
        Food deal = (Food) WebServiceHelper.getMenuList("32", "5").getObjectList().get(0);
        deal.setCategoryId("5");
        deal.setRestoId("32");
        PrefManager.FoodIntent = deal;
        DealsActivity deals = Robolectric.buildActivity(DealsActivity.class,
                new Intent().putExtra("food", deal)).setup().get();
        ListView parts = deals.findViewById(R.id.lvFixedDeal);
        // The parts arrive asynchronously; four rows means burger, drink, chips and wedges are all
        // shown.
        waitFor("the deal's parts", () -> parts.getAdapter().getCount() == 4);
        return deals;
    }

    /** Any Burger: the burger list, then the named size of the burger at the given row. */
    private static void pickBurger(DealsActivity deals, int burger, String size) {
        click(deals, deals.findViewById(R.id.lvFixedDeal), BURGER);
        ListView burgers = dialogList();
        // The burger dialog opens before its list is fetched, so rows are read only after loading
        // ends.
        waitFor("the burgers", DealsTest::loaded);
        // The name is read before the tap so pickSize can check it against the size dialog's
        // title.
        String name = text(burgers, burger, R.id.tvMenuName);
        click(deals, burgers, burger);
        pickSize(deals, name, size);
    }

    private static void pickDrink(DealsActivity deals, String size) {
        click(deals, deals.findViewById(R.id.lvFixedDeal), DRINK);
        pickSize(deals, "Soft Drink", size);
    }

    /** Waits for the size dialog of the item to list the size, then taps it. */
    private static void pickSize(DealsActivity deals, String item, String size) {
        ListView sizes = dialogList();
        // The title view tvTtl sits beside the list in the dialog, so it is found through the
        // list's parent.
        assertEquals(item, ((TextView) ((View) sizes.getParent()).findViewById(R.id.tvTtl)).getText().toString());
        waitFor("the sizes of " + item, DealsTest::loaded);
        int row = 0;
        while (!text(sizes, row, R.id.tvMenuName).equals(size)) row++;
        click(deals, sizes, row);
    }

    /** No "Loading.." on show: the dialog's list holds the reply. */
    private static boolean loaded() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A ProgressDialog that is still showing means a reply is still pending.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return false;
        }
        return true;
    }

    /** The list of the item or size dialog on show. */
    private static ListView dialogList() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The walk goes newest first, so the size dialog wins over the item dialog beneath it;
        // closed dialogs and dialogs without lvIngredients are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            ListView list = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(R.id.lvIngredients) : null;
            if (list != null) return list;
        }
        throw new AssertionError("no list dialog on show");
    }
}
