/*
 * Tests cover order history: MainActivity at MENU_INDEX 2 lists the customer's orders, newest
 * first. Tapping an order opens OrderDetailsActivity with its header and lines, and Reorder
 * returns to MainActivity at the cart. Orders are placed through CheckoutTest's helpers. The two
 * row helpers read a list row into one string by joining chosen text views with single spaces.
 */
package com.renlano.goodtogotakeaway;

import static com.renlano.goodtogotakeaway.activities.CheckoutTest.addToCart;
import static com.renlano.goodtogotakeaway.activities.CheckoutTest.placeOrder;
import static com.renlano.goodtogotakeaway.activities.CheckoutTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.activities.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 14: the customer's orders (OrderListFragment), one order's details (OrderDetailsActivity), Reorder. */
public class OrderHistoryTest extends AppTest {

    @Test
    public void ordersThenDetailsThenReorder() {
        String cust = login("Ann", "0412345678");
        // Before any order, the orders section shows its empty picture.
        assertEmptyPicture(Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MENU_INDEX", 2)).setup().get());
        // Small chips at $3.50 go into the first order only, which is why it is $3.50 more: 21.00
        // + 3.50 = 24.50.
        addToCart(cust, "301", "6", "$3.50", 1);
        String first = placeOrder(cust).getOrderId(); // chips, a large Margherita and a can: $24.50
        String second = placeOrder(cust).getOrderId(); // a large Margherita and a can: $21.00
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MENU_INDEX", 2)).setup().get();
        ListView orders = main.findViewById(R.id.list);
        waitFor("orders", () -> orders.getAdapter().getCount() == 2);
        assertEquals("Orders", main.getSupportActionBar().getTitle());
        // The date is checked apart by pattern, then the id, amount and status are joined.
        assertEquals(second + " $21.00 Pickup", row(orders, 0));
        assertEquals(first + " $24.50 Pickup", row(orders, 1));

        // Position 1 is the older, first order; no row view is needed for the tap.
        orders.performItemClick(null, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, next).setup().get();
        ListView lines = details.findViewById(R.id.list);
        // The first order has three lines: chips, a Margherita and a can.
        waitFor("order details", () -> lines.getAdapter().getCount() == 3);
        // The header fields are joined with ", " so they can be compared in one assertion.
        assertEquals(first + ", Ann, 0412345678, $24.50, Richmond - Swan Street, 120 Swan Street, Richmond VIC 3121",
                text(details, R.id.tvorderid) + ", " + text(details, R.id.tvcusto_id) + ", " + text(details, R.id.tvmobile)
                        + ", " + text(details, R.id.tvamount) + ", " + text(details, R.id.tvshipping_add));
        assertEquals("Chips - Small 1 $3.50", row(lines, 0, R.id.tvproductname, R.id.tvquantity, R.id.tvamount));
        assertEquals("Margherita - Large 1 $18.00", row(lines, 1, R.id.tvproductname, R.id.tvquantity, R.id.tvamount));

        // Reorder finishes the details screen and opens MainActivity at index 1, the cart.
        details.findViewById(R.id.btnReorder).performClick();
        waitFor("reorder", details::isFinishing);
        next = shadowOf(details).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("MENU_INDEX", 0));
        MainActivity cart = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView cartLines = cart.findViewById(R.id.list);
        // The cart receives all three reordered lines, with the drink last.
        waitFor("cart", () -> cartLines.getAdapter().getCount() == 3);
        assertTrue(row(cartLines, 2, R.id.tvMenuName).startsWith("Soft Drink"));
    }

    /** A reply that is not JSON, so without a code, is no success: the order's details stay hidden. */
    @Test
    public void detailsReplyWithoutACode() throws Exception {
        answerAll("Service Unavailable");
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("OrderID", "1001")).setup().get();
        settle();
        // The details stay hidden because a reply without a code is not a success.
        assertEquals(View.GONE, details.findViewById(R.id.lay_orderditail).getVisibility());
    }

    private static String row(ListView list, int position) {
        String date = row(list, position, R.id.tvdate);
        // The date changes from run to run, so it is checked by its shape.
        assertTrue(date, date.matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        return row(list, position, R.id.tvorder_id, R.id.tvname, R.id.tvstatus);
    }

    private static String row(ListView list, int position, int... ids) {
        View view = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        // A space goes before each field but the first, so the result has no leading or trailing
        // spaces.
        for (int id : ids) text.append(text.length() > 0 ? " " : "").append(((TextView) view.findViewById(id)).getText());
        return text.toString();
    }
}
