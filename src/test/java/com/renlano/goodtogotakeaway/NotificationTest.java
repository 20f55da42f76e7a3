/*
 * Tests cover the notification list, incoming pushes and the device token. placeOrder adds one
 * cart item and pays through WebServiceHelper, and each such order adds a notification for the
 * customer. NotificationActivity shows those notifications newest first and reloads them on
 * refresh. MyFirebaseMessagingService is called directly: a push with a notification part shows
 * one that opens the list, and a new token is saved and later registered from the home screen.
 */
package com.renlano.goodtogotakeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.renlano.goodtogotakeaway.activities.CheckoutTest;
import com.renlano.goodtogotakeaway.activities.HomeActivity;
import com.renlano.goodtogotakeaway.activities.NotificationActivity;
import com.renlano.goodtogotakeaway.fcm.MyFirebaseMessagingService;
import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.model.Payment;
import com.renlano.goodtogotakeaway.model.PaymentDetail;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 17: the customer's notifications, a push, and the device token. */
public class NotificationTest extends AppTest {

    /** Set-up only: puts a Classic Beef Burger in the cart and pays cash at pickup, which adds a notification. */
    private static String placeOrder(String custId, String time) {
        Food food = new Food();
        food.setRestoId(PrefManager.getRestroId());
        food.setCustomerId(custId);
        food.setMenuId("101");
        food.setCategoryId("1");
        food.getFoodSizePrice().setSizeId("1");
        food.setPrice("");
        // The cart call must reply with code "200" before the payment is made.
        assertEquals("200", WebServiceHelper.addToCart(food).getCode());
        PaymentDetail detail = new PaymentDetail();
        // Pay mode "1" and delivery option "0" are the values this method's comment calls cash at
        // pickup.
        detail.setPayMode("1");
        detail.setNetAmount("$8.50");
        detail.setPromoDiscount("");
        detail.setSubcharge("");
        detail.setDeliveryOption("0");
        detail.setLocationId("1");
        // The time passed here appears in the notification's text.
        detail.setDeliveryTime(time);
        Payment payment = new Payment();
        payment.setPaymentDetail(detail);
        // The order id comes from the payment reply and names the order in the notification.
        return ((Payment) WebServiceHelper.paymentGateway(payment).getObject()).getOrderId();
    }

    @Test
    public void listShowsTheCustomersNotificationsAndRefreshes() {
        String custId = login("Ann Lee", "0412345678");
        String first = placeOrder(custId, "12:30 PM");
        String second = placeOrder(custId, "06:00 PM");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        waitFor("the notifications", () -> list.getAdapter().getCount() == 2);
        // Newest first: the second order is on top.
        assertEquals("Order " + second + " placed", text(list, 0, R.id.tvMenuName));
        assertEquals("Order " + first + " placed", text(list, 1, R.id.tvMenuName));
        assertEquals("Your order " + first + " of $8.50 will be ready for pickup at 12:30 PM.", text(list, 1, R.id.tvDscr));
        assertTrue(text(list, 1, R.id.tvPrice).length() > 0);

        String third = placeOrder(custId, "07:15 PM");
        // The refresh action reloads the list, so the third order appears without reopening the
        // screen.
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        waitFor("the refreshed notifications", () -> list.getAdapter().getCount() == 3);
        assertEquals("Order " + third + " placed", text(list, 0, R.id.tvMenuName));
    }

    /** A reply that is not JSON, so without a code, leaves the list empty; a push with data only shows nothing. */
    @Test
    public void replyWithoutACodeAndDataOnlyPush() throws Exception {
        // Every stub reply becomes this plain text.
        answerAll("Service Unavailable");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // settle lets the pending request finish before the empty list is checked.
        CheckoutTest.settle();
        assertEquals(0, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());

        Bundle push = new Bundle();
        // A bundle with only data keys carries no notification part.
        push.putString("order_id", "1002");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void pushShowsANotificationThatOpensTheListAndANewTokenIsRegistered() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle push = new Bundle();
        // The gcm.n.* keys form the message's notification part, with its title and body.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Order 1002 is on its way");
        push.putString("gcm.n.body", "It will be with you in 20 minutes.");
        service.onMessageReceived(new RemoteMessage(push));
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted is the one checked.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Order 1002 is on its way", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("It will be with you in 20 minutes.", shown.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens NotificationActivity.
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        String token = "fcm-token-0123456789abcdef";
        service.onNewToken(token);
        // The new token is stored as the device key.
        assertEquals(token, PrefManager.getDevKey());
        login("Ben Ng", "0498765432");
        // Old logs are cleared so the search below sees only what this home screen logs.
        ShadowLog.clear();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Registration is asynchronous, and its reply is logged under the tag "response
        // indianparams".
        waitFor("the device to be registered", () -> ShadowLog.getLogsForTag("response indianparams").stream()
                .anyMatch(log -> log.msg.contains("Device registered")));
        assertTrue(ShadowLog.getLogsForTag("token indianparams").get(0).msg.contains(token));
    }
}
