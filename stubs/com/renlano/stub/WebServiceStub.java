/*
 * A stand-in for the restaurant's web service, which cannot be had.
 *
 * It answers the customer calls of WebServiceHelper (a POST of {"Data":[{...}]}, a JSON reply whose
 * "code" is "200" on success, another code with a "message" otherwise) for one restaurant, id "32",
 * loaded from stubs/restaurant.json. Customers, carts, addresses, orders, loyalty points and
 * notifications live in memory. Mail cannot be sent from here: the mails it would send are kept and
 * printed. The business-owner calls are not served.
 *
 * The app's URLs (http://api.example/...) stay as they are: start() points the JVM's proxy
 * properties at this server. HTTPS asks a proxy for a tunnel (CONNECT); that is refused at once, so
 * HTTPS calls fail fast and nothing leaves the machine.
 *
 * Alone, from the project root: java -cp <classes>:<android-all jar> com.renlano.stub.WebServiceStub [port]
 */
package com.renlano.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Each request goes through handle, which reads the first object of the body's "Data" array, using
 * an empty object when the body or the array is missing. It then goes through route, which picks a
 * handler by path while holding the class lock, so no two handlers run at once. An unknown path
 * gets a 404 carrying code "400", and any exception gets a 500 whose code is "500". Handlers share
 * static maps keyed by cust_id and an orders list kept newest first; prices are held in cents and
 * turned back into "$d.cc" strings. summary prices the cart for both getSummaryOfOrder and
 * paymentConformation, and start clears all state and restarts ids at 1001.
 */
public class WebServiceStub {

    private static final String DATA_FILE = "stubs/restaurant.json";
    private static final String[] PROXY_SCHEMES = {"http", "https"};

    private static HttpServer server;
    private static JSONObject data;
    private static final Random random = new Random();
    private static int nextId;
    private static final Map<String, JSONObject> customers = new HashMap<>();
    private static final Map<String, List<JSONObject>> carts = new HashMap<>();
    private static final Map<String, List<JSONObject>> addresses = new HashMap<>();
    private static final Map<String, List<JSONObject>> notifications = new HashMap<>();
    private static final List<JSONObject> orders = new ArrayList<>();
    private static final List<JSONObject> reservations = new ArrayList<>();
    private static final List<String> mails = new ArrayList<>();

    /**
     * Loads the data file, starts serving on a free port of 127.0.0.1 with empty customers, carts
     * and orders, and points the JVM's http and https proxy properties at it. Returns the port.
     */
    public static synchronized int start() throws IOException {
        return start(0);
    }

