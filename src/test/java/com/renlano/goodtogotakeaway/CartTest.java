/*
 * Drives the cart screen end to end: two lines go into the cart through WebServiceHelper, then
 * MainActivity opens on its cart page. The test changes a quantity, removes a line after
 * confirming, follows both buttons and empties the cart. Each list change arrives asynchronously,
 * so every check after an action goes through waitFor, which idles the main looper until the
 * adapter shows the expected state.
 */
package com.renlano.goodtogotakeaway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.activities.PaymentDetailActivity;
import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.model.FoodSizePrice;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: the cart's lines, a quantity changed, a line removed after Yes, continue shopping, pay. */
public class CartTest extends AppTest {

    @Test
    public void cart() {
        // The returned id is the customer the cart lines belong to.
        String userId = login("Cal", "0412000010");
        // Category "1", its first item in its first size, then category "4", its first item in its
        // second size; the checks below expect a burger in Regular and a 600ml bottle.
        addToCart(userId, "1", 0, 0);
        addToCart(userId, "4", 0, 1);
        // MENU_INDEX 1 opens MainActivity on the cart; the continue-shopping button below starts
        // it again with 0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("MENU_INDEX", 1)).setup().get();
        ListView lines = main.findViewById(R.id.list);
        TextView count = main.findViewById(R.id.textCount);
        waitFor("the cart lines", () -> lines.getAdapter().getCount() == 2);
        assertEquals("Cart Items", main.getSupportActionBar().getTitle());
        // The count text carries a space on each side.
        assertEquals(" 2 ", count.getText().toString());
        assertEquals("Classic Beef Burger", text(lines, 0, R.id.tvMenuName));
        assertEquals("Regular", text(lines, 0, R.id.tvSize));
        assertEquals("$8.50", text(lines, 0, R.id.tvPrice));
        assertEquals("Bottle 600ml", text(lines, 1, R.id.tvSize));
        assertEquals("$4.50", text(lines, 1, R.id.tvPrice));

        // Three burgers: the line's price follows.
        ((Spinner) lines.getChildAt(0).findViewById(R.id.spnQuantity)).setSelection(2);
        // Selection index 2 is the third entry, three burgers: 3 × $8.50 = $25.50.
        waitFor("the new price", () -> text(lines, 0, R.id.tvPrice).equals("$25.50"));

        // The drink goes after Yes.
        lines.getChildAt(1).findViewById(R.id.ivRemove).performClick();
        // The remove tap opens a confirmation dialog; the line stays until its positive button is
        // clicked.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to remove this item?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("one line left", () -> lines.getAdapter().getCount() == 1);
        assertEquals(" 1 ", count.getText().toString());
        assertEquals("Classic Beef Burger", text(lines, 0, R.id.tvMenuName));

        main.findViewById(R.id.btnContinue_shop).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(0, shop.getIntExtra("MENU_INDEX", -1));
        // Pay only starts PaymentDetailActivity here; the cart keeps its line for the last
        // removal.
        main.findViewById(R.id.btnPay).performClick();
        assertEquals(PaymentDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The last line goes too: the empty cart's picture shows where the list was.
        lines.getChildAt(0).findViewById(R.id.ivRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("an empty cart", () -> lines.getAdapter().getCount() == 0);
        assertEmptyPicture(main);
    }

    /** Puts the first item of a category, in one of its sizes, into the cart as CustomizeActivity does. */
    private static void addToCart(String userId, String category, int item, int size) {
        // Raw objectList entries are cast to the model the call fills; get(item) throws if the
        // category has fewer items.
        Food food = (Food) WebServiceHelper.getMenuList("32", category).getObjectList().get(item);
        FoodSizePrice sizePrice = (FoodSizePrice) WebServiceHelper.getMenuSizePriceList("32", food.getMenuId())
                .getObjectList().get(size);
        food.setFoodSizePrice(sizePrice);
        // The line's price is the chosen size's price, not the item's own.
        food.setPrice(sizePrice.getPrice());
        food.setCategoryId(category);
        food.setRestoId("32");
        food.setCustomerId(userId);
        // A code of "200" in the reply body is the add's success answer.
        assertEquals("200", WebServiceHelper.addToCart(food).getCode());
    }
}
