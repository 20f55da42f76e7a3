/*
 * Builds Order models from the order service's JSON, with one parser per reply shape. The
 * one-argument parser fills only id, total, date and mode. The two-argument one fills the customer
 * and shipping fields and appends one Food per product entry, but never reads order_mode. Both
 * print and swallow any exception, keeping the fields set before it, and a null object changes
 * nothing; either way they return this for the caller to cast.
 */
package com.renlano.goodtogotakeaway.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One order of the customer. The one-argument parser reads a row of the order list; the
 * two-argument one reads a whole order-details reply, products included.
 */
public class Order implements IJConverter {
    private String orderid;
    private String transid;
    private String cust_name;
    private String mobile;
    private String email;
    private String shipping_address;
    private String order_date;
    private String totalAmount;
    private String order_mode;
    /**
     * Made empty with each Order and only ever appended to, so running the details parser twice on
     * one Order lists every product twice.
     */
    private List<Food> products = new ArrayList<Food>();

    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // optString gives "" for a missing key, so absent fields become empty text rather
                // than null.
                setOrderid(jsonObject.optString("orderid"));
                setTotalAmount(jsonObject.optString("totalAmount"));
                setOrder_date(jsonObject.optString("order_date"));
                // "0" is a pickup order.
                setOrder_mode(jsonObject.optString("order_mode"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    /**
     * Reads the details reply. The flag only picks this overload and is not read. Each entry of
     * "products" goes through Food's three-argument parser (productname, qty, amount).
     */
    public Object fromJson(JSONObject jsonObject, boolean details) {
        if (jsonObject != null) {
            try {
                // order_date and totalAmount appear in both reply shapes; order_mode does not, so
                // an Order read only from details keeps it null.
                setOrderid(jsonObject.optString("orderid"));
                setTransid(jsonObject.optString("transid"));
                setCust_name(jsonObject.optString("cust_name"));
                setMobile(jsonObject.optString("mobile"));
                setEmail(jsonObject.optString("email"));
                setShipping_address(jsonObject.optString("shipping_address"));
                setOrder_date(jsonObject.optString("order_date"));
                setTotalAmount(jsonObject.optString("totalAmount"));

                // A missing "products" array throws on length(); the fields above stay set.
                JSONArray jsonProducts = jsonObject.optJSONArray("products");
                // An empty array adds nothing and leaves products empty.
                for (int i = 0; i < jsonProducts.length(); i++) {
                    Food food = new Food();
                    // Each entry gets its own Food; getJSONObject throws on a non-object entry,
                    // which ends the loop and keeps the products added so far.
                    food.fromJson(jsonProducts.getJSONObject(i), true, false);
                    // getProducts hands back the live list, so adding through it fills this Order.
                    this.getProducts().add(food);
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

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getOrder_mode() {
        return order_mode;
    }

    public void setOrder_mode(String order_mode) {
        this.order_mode = order_mode;
    }

    public List<Food> getProducts() {
        return products;
    }
}
