/*
 * Drives one customer through the web-service calls and checks that each reply becomes the
 * matching model object: payment, order summary, shipping address, trading hours, order list and
 * details, pickup time, notification and profile. CheckoutTest's helper places the first order. A
 * second cart is then built, so the summary has something to price while the placed order stays
 * the only one in the lists. Each assertion joins several getters into one string, so a failed
 * check shows every field at once.
 */
package com.renlano.goodtogotakeaway.model;

import static com.renlano.goodtogotakeaway.activities.CheckoutTest.addToCart;
import static com.renlano.goodtogotakeaway.activities.CheckoutTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renlano.goodtogotakeaway.AppTest;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import org.junit.Test;

import java.util.List;

/** The parsers of the checkout and order replies, through the stand-in's real replies. */
public class RepliesTest extends AppTest {

    @Test
    public void repliesBecomeModels() {
        String cust = login("Ann", "0412345678");
        String resto = "32";
        Payment paid = placeOrder(cust);
        String order = paid.getOrderId();
        // The transaction id is "TXN" followed by the order id, and an unpaid cash pickup order
        // reports its mode and status in this form.
        assertEquals("TXN" + order + " Cash at pickup Unpaid", paid.getTxnId() + " " + paid.getPaymode() + " " + paid.getPaidmsg());
        addToCart(cust, "101", "2", "$11.50", 2);

        PaymentDetail ask = new PaymentDetail();
        ask.setRestoId(resto);
        ask.setCustId(cust);
        ask.setDeliveryOption("1");
        ask.setLocationId("3");
        ask.setIsUsedLoylity("1");
        ask.setPromoCode("welcome10");
        ResponseObject reply = WebServiceHelper.getPaymentDetailsInfo(ask);
        PaymentDetail sum = (PaymentDetail) reply.getObject();
        // $23.00 is 2 × $11.50, $2.30 is a tenth of it, and $2.10 is the 21 points earned by the
        // first $21.00 order, so 23.00 + 3.50 − 2.30 − 2.10 = $22.10.
        assertEquals("200 Order summary: 2 $23.00 $3.50 -$2.30 -$2.10 = $22.10", reply.getCode() + " " + reply.getMessage() + ": "
                + sum.getTotalItems() + " " + sum.getTotalAmount() + " " + sum.getSubcharge() + " -" + sum.getPromoDiscount()
                + " -" + sum.getLoyalityPoint() + " = " + sum.getNetAmount());

        CAddress address = new CAddress();
        address.setRestoId(resto);
        address.setCustId(cust);
        address.setFirstName("Ann");
        address.setHouseNo("7");
        address.setStreet("Brunswick Street");
        address.setSuburb("Fitzroy");
        address.setState("VIC");
        address.setPin("3065");
        address.setMobile("0412345678");
        address.setPhone("0390001111");
        WebServiceHelper.postShhipingAddress(address);
        // Index 0 is the newest address, which is the one just posted.
        CAddress saved = (CAddress) WebServiceHelper.getShipingAddress(resto, cust).getObjectList().get(0);
        assertEquals("Ann 7 Brunswick Street Fitzroy VIC 3065 0412345678 0390001111", saved.getFirstName() + " " + saved.getHouseNo()
                + " " + saved.getStreet() + " " + saved.getSuburb() + " " + saved.getState() + " " + saved.getPin()
                + " " + saved.getMobile() + " " + saved.getPhone());

        reply = WebServiceHelper.getTradingCloseHours(resto);
        List<TradingDay> days = ((Trading) reply.getObject()).getTradingDayList();
        // Index 6 is the seventh entry, whose id is "7".
        TradingDay saturday = days.get(6);
        assertTrue(reply.getDate(), reply.getDate().matches("\\d\\d-\\d\\d-20\\d\\d"));
        assertEquals("7 days, 7 10:00 AM 11:00 PM", days.size() + " days, " + saturday.getId() + " " + saturday.getOpenHour()
                + " " + saturday.getCloseHour());

        Order row = (Order) WebServiceHelper.getorderList_cust(resto, cust).getObjectList().get(0);
        // Order mode 0 marks a pickup order. The second cart was never ordered, so the list still
        // holds only the first order.
        assertEquals(order + " $21.00 0", row.getOrderid() + " " + row.getTotalAmount() + " " + row.getOrder_mode());
        Order details = (Order) WebServiceHelper.getorderDetails(order).getObject();
        // Index 1 is the second of the order's two lines.
        Food line = details.getProducts().get(1);
        assertEquals("TXN" + order + " Ann 0412345678 $21.00 Richmond - Swan Street, 120 Swan Street, Richmond VIC 3121; 2 lines, Soft Drink - Can 375ml 1 $3.00",
                details.getTransid() + " " + details.getCust_name() + " " + details.getMobile() + " " + details.getTotalAmount()
                        + " " + details.getShipping_address() + "; " + details.getProducts().size() + " lines, "
                        + line.getName() + " " + line.getQuantity() + " " + line.getPrice());
        reply = WebServiceHelper.getOrderDeliveryTime(order);
        // A pickup order reports "Pickup time" rather than a delivery time.
        assertEquals("Pickup time 06:30 PM", reply.getDescription() + " " + reply.getOrderTime());

        NotificationObj note = (NotificationObj) WebServiceHelper.getNotiList(resto, cust).getObjectList().get(0);
        assertEquals("Order " + order + " placed: Your order " + order + " of $21.00 will be ready for pickup at 06:30 PM.",
                note.getTitle() + ": " + note.getDescription());
        UserInfo user = (UserInfo) WebServiceHelper.getprofile_cust(resto, cust).getObjectList().get(0);
        assertEquals(cust + " Ann 0412345678", user.getUserId() + " " + user.getFirstName() + " " + user.getMobile());
    }
}