    public static synchronized int start(int port) throws IOException {
        stop();
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(DATA_FILE + ": " + e.getMessage(), e);
        }
        nextId = 1001;
        customers.clear();
        carts.clear();
        addresses.clear();
        notifications.clear();
        orders.clear();
        reservations.clear();
        mails.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WebServiceStub::handle);
        server.start();
        int bound = server.getAddress().getPort();
        for (String scheme : PROXY_SCHEMES) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(bound));
        }
        return bound;
    }

    /** Stops serving and clears the proxy properties. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            for (String scheme : PROXY_SCHEMES) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        }
    }

    /** The restaurant's data as loaded; a test may change it to shape the replies. */
    public static synchronized JSONObject data() {
        return data;
    }

    /** The mails the service would have sent (reservation and catering requests), oldest first. */
    public static synchronized List<String> mails() {
        return new ArrayList<>(mails);
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Web service stand-in on 127.0.0.1:" + port
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if ("CONNECT".equalsIgnoreCase(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JSONObject reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONArray array = body.trim().isEmpty() ? null : new JSONObject(body).optJSONArray("Data");
            JSONObject req = array != null && array.length() > 0 ? array.getJSONObject(0) : new JSONObject();
            synchronized (WebServiceStub.class) {
                reply = route(path, req);
            }
            if (reply == null) {
                status = 404;
                reply = fail("Not served by the stand-in: " + path);
            }
        } catch (Exception e) {
            status = 500;
            reply = new JSONObject();
            try {
                reply.put("code", "500").put("message", e.toString());
            } catch (JSONException ignored) {
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject route(String path, JSONObject req) throws JSONException {
        switch (path) {
            case "/CustomerService/customerSignUp": return signUp(req);
            case "/CustomerService/resendOTP": return resendOtp(req);
            case "/CustomerService/verifyOTP": return verifyOtp(req);
            case "/CustomerService/getMenuCategoryList": return categoryList();
            case "/CustomerService/getMenuList": return menuList(req);
            case "/CustomerService/getMenuPriceList": return priceList(req);
            case "/CustomerService/getExtraIngredient": return extras(req);
            case "/CustomerService/getDealDetails": return dealDetails(req);
            case "/CustomerService/getaddToCart": return addToCart(req);
            case "/CustomerService/getAddedCartList": return cartReply(req, null);
            case "/CustomerService/updateAddedCartList": return updateCartLine(req);
            case "/CustomerService/removeAddedCartList": return removeCartLine(req);
            case "/CustomerService/removeAllRecordeFromCart": return clearCart(req);
            case "/CustomerService/getLocationList": return suburbs();
            case "/CustomerService/getBranchInfo": return branches();
            case "/CustomerService/getShippingDetils": return shippingAddresses(req);
            case "/CustomerService/addShippingDetils": return addShippingAddress(req);
            case "/CustomerService/getWeekDayOpenCloseHours": return tradingHours();
            case "/CustomerService/getSummaryOfOrder": return orderSummary(req);
            case "/CustomerService/paymentConformation": return payment(req);
            case "/CustomerService/orderDeliveryTime": return deliveryTime(req);
            case "/CustomerService/getListOfOrder": return orderList(req);
            case "/BusinessOwner/getOrderDetails": return orderDetails(req);
            case "/ServiceCustomers/reOrderPlace": return reorder(req);
            case "/CustomerService/geProfileInfo": return profile(req);
            case "/CustomerService/updateCustProfile": return updateProfile(req);
            case "/CustomerService/updateCustMobile": return updateMobile(req);
            case "/CustomerService/getTotalPoints": return totalPoints(req);
            case "/CustomerService/getPromotionofferMessage": return offers();
            case "/CustomerService/listofpushnotification": return notificationList(req);
            case "/CustomerService/updatedevice": return updateDevice(req);
            case "/WebCustomer/reversavtion": return reservation(req);
            case "/Pages/SendMailReservationRestaurant": return mail("Table reservation", req);
            case "/Pages/SendMailCateringRestaurant": return mail("Catering request", req);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- sign up

    private static JSONObject signUp(JSONObject req) throws JSONException {
        String mobile = req.optString("mobile").trim();
        if (mobile.isEmpty()) return fail("Enter your mobile number");
        JSONObject cust = customerByMobile(mobile);
        if (cust == null) {
            cust = new JSONObject().put("cust_id", newId()).put("mobile", mobile)
                    .put("email", "").put("address", "").put("points", 0);
            customers.put(cust.getString("cust_id"), cust);
        }
        cust.put("name", req.optString("name").trim());
        return ok("OTP sent to " + mobile).put("userid", cust.getString("cust_id")).put("otp", newOtp(cust));
    }

    private static JSONObject resendOtp(JSONObject req) throws JSONException {
        JSONObject cust = customerByMobile(req.optString("mobile").trim());
        if (cust == null) return fail("This mobile number is not registered");
        return ok("OTP sent again").put("otp", newOtp(cust));
    }

    private static JSONObject verifyOtp(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null || !cust.getString("mobile").equals(req.optString("mobile").trim())) {
            return fail("This mobile number is not registered");
        }
        if (!req.optString("OTP").equals(cust.optString("otp"))) return fail("Wrong OTP Entered!");
        cust.remove("otp");
        return ok("Mobile number verified");
    }

    private static String newOtp(JSONObject cust) throws JSONException {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        cust.put("otp", otp);
        System.out.println("SMS to " + cust.getString("mobile") + ": your verification code is " + otp);
        return otp;
    }

    // ---------------------------------------------------------------- menu

    private static JSONObject categoryList() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject cat : each(data.getJSONArray("categories"))) {
            list.put(new JSONObject().put("cat_id", cat.getString("cat_id")).put("cat_name", cat.getString("name")));
        }
        return ok("Menu categories").put("categoryList", list);
    }

    private static JSONObject menuList(JSONObject req) throws JSONException {
        JSONObject cat = find(data.getJSONArray("categories"), "cat_id", req.optString("cat_id"));
        if (cat == null) return fail("Category not found");
        JSONArray list = new JSONArray();
        for (JSONObject item : each(data.getJSONArray("items"))) {
            if (!item.getString("cat_id").equals(cat.getString("cat_id"))) continue;
            list.put(new JSONObject().put("menu_id", item.getString("menu_id"))
                    .put("menuname", item.getString("name"))
                    .put("cat_id", cat.getString("cat_id"))
                    .put("category", cat.getString("name"))
                    .put("description", item.getString("description"))
                    .put("price", item.has("sizes")
                            ? item.getJSONArray("sizes").getJSONObject(0).getString("price") : item.getString("price"))
                    .put("status", "1"));
        }
        return ok(list.length() + " items").put("menulist", list);
    }

    private static JSONObject priceList(JSONObject req) throws JSONException {
        JSONObject item = item(req.optString("menu_id"));
        if (item == null) return fail("Item not found");
        JSONArray list = new JSONArray();
        for (JSONObject size : each(item.optJSONArray("sizes"))) {
            list.put(new JSONObject().put("size_id", size.getString("size_id"))
                    .put("size_name", size.getString("size_name"))
                    .put("price", size.getString("price")));
        }
        return ok("Sizes of " + item.getString("name")).put("menupricelist", list);
    }

    private static JSONObject extras(JSONObject req) throws JSONException {
        JSONObject item = item(req.optString("menu_id"));
        if (item == null) return fail("Item not found");
        if (!item.has("extras")) return fail("No extras for " + item.getString("name"));
        JSONObject group = data.getJSONObject("extras").getJSONObject(item.getString("extras"));
        JSONArray ingredients = new JSONArray();
        for (JSONObject extra : each(group.getJSONArray("ingredients"))) {
            ingredients.put(new JSONObject().put("ingid", extra.getString("ingid"))
                    .put("ingname", extra.getString("name"))
                    .put("ingredient_name", extra.getString("name"))
                    .put("price", extra.getString("price")));
        }
        JSONArray groups = new JSONArray().put(new JSONObject()
                .put("pizza_name", group.getString("name")).put("ingredients", ingredients));
        return ok("Extras of " + item.getString("name"))
                .put("menulist", new JSONObject().put("ingredient_list", groups));
    }

    private static JSONObject dealDetails(JSONObject req) throws JSONException {
        JSONObject item = item(req.optString("menu_id"));
        if (item == null) return fail("Item not found");
        if (!item.has("deal")) return fail(item.getString("name") + " is not a deal");
        JSONObject deal = item.getJSONObject("deal");
        JSONArray parts = new JSONArray();
        for (JSONObject part : each(deal.getJSONArray("parts"))) {
            parts.put(new JSONObject().put("cat_id", part.getString("cat_id"))
                    .put("menu_name", part.getString("menu_name"))
                    .put("ingredient_name", part.getString("menu_name"))
                    .put("description", part.getString("description"))
                    .put("dealtype", part.getString("dealtype"))
                    .put("dealqty", part.getString("dealqty"))
                    .put("add_price", "$0.00"));
        }
        return ok("Parts of " + item.getString("name")).put("dealqty", deal.getString("dealqty")).put("menulist", parts);
    }

    // ---------------------------------------------------------------- cart

    private static JSONObject addToCart(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        JSONObject item = item(req.optString("menu_id"));
        if (item == null) return fail("Item not found");
        JSONObject size = null;
        if (item.has("sizes")) {
            size = find(item.getJSONArray("sizes"), "size_id", req.optString("size_id"));
            if (size == null) return fail("Choose a size of " + item.getString("name"));
        }
        int qty = req.optInt("qty", 1);
        if (qty < 1) return fail("Quantity must be at least 1");
        String price = req.optString("price").trim();
        long unit = price.isEmpty() ? cents(size != null ? size.getString("price") : item.getString("price")) : cents(price);
        JSONArray extras = new JSONArray();
        List<String> names = new ArrayList<>();
        for (JSONObject extra : each(req.optJSONArray("ingrediant_list"))) {
            JSONObject known = item.has("extras") ? find(data.getJSONObject("extras")
                    .getJSONObject(item.getString("extras")).getJSONArray("ingredients"), "ingid", extra.optString("ingid")) : null;
            extras.put(new JSONObject().put("ingid", extra.optString("ingid")).put("ingname", extra.optString("ingname"))
                    .put("price", known != null ? known.getString("price") : "$0.00"));
            names.add(extra.optString("ingname"));
        }
        String name = item.getString("name") + (names.isEmpty() ? "" : " (" + String.join(", ", names) + ")");
        JSONObject line = new JSONObject().put("resto_id", data.getString("resto_id"))
                .put("cust_id", cust.getString("cust_id")).put("cadd_id", newId())
                .put("menu_id", item.getString("menu_id")).put("itemname", name)
                .put("size_id", size != null ? size.getString("size_id") : "")
                .put("size_name", size != null ? size.getString("size_name") : "")
                .put("unit", unit).put("qty", qty).put("ingrediant_list", extras);
        cart(cust).add(line);
        return ok(item.getString("name") + " added to your cart");
    }

    private static JSONObject updateCartLine(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        JSONObject line = find(cart(cust), "cadd_id", req.optString("cadd_id"));
        if (line == null) return fail("This item is no longer in your cart");
        int qty = req.optInt("qty", 0);
        if (qty < 1) return fail("Quantity must be at least 1");
        line.put("qty", qty);
        return cartReply(req, "Quantity updated");
    }

    private static JSONObject removeCartLine(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        JSONObject line = find(cart(cust), "cadd_id", req.optString("cadd_id"));
        if (line == null) return fail("This item is no longer in your cart");
        cart(cust).remove(line);
        return cartReply(req, "Item removed from your cart");
    }

    private static JSONObject clearCart(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        cart(cust).clear();
        return cartReply(req, "Your cart is empty now");
    }

    /** The customer's cart lines as Food's cart parser reads them; "price" is the line's total. */
    private static JSONObject cartReply(JSONObject req, String message) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        JSONArray list = new JSONArray();
        for (JSONObject line : cart(cust)) {
            JSONObject out = new JSONObject(line.toString());
            out.remove("unit");
            out.put("qty", String.valueOf(line.getInt("qty")));
            out.put("price", money(line.getLong("unit") * line.getInt("qty")));
            list.put(out);
        }
        String text = message != null ? message : list.length() == 0 ? "Your cart is empty" : list.length() + " items in your cart";
        return ok(text).put("CartInformation", list);
    }

    // ---------------------------------------------------------------- checkout

    private static JSONObject suburbs() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject s : each(data.getJSONArray("suburbs"))) {
            list.put(new JSONObject().put("location_id", s.getString("location_id"))
                    .put("location_name", s.getString("name")));
        }
        return ok("Delivery suburbs").put("locationList", list);
    }

    private static JSONObject branches() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject b : each(data.getJSONArray("branches"))) {
            list.put(new JSONObject().put("branch_id", b.getString("branch_id"))
                    .put("branch_name", b.getString("name")));
        }
        return ok("Branches").put("branchInfo", list);
    }

    private static JSONObject shippingAddresses(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        List<JSONObject> list = addresses.computeIfAbsent(cust.getString("cust_id"), k -> new ArrayList<>());
        if (list.isEmpty()) return fail("Add a delivery address");
        return ok("Delivery addresses").put("shipingAddress", new JSONArray(list));
    }

    private static JSONObject addShippingAddress(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        JSONObject address = new JSONObject().put("address_id", newId()).put("cust_id", cust.getString("cust_id"));
        for (String key : new String[]{"cust_name", "houseno", "streetname", "suburbname", "state", "postcode", "phone", "landlinenum"}) {
            address.put(key, req.optString(key).trim());
        }
        // Newest first: the checkout screen takes the first address.
        addresses.computeIfAbsent(cust.getString("cust_id"), k -> new ArrayList<>()).add(0, address);
        return ok("Address saved");
    }

    private static JSONObject tradingHours() throws JSONException {
        JSONObject hours = data.getJSONObject("hours");
        JSONObject trading = new JSONObject();
        for (String option : new String[]{"Delivery", "Pickup"}) {
            JSONArray list = new JSONArray();
            for (JSONObject day : each(hours.getJSONArray(option))) {
                list.put(new JSONObject().put("day_id", day.getString("day"))
                        .put("open_hour", day.getString("open")).put("close_hour", day.getString("close")));
            }
            trading.put(option, list);
        }
        return ok("Trading hours").put("currentDate", format("dd-MM-yyyy", new Date())).put("tradingHours", trading);
    }

    private static JSONObject orderSummary(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        JSONObject summary = summary(cust, req);
        if (summary == null) return fail("Your cart is empty");
        summary.remove("net");
        summary.remove("usedPoints");
        return ok("Order summary").put("OrderSummary", summary);
    }

    /**
     * Figures of the customer's cart: items, total, the suburb's surcharge on delivery, the promo
     * code's discount (or a message for an unknown code), loyalty points and their use, net amount.
     * Besides OrderSummary's keys it holds "net" (cents) and "usedPoints". Null for an empty cart.
     */
    private static JSONObject summary(JSONObject cust, JSONObject req) throws JSONException {
        List<JSONObject> lines = cart(cust);
        if (lines.isEmpty()) return null;
        long total = 0;
        int count = 0;
        for (JSONObject line : lines) {
            total += line.getLong("unit") * line.getInt("qty");
            count += line.getInt("qty");
        }
        String subcharge = "";
        long surcharge = 0;
        if ("1".equals(req.optString("deliveryOption"))) {
            JSONObject suburb = find(data.getJSONArray("suburbs"), "location_id", req.optString("locationId"));
            if (suburb != null) {
                surcharge = cents(suburb.getString("surcharge"));
                subcharge = money(surcharge);
            }
        }
        String code = req.optString("promotionalcode").trim();
        long promo = 0;
        String promoMessage = "";
        if (!code.isEmpty()) {
            JSONObject known = null;
            for (JSONObject p : each(data.getJSONArray("promos"))) {
                if (p.getString("code").equalsIgnoreCase(code)) known = p;
            }
            if (known == null) {
                promoMessage = "Promo code " + code + " is not valid";
                code = "";
            } else {
                promo = Math.min(total, known.has("percent") ? total * known.getInt("percent") / 100 : cents(known.getString("amount")));
            }
        }
        int points = cust.optInt("points");
        long pointValue = cents(data.getJSONObject("loyalty").getString("dollars_per_point"));
        String loyaltyPoint = "";
        String loyaltyMessage = "";
        long loyalty = 0;
        int usedPoints = 0;
        if ("1".equals(req.optString("isusedloylty"))) {
            if (points > 0) {
                usedPoints = (int) Math.min(points, (total - promo) / pointValue);
                loyalty = usedPoints * pointValue;
                loyaltyPoint = money(loyalty);
            } else {
                loyaltyMessage = "You have no loyalty points yet";
            }
        } else if (points > 0) {
            loyaltyPoint = points + " points (" + money(points * pointValue) + ")";
        }
        long net = total + surcharge - promo - loyalty;
        return new JSONObject().put("resto_id", data.getString("resto_id")).put("cust_id", cust.getString("cust_id"))
                .put("totalItems", String.valueOf(count)).put("totalAmount", money(total))
                .put("subcharge", subcharge).put("coupon", code)
                .put("promoDiscount", promo > 0 ? money(promo) : "").put("promomessage", promoMessage)
                .put("loyalityPoint", loyaltyPoint).put("loyalitymessage", loyaltyMessage)
                .put("netAmount", money(net)).put("net", net).put("usedPoints", usedPoints);
    }

    private static JSONObject payment(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        if ("2".equals(req.optString("paymode"))) {
            return fail("Payment failed")
                    .put("description", "The card could not be charged: the payment provider cannot be reached. No order was placed.")
                    .put("transactionDetails", new JSONObject().put("paymode", "Card").put("paidmsg", "Unpaid"));
        }
        if (!"1".equals(req.optString("paymode"))) return fail("Choose a payment mode");
        JSONObject summary = summary(cust, req);
        if (summary == null) return fail("Your cart is empty");
        boolean delivery = "1".equals(req.optString("deliveryOption"));
        String place;
        if (delivery) {
            JSONObject address = find(addresses.computeIfAbsent(cust.getString("cust_id"), k -> new ArrayList<>()),
                    "address_id", req.optString("deliveryaddid"));
            if (address == null) return fail("Add a delivery address");
            if (summary.getLong("net") < 2000) return fail("Delivery order is not available on less than $20");
            place = address.getString("houseno") + ", " + address.getString("streetname") + ", "
                    + address.getString("suburbname") + ", " + address.getString("state") + " " + address.getString("postcode");
        } else {
            JSONObject branch = find(data.getJSONArray("branches"), "branch_id", req.optString("locationId"));
            if (branch == null) return fail("Choose a branch for pickup");
            place = branch.getString("name") + ", " + branch.getString("address");
        }
        String time = req.optString("deliveryTime").trim();
        if (time.isEmpty()) return fail("Choose a time");
        String orderId = newId();
        String txnId = "TXN" + orderId;
        JSONArray lines = new JSONArray();
        for (JSONObject line : cart(cust)) lines.put(new JSONObject(line.toString()));
        JSONObject order = new JSONObject().put("order_id", orderId).put("transid", txnId)
                .put("cust_id", cust.getString("cust_id")).put("order_mode", delivery ? "1" : "0")
                .put("order_date", format("dd-MM-yyyy hh:mm a", new Date())).put("deliveryTime", time)
                .put("place", place).put("comment", req.optString("comment"))
                .put("total", summary.getString("netAmount")).put("lines", lines);
        orders.add(0, order);
        cart(cust).clear();
        long earned = summary.getLong("net") / 100 * data.getJSONObject("loyalty").getInt("points_per_dollar");
        cust.put("points", cust.optInt("points") - summary.getInt("usedPoints") + (int) earned);
        String when = delivery ? "will be delivered at " + time : "will be ready for pickup at " + time;
        notifications.computeIfAbsent(cust.getString("cust_id"), k -> new ArrayList<>()).add(0, new JSONObject()
                .put("title", "Order " + orderId + " placed")
                .put("description", "Your order " + orderId + " of " + summary.getString("netAmount") + " " + when + ".")
                .put("date", format("dd-MM-yyyy hh:mm a", new Date())));
        return ok("Order placed")
                .put("description", "Order " + orderId + " " + when + ". Pay " + summary.getString("netAmount")
                        + (delivery ? " on delivery." : " at pickup."))
                .put("transactionDetails", new JSONObject().put("txnId", txnId).put("orderId", orderId)
                        .put("paymode", delivery ? "Cash on Delivery" : "Cash at pickup").put("paidmsg", "Unpaid"));
    }

    private static JSONObject deliveryTime(JSONObject req) throws JSONException {
        JSONObject order = find(orders, "order_id", req.optString("order_id"));
        if (order == null) return fail("Order not found");
        return ok("Order time").put("description", "1".equals(order.getString("order_mode")) ? "Delivery time" : "Pickup time")
                .put("orderTime", order.getString("deliveryTime"));
    }

    // ---------------------------------------------------------------- orders

    private static JSONObject orderList(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        JSONArray list = new JSONArray();
        for (JSONObject order : orders) {
            if (!order.getString("cust_id").equals(cust.getString("cust_id"))) continue;
            list.put(new JSONObject().put("orderid", order.getString("order_id"))
                    .put("totalAmount", order.getString("total")).put("order_date", order.getString("order_date"))
                    .put("order_mode", order.getString("order_mode")));
        }
        return ok(list.length() == 0 ? "No orders yet" : list.length() + " orders").put("details", list);
    }

    private static JSONObject orderDetails(JSONObject req) throws JSONException {
        JSONObject order = find(orders, "order_id", req.optString("order_id"));
        if (order == null) return fail("Order not found");
        JSONObject cust = customers.get(order.getString("cust_id"));
        JSONArray products = new JSONArray();
        for (JSONObject line : each(order.getJSONArray("lines"))) {
            String size = line.getString("size_name");
            products.put(new JSONObject().put("productname", line.getString("itemname") + (size.isEmpty() ? "" : " - " + size))
                    .put("qty", String.valueOf(line.getInt("qty")))
                    .put("amount", money(line.getLong("unit") * line.getInt("qty"))));
        }
        return ok("Order details").put("orderid", order.getString("order_id")).put("transid", order.getString("transid"))
                .put("cust_name", cust.optString("name")).put("mobile", cust.optString("mobile"))
                .put("email", cust.optString("email")).put("totalAmount", order.getString("total"))
                .put("shipping_address", order.getString("place")).put("order_date", order.getString("order_date"))
                .put("products", products);
    }

    private static JSONObject reorder(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        JSONObject order = find(orders, "transid", req.optString("tran_id"));
        if (order == null || !order.getString("cust_id").equals(cust.getString("cust_id"))) return fail("Order not found");
        for (JSONObject line : each(order.getJSONArray("lines"))) {
            cart(cust).add(new JSONObject(line.toString()).put("cadd_id", newId()));
        }
        return ok("The items of order " + order.getString("order_id") + " are in your cart again");
    }

    // ---------------------------------------------------------------- profile

    private static JSONObject profile(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        return ok("Profile").put("customerProfile", new JSONArray().put(profileOf(cust)));
    }

    private static JSONObject updateProfile(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        cust.put("name", req.optString("firstName").trim()).put("email", req.optString("email").trim())
                .put("address", req.optString("address").trim());
        return ok("Profile updated").put("customerProfile", new JSONArray().put(profileOf(cust)));
    }

    private static JSONObject profileOf(JSONObject cust) throws JSONException {
        return new JSONObject().put("cust_id", cust.getString("cust_id")).put("firstName", cust.optString("name"))
                .put("lastName", "").put("email", cust.optString("email")).put("mobile", cust.optString("mobile"))
                .put("address", cust.optString("address"));
    }

    private static JSONObject updateMobile(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        String mobile = req.optString("mobile").trim();
        if (mobile.isEmpty()) return fail("Enter your mobile number");
        JSONObject other = customerByMobile(mobile);
        if (other != null && other != cust) return fail("This mobile number belongs to another customer");
        cust.put("mobile", mobile);
        return ok("Mobile number updated");
    }

    private static JSONObject totalPoints(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        return ok("Loyalty points").put("totalPoints", String.valueOf(cust.optInt("points")));
    }

    // ---------------------------------------------------------------- messages

    private static JSONObject offers() throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < data.getJSONArray("offers").length(); i++) {
            list.put(new JSONObject().put("messages", data.getJSONArray("offers").getString(i)));
        }
        return ok("Offers").put("offers", list);
    }

    private static JSONObject notificationList(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        return ok("Notifications").put("data",
                new JSONArray(notifications.computeIfAbsent(cust.getString("cust_id"), k -> new ArrayList<>())));
    }

    private static JSONObject updateDevice(JSONObject req) throws JSONException {
        JSONObject cust = customer(req);
        if (cust == null) return fail("Customer not found");
        cust.put("device_token", req.optString("device_token")).put("device_type", req.optString("type"));
        return ok("Device registered");
    }

    private static JSONObject reservation(JSONObject req) throws JSONException {
        if (req.optString("name").trim().isEmpty()) return fail("Enter your name");
        reservations.add(req);
        return ok("Reservation request received");
    }

    /** Mail cannot be sent here: keeps and prints the mail the service would send to the restaurant. */
    private static JSONObject mail(String subject, JSONObject req) throws JSONException {
        if (req.optString("name").trim().isEmpty()) return fail("Enter your name");
        StringBuilder text = new StringBuilder("Subject: " + subject + " from " + req.optString("name") + "\n");
        for (String key : new String[]{"name", "phone", "emailid", "noofguest", "occasionname", "deliverydate", "deliverytime", "message"}) {
            if (req.has(key)) text.append(key).append(": ").append(req.optString(key)).append("\n");
        }
        mails.add(text.toString());
        System.out.println("Mail to the restaurant (not sent):\n" + text);
        return ok("Your request has been sent to the restaurant");
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("code", "200").put("message", message);
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("code", "400").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newId() {
        return String.valueOf(nextId++);
    }

    private static JSONObject customer(JSONObject req) {
        return customers.get(req.optString("cust_id"));
    }

    private static JSONObject customerByMobile(String mobile) {
        for (JSONObject cust : customers.values()) {
            if (cust.optString("mobile").equals(mobile)) return cust;
        }
        return null;
    }

    private static List<JSONObject> cart(JSONObject cust) throws JSONException {
        return carts.computeIfAbsent(cust.getString("cust_id"), k -> new ArrayList<>());
    }

    private static JSONObject item(String menuId) throws JSONException {
        return find(data.getJSONArray("items"), "menu_id", menuId);
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        return find(each(array), key, value);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (o.optString(key).equals(value)) return o;
        }
        return null;
    }

    private static List<JSONObject> each(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    /** "$8.50" to 850. */
    private static long cents(String price) {
        return Math.round(Double.parseDouble(price.replace("$", "").trim()) * 100);
    }

    /** 850 to "$8.50". */
    private static String money(long cents) {
        return String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
