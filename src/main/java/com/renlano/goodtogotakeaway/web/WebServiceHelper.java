/*
 * Static, blocking HTTP client for the ordering app. Each public method packs its arguments, and
 * in some cases ids read from PrefManager, into a one-element array under the key "Data". It POSTs
 * that JSON as UTF-8 to a fixed endpoint with 15-second connect and read timeouts, then parses the
 * reply into a fresh ResponseObject. Every call records the HTTP status and hands the whole reply
 * to ResponseObject.fromJson. Most calls then fill the object list, the single object or a string
 * field from a named part of the reply. Nothing is shared between calls, and each one opens its
 * own connection and reads the body through convertInputStreamToString. Failures are caught and
 * printed, so callers always get a ResponseObject back and must judge success from its contents.
 */
package com.renlano.goodtogotakeaway.web;

import android.util.Log;

import com.renlano.goodtogotakeaway.model.BranchInfo;
import com.renlano.goodtogotakeaway.model.CAddress;
import com.renlano.goodtogotakeaway.model.CustReservation;
import com.renlano.goodtogotakeaway.model.FlashMsg;
import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.model.FoodSizePrice;
import com.renlano.goodtogotakeaway.model.Ingredient;
import com.renlano.goodtogotakeaway.model.Location;
import com.renlano.goodtogotakeaway.model.MenuCategory;
import com.renlano.goodtogotakeaway.model.NotificationObj;
import com.renlano.goodtogotakeaway.model.Order;
import com.renlano.goodtogotakeaway.model.Payment;
import com.renlano.goodtogotakeaway.model.PaymentDetail;
import com.renlano.goodtogotakeaway.model.PizzaFood;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.model.Trading;
import com.renlano.goodtogotakeaway.model.UserInfo;
import com.renlano.goodtogotakeaway.utils.PrefManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class has no fields, so its methods are independent and may run on several background
 * threads at once. They block on network I/O. On the Android main thread the platform refuses
 * network access, and the catch blocks turn that refusal into an empty response.
 */
public class WebServiceHelper {

    /**
     * Registers a customer by name, mobile number and referral code, tagged with the restaurant id
     * held in PrefManager. Only the status code and whatever ResponseObject.fromJson extracts come
     * back; no model object is built.
     */
    public static ResponseObject signUpRequest(String name, String phone,String referralcode) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            // Building the URL only checks its syntax. No traffic happens until getOutputStream
            // opens the connection further down.
            URL url = new URL("http://api.example/CustomerService/customerSignUp");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", PrefManager.getRestroId());
            obj.put("name", name);
            obj.put("mobile", phone);
            obj.put("referralcode", referralcode);
            // The server expects the fields wrapped as {"Data":[{...}]}, an array holding one
            // object, so every request here nests its single object that way before serialising.
            array.put(obj);
            mainObj.put("Data", array);

            String mainJsonStr = mainObj.toString();
            Log.e("params", obj.toString());
            // setDoOutput(true) must be called before getOutputStream, which otherwise throws. All
            // of these settings must also precede the connection that getOutputStream opens.
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // The body is fully written, flushed and closed before the status is requested. With
            // no streaming mode set, HttpURLConnection buffers the body and sends the request when
            // the response is first asked for.
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();

            // The status is stored before the body is read because getInputStream throws an
            // IOException for error statuses such as 404 or 500. In that case the caller still
            // sees the code, but fromJson never runs.
            response.setResponseCode(conn.getResponseCode());
            String json = convertInputStreamToString(conn.getInputStream());
            // A body that is not a single JSON object throws a JSONException here, which the catch
            // below absorbs.
            JSONObject jObject = new JSONObject(json);
            response.fromJson(jObject);
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Fetches push notifications for the given restaurant and customer. Each entry of the reply's
     * "data" array becomes a NotificationObj via fromJson(obj, true) and is appended to the object
     * list in server order.
     */
    public static ResponseObject getNotiList(String restroId, String userid) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/listofpushnotification");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", restroId);
            obj.put("cust_id", userid);

            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("paramsnotify", mainJsonStr.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());

            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            Log.e("data",jsonData);
            // The list is parsed in its own try, so a missing "data" array or a bad entry keeps
            // the status fields already filled by fromJson. Entries parsed before the failure stay
            // in the list; with three entries where the second is not an object, only the first is
            // kept.
            try {
                JSONArray dataNotify = jObject.getJSONArray("data");

                for (int i = 0; i < dataNotify.length(); i++) {
                    JSONObject obj1 = dataNotify.getJSONObject(i);
                    NotificationObj orders = new NotificationObj();
                    orders.fromJson(obj1,true);
                    response.getObjectList().add(orders);
                }

            }catch (Exception e){
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Changes the business owner's password. The restaurant id and user id come from PrefManager,
     * so getBOUserInfo() must return a logged-in owner. Otherwise the NullPointerException is
     * caught and no request is sent.
     */
    public static ResponseObject changepasswordRequest(String oldpassword, String newpassword) {
        ResponseObject response = new ResponseObject();
        try {

            HttpURLConnection conn;
            URL url = new URL("http://api.example/BusinessOwner/changecurrentPassword");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", PrefManager.getRestroId());
            // getUserId is called on the stored owner info before any connection is opened, so a
            // missing owner aborts the whole call here.
            obj.put("user_id", PrefManager.getBOUserInfo().getUserId());
            obj.put("oldpassword", oldpassword);
            obj.put("newpassword", newpassword);
            array.put(obj);
            mainObj.put("Data", array);

            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();

            response.setResponseCode(conn.getResponseCode());
            String json = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(json);
            response.fromJson(jObject);
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Registers the device's push token for a customer, with the platform type always set to
     * "android". Only the status and the base fields are returned.
     */
    public static ResponseObject getUpdateDevice(String restroId, String userId, String devicetoken) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/updatedevice");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", restroId);
            obj.put("cust_id", userId);
            obj.put("type", "android");
            obj.put("device_token", devicetoken);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("token indianparams",mainJsonStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            Log.e("response indianparams",jsonData);
            response.fromJson(jObject);


        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Lists a customer's orders, building one Order per entry of "details" with the one-argument
     * fromJson.
     */
    public static ResponseObject getorderList_cust(String resto_id, String cust_id) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getListOfOrder");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            obj.put("cust_id", cust_id);

            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);


            try {
                // The has check means a reply without "details" yields an empty list and nothing
                // is logged. A present but malformed array is logged by the catch below.
                if (jObject.has("details")) {

                    JSONArray orders = jObject.getJSONArray("details");

                    for (int i = 0; i < orders.length(); i++) {
                        JSONObject obj2 = orders.getJSONObject(i);
                        Order order = new Order();
                        order.fromJson(obj2);
                        response.getObjectList().add(order);
                    }
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }


    /**
     * Loads one order by id for the restaurant stored in PrefManager. The reply is read twice: by
     * ResponseObject.fromJson, and as a whole top-level object by Order.fromJson(obj, true). The
     * order fields therefore sit beside the status fields rather than under a sub-key.
     */
    public static ResponseObject getorderDetails(String orderId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/BusinessOwner/getOrderDetails");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", PrefManager.getRestroId());
            obj.put("order_id", orderId);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("putindianorderdetail",mainJsonStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            Log.e("indianorderdetail",jObject.toString());
            Order order = new Order();
            // The body is parsed a second time into a separate JSONObject from the same string, so
            // the Order sees exactly the data the response saw.
            JSONObject jobj = new JSONObject(jsonData);
            order.fromJson(jobj,true);
            response.setObject(order);

        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;

    }

    /**
     * Asks the server to repeat an earlier transaction, identified by tran_id, for the given
     * customer. The reply is read as an Order the same way getorderDetails reads its reply. The
     * endpoint sits under a different service path from the other customer calls.
     */
    public static ResponseObject getReorderDetails(String restroId, String custId, String trnId) {

        ResponseObject responseObject = new ResponseObject();

        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/ServiceCustomers/reOrderPlace");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", restroId);
            obj.put("cust_id", custId);
            obj.put("tran_id", trnId);

            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("json reoder",mainObj+"");
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();

            responseObject.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jobj = new JSONObject(jsonData);
            responseObject.fromJson(jobj);
            Order order = new Order();
            JSONObject jobj1 = new JSONObject(jsonData);
            // If Order.fromJson throws, setObject is skipped. The status and the base fields from
            // fromJson above remain set.
            order.fromJson(jobj1,true);
            responseObject.setObject(order);
            Log.e("reorder response",jobj1+"");

        } catch (Exception we) {
            we.printStackTrace();
        }
        return responseObject;
    }

    /**
     * Fetches a customer's profile. Each element of "customerProfile" becomes a UserInfo parsed
     * with the integer variant fromJson(obj, 1) and is appended to the object list.
     */
    public static ResponseObject getprofile_cust(String restroId, String custId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/geProfileInfo");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", restroId);
            obj.put("cust_id", custId);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("params", obj.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String json = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(json);
            response.fromJson(jObject);

            // A missing "customerProfile" array is logged here and leaves the list empty. The
            // status code and base fields filled above are unaffected.
            try {
                JSONArray profiles = jObject.getJSONArray("customerProfile");

                for (int i = 0; i < profiles.length(); i++) {
                    JSONObject obj1 = profiles.getJSONObject(i);
                    UserInfo profile = new UserInfo();
                    profile.fromJson(obj1, 1);
                    response.getObjectList().add(profile);
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Updates the logged-in customer's name, email and address. The customer id comes from
     * PrefManager.getCustUserInfo(), which must be set or the call fails before any request.
     */
    public static ResponseObject Updatecust_Profiledetails(String Firstname,String emailid, String mobileno, String address) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/updateCustProfile");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", PrefManager.getRestroId());
            obj.put("cust_id", PrefManager.getCustUserInfo().getUserId());
            obj.put("firstName", Firstname);
            obj.put("email", emailid);
            obj.put("address", address);

            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("params", mainJsonStr.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String json = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(json);
            response.fromJson(jObject);
            // Each parsed profile replaces the previous single response object rather than being
            // appended. With two entries only the second remains, and with none no object is set.
            try {
                JSONArray profiles = jObject.getJSONArray("customerProfile");

                for (int i = 0; i < profiles.length(); i++) {
                    JSONObject obj1 = profiles.getJSONObject(i);
                    UserInfo profile = new UserInfo();
                    profile.fromJson(obj1,1);
                    response.setObject(profile);
                }

            }catch (Exception e)
            {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Sends a new mobile number for the customer stored in PrefManager. Only the status and base
     * fields come back.
     */
    public static ResponseObject UpdateCustMobile(String newmobile) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/updateCustMobile");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", PrefManager.getRestroId());
            obj.put("cust_id", PrefManager.getCustUserInfo().getUserId());
            obj.put("mobile", newmobile);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String json = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(json);
            response.fromJson(jObject);

        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Reads a customer's loyalty point total. Unlike the other customer calls, the body carries
     * only cust_id and no restaurant id.
     */
    public static ResponseObject getLoyaltyPoint(String cust_id) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getTotalPoints");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("cust_id", cust_id);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String json = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(json);
            response.fromJson(jObject);

            // optString returns a default instead of throwing when "totalPoints" is absent. The
            // value is carried in the description field, not as an object: a reply of
            // {"totalPoints": 120} leaves the description "120".
            String point = jObject.optString("totalPoints");
            response.setDescription(point);

        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Fetches the restaurant's menu categories. Each entry of "categoryList" becomes a
     * MenuCategory in the object list, in server order.
     */
    public static ResponseObject getMenuCategoryList(String resto_id) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getMenuCategoryList");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);

            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            Log.e("cat response",jObject+"");

            try {
                JSONArray categories = jObject.getJSONArray("categoryList");

                for (int i = 0; i < categories.length(); i++) {
                    JSONObject obj2 = categories.getJSONObject(i);
                    MenuCategory orders = new MenuCategory();
                    orders.fromJson(obj2);
                    response.getObjectList().add(orders);
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Fetches the dishes of one category as Food objects built from "menulist". The category id
     * goes out under the key cat_id.
     */
    public static ResponseObject getMenuList(String resto_id, String category_id) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getMenuList");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            obj.put("cat_id", category_id);

            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("subparams", mainJsonStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            Log.e("subparamsresponse",jObject+"");
            response.fromJson(jObject);

            try {
                JSONArray menus = jObject.getJSONArray("menulist");

                for (int i = 0; i < menus.length(); i++) {
                    JSONObject obj2 = menus.getJSONObject(i);
                    Food orders = new Food();
                    orders.fromJson(obj2);
                    response.getObjectList().add(orders);
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Fetches ingredients for one category and size and gathers every entry of "menulist" into the
     * ingredient list of a single new Food. That Food becomes the response object and carries no
     * other fields from the reply.
     */
    public static ResponseObject getMenuHalfList(String resto_id, String category_id,String sizeId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getHalfMenuList");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            obj.put("cat_id", category_id);
            obj.put("size_id", sizeId);

            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("menuput params", obj.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            Log.e("MenuHalfList params",jObject+"");
            Food food = new Food();
            try {
                // optJSONArray gives null when "menulist" is absent. The length call then throws,
                // the inner catch logs it, and setObject is never reached, so callers find no
                // object.
                JSONArray ingredientArray = jObject.optJSONArray("menulist");
                for (int i = 0; i < ingredientArray.length(); i++) {
                    JSONObject ingredientObj = ingredientArray.getJSONObject(i);
                    Ingredient ingredient = new Ingredient();
                    ingredient.fromJson(ingredientObj);
                    food.getIngredients().add(ingredient);
                }
                // The Food is set only after every entry has been parsed, so a failure partway
                // leaves no object rather than a partial one.
                response.setObject(food);

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }


        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }
    /**
     * Calls the same deal-details endpoint with the same body as getDealFixedList, but parses
     * differently. The whole reply goes into one Food through fromJson(obj, 1, 1), which is added
     * as the only entry of the object list.
     */
    public static ResponseObject getHalfList(String resto_id, String menuId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getDealDetails");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            obj.put("menu_id", menuId);

            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("dealput", obj.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            Log.e("dealresponse", jObject + "");
            response.fromJson(jObject);
            Food food = new Food();
            food.fromJson(jObject, 1, 1);
            // If Food.fromJson throws, the outer catch skips this add, so the list stays empty
            // while the status remains set.
            response.getObjectList().add(food);


        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }
    /**
     * Fetches extra ingredients for a menu item and ingredient type. The reply nests groups under
     * menulist.ingredient_list, each with its own "ingredients" array. All group members are
     * flattened in order into one Food's ingredient list; groups of two and three items give a
     * Food with five ingredients.
     */
    public static ResponseObject getMenuIngredientList(String resto_id, String menuId ,String ingtype) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getExtraIngredient");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            obj.put("menu_id", menuId);
            obj.put("ing_type", ingtype);

            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("single_fixed_put", mainJsonStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            Log.e("single_fixed_res", jObject+"");

            // This lookup sits outside the inner try. If "menulist" or "ingredient_list" is
            // missing, the outer catch prints the error and no object is set.
            JSONArray ingredientArray = jObject.getJSONObject("menulist").getJSONArray("ingredient_list");
            Food food = new Food();
            try {

                    for (int i = 0; i < ingredientArray.length(); i++) {
                        JSONObject obj1 = ingredientArray.getJSONObject(i);
                        String itemtitle = obj1.optString("pizza_name");
                        Ingredient ingredient = new Ingredient();
                        ingredient.fromJson(obj1);
                        JSONArray ingredientArray1 = obj1.getJSONArray("ingredients");

                        // Only the nested entries reach the Food. Each group object is read solely
                        // to reach its "ingredients" array.
                        for (int j = 0; j < ingredientArray1.length(); j++) {
                            JSONObject ingredientObj = ingredientArray1.getJSONObject(j);
                            Ingredient ingredient1 = new Ingredient();
                            ingredient1.fromJson(ingredientObj);

                            food.getIngredients().add(ingredient1);
                        }
                        // setObject repeats after each group with the same Food, so the response
                        // holds it once the first group is done. If a later group fails, the
                        // object keeps the ingredients added so far. With an empty ingredient_list
                        // no object is set.
                        response.setObject(food);
                    }


                }

             catch (Exception e) {

            }

        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Lists the Food items offered for half-and-half selection in a category and size, one per
     * "menulist" entry. Compare getMenuHalfList, which collects ingredients into one Food instead.
     */
    public static ResponseObject getHalfMenuList(String resto_id, String category_id,String sizeId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getHalfnHalfPizzaList");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            obj.put("cat_id", category_id);
            obj.put("size_id", sizeId);

            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("menuput params", obj.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            Log.e("MenuHalfList params",jObject+"");

            try {
                JSONArray menus = jObject.getJSONArray("menulist");

                for (int i = 0; i < menus.length(); i++) {
                    JSONObject obj2 = menus.getJSONObject(i);
                    Food orders = new Food();
                    orders.fromJson(obj2);
                    response.getObjectList().add(orders);
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Lists size and price options for a category. Each "menupricelist" entry becomes a
     * FoodSizePrice in the object list.
     */
    public static ResponseObject getHalfSizeList(String resto_id, String category_id) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getHalfSizeList");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            obj.put("cat_id", category_id);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("params", obj.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            Log.e("paramsresponse",jObject+"");

            try {
                JSONArray prices = jObject.getJSONArray("menupricelist");

                for (int i = 0; i < prices.length(); i++) {
                    JSONObject obj2 = prices.getJSONObject(i);
                    FoodSizePrice orders = new FoodSizePrice();
                    orders.fromJson(obj2);
                    response.getObjectList().add(orders);
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Reads the same "menupricelist" key as getHalfSizeList, but for one menu item identified by
     * menu_id. Both therefore return lists of FoodSizePrice built by the same fromJson.
     */
    public static ResponseObject getMenuSizePriceList(String resto_id, String menu_id) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getMenuPriceList");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            obj.put("menu_id", menu_id);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("params", obj.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            Log.e("paramsresponse",jObject+"");

            try {
                JSONArray prices = jObject.getJSONArray("menupricelist");

                for (int i = 0; i < prices.length(); i++) {
                    JSONObject obj2 = prices.getJSONObject(i);
                    FoodSizePrice orders = new FoodSizePrice();
                    orders.fromJson(obj2);
                    response.getObjectList().add(orders);
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }
    /**
     * Lists the items of a deal as PizzaFood objects from "menulist". It sends the same body to
     * the same endpoint as getHalfList.
     */
    public static ResponseObject getDealFixedList(String resto_id, String menuId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getDealDetails");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            obj.put("menu_id", menuId);

            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("dealput", obj.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            Log.e("dealresponse",jsonData+"");

            try {
                JSONArray menus = jObject.getJSONArray("menulist");

                for (int i = 0; i < menus.length(); i++) {
                    JSONObject obj2 = menus.getJSONObject(i);
                    PizzaFood orders = new PizzaFood();
                    orders.fromJson(obj2);
                    response.getObjectList().add(orders);
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Fetches the customer's cart. Each "CartInformation" entry is parsed with Food.fromJson(obj,
     * true), the variant every cart call here uses.
     */
    public static ResponseObject getCartItemList(String resto_id, String cust_id) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getAddedCartList");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            obj.put("cust_id", cust_id);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            Log.e("responseallcart", jObject.toString());

            try {
                // A reply without "CartInformation" leaves the list empty without any log. Callers
                // cannot tell that case from an empty array.
                if (jObject.has("CartInformation")) {
                    JSONArray cartItems = jObject.getJSONArray("CartInformation");

                    for (int i = 0; i < cartItems.length(); i++) {
                        JSONObject obj2 = cartItems.getJSONObject(i);
                        Food orders = new Food();
                        orders.fromJson(obj2,true);
                        response.getObjectList().add(orders);
                    }
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Fetches delivery locations for a restaurant. "locationList" entries become Location objects
     * via the one-argument fromJson, unlike getBOSubrubsList, which uses fromJson(obj, true).
     */
    public static ResponseObject getSuburbList(String resto_id) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getLocationList");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

            try {
                if (jObject.has("locationList")) {
                    JSONArray locations = jObject.getJSONArray("locationList");

                    for (int i = 0; i < locations.length(); i++) {
                        JSONObject obj2 = locations.getJSONObject(i);
                        Location location = new Location();
                        location.fromJson(obj2);
                        response.getObjectList().add(location);
                    }
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Removes one cart line identified by the Food's cart id. The restaurant id comes from the
     * Food rather than PrefManager. When the reply includes "CartInformation", the remaining cart
     * comes back in the object list, parsed as in getCartItemList.
     */
    public static ResponseObject removeCartItem(Food pizza, String custId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/removeAddedCartList");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", pizza.getRestoId());
            obj.put("cust_id", custId);
            obj.put("cadd_id", pizza.getCartId());
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

            try {
                if (jObject.has("CartInformation")) {
                    JSONArray cartItems = jObject.getJSONArray("CartInformation");

                    for (int i = 0; i < cartItems.length(); i++) {
                        JSONObject obj2 = cartItems.getJSONObject(i);
                        Food orders = new Food();
                        orders.fromJson(obj2,true);
                        response.getObjectList().add(orders);
                    }
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Clears the customer's cart. Like the other cart calls, it returns whatever "CartInformation"
     * the reply still carries.
     */
    public static ResponseObject removeAllCartItem(String resto_id, String custId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/removeAllRecordeFromCart");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            obj.put("cust_id", custId);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

            try {
                if (jObject.has("CartInformation")) {
                    JSONArray cartItems = jObject.getJSONArray("CartInformation");

                    for (int i = 0; i < cartItems.length(); i++) {
                        JSONObject obj2 = cartItems.getJSONObject(i);
                        Food orders = new Food();
                        orders.fromJson(obj2,true);
                        response.getObjectList().add(orders);
                    }
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Updates an existing cart line (cadd_id) with a new size, quantity and selected ingredients,
     * and returns the cart from the reply. The Food must carry a FoodSizePrice, since its size id
     * is read unconditionally before any request.
     */
    public static ResponseObject postAddToCart(Food pizza) {
        ResponseObject response = new ResponseObject();
        try {

            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/updateAddedCartList");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", pizza.getRestoId());
            obj.put("cust_id", pizza.getCustomerId());
            obj.put("menu_id", pizza.getMenuId());
            obj.put("cadd_id", pizza.getCartId());
            obj.put("size_id", pizza.getFoodSizePrice().getSizeId());
            obj.put("qty", pizza.getQuantity());

            // Only ingredients marked selected are sent, each as {ingid, ingname}. With none
            // selected, an empty array still goes out under "ingrediant_list", so the key is
            // always present. Three ingredients with only the second selected yield a one-element
            // array.
            JSONArray childArr = new JSONArray();
            for (Ingredient ingredient : pizza.getIngredients()) {
                if (ingredient.isSelected()){
                    JSONObject childObj = new JSONObject();
                    childObj.put("ingid", ingredient.getId());
                    childObj.put("ingname", ingredient.getName());
                    childArr.put(childObj);
                }

            }
            obj.put("ingrediant_list", childArr);


            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("params",obj.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

            try {
                // The updated cart is read from the same reply, so no separate getCartItemList
                // call is needed to see the result of this change.
                if (jObject.has("CartInformation")) {
                    JSONArray cartItems = jObject.getJSONArray("CartInformation");

                    for (int i = 0; i < cartItems.length(); i++) {
                        JSONObject obj2 = cartItems.getJSONObject(i);
                        Food orders = new Food();
                        orders.fromJson(obj2,true);
                        response.getObjectList().add(orders);
                    }
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }
    /**
     * Confirms a payment for the logged-in customer, combining the token from Payment with order
     * details from its PaymentDetail. It returns a Payment built from the reply's
     * "transactionDetails" object.
     */
    public static ResponseObject paymentGateway(Payment payment) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/paymentConformation");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", PrefManager.getRestroId());
            obj.put("cust_id", PrefManager.getCustUserInfo().getUserId());
            obj.put("paymode", payment.getPaymentDetail().getPayMode());
            obj.put("tokenId", payment.getToken());
            // The dollar sign is stripped so the server receives a bare number: "$12.50" becomes
            // "12.50". replace is called on the net amount, promo discount and surcharge, so any
            // of them being null throws here and the request is never sent.
            obj.put("amount", payment.getPaymentDetail().getNetAmount().replace("$", ""));
            obj.put("isusedloylty", payment.getPaymentDetail().getIsUsedLoylity());
            obj.put("loyltypointamount", payment.getPaymentDetail().getLoyalityPoint());
            obj.put("deliveryOption", payment.getPaymentDetail().getDeliveryOption());
            obj.put("deliveryTime", payment.getPaymentDetail().getDeliveryTime());
            obj.put("locationId", payment.getPaymentDetail().getLocationId());
            obj.put("promotionalcode", payment.getPaymentDetail().getPromoCode());
            obj.put("promoDiscount", payment.getPaymentDetail().getPromoDiscount().replace("$", ""));
            obj.put("subcharge", payment.getPaymentDetail().getSubcharge().replace("$", ""));
            obj.put("deliveryaddid", payment.getPaymentDetail().getAddressId());
            obj.put("comment", payment.getPaymentDetail().getComment());
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            Log.e("paymentcard_log",jObject+"");
            response.fromJson(jObject);
            Payment payment1 = new Payment();
            // getJSONObject throws if "transactionDetails" is missing, which skips setObject. The
            // status and base fields set above remain.
            payment1.fromJson(jObject.getJSONObject("transactionDetails"),true);
            response.setObject(payment1);
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Queries the delivery time of an order for the restaurant stored in PrefManager. Nothing
     * beyond ResponseObject.fromJson is read from the reply.
     */
    public static ResponseObject getOrderDeliveryTime(String orderId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/orderDeliveryTime");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", PrefManager.getRestroId());
            obj.put("order_id", orderId);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("Pay: ", mainJsonStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Lists the restaurant's branches as BranchInfo objects from "branchInfo".
     */
    public static ResponseObject getBranchs(String resto_id) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getBranchInfo");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

            try {
                JSONArray branches = jObject.getJSONArray("branchInfo");

                for (int i = 0; i < branches.length(); i++) {
                    JSONObject obj2 = branches.getJSONObject(i);
                    BranchInfo orders = new BranchInfo();
                    orders.fromJson(obj2);
                    response.getObjectList().add(orders);
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Lists the customer's saved delivery addresses, one CAddress per "shipingAddress" entry.
     */
    public static ResponseObject getShipingAddress(String resto_id, String cust_id) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getShippingDetils");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", resto_id);
            obj.put("cust_id", cust_id);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

            try {
                JSONArray addresses = jObject.getJSONArray("shipingAddress");

                for (int i = 0; i < addresses.length(); i++) {
                    JSONObject obj2 = addresses.getJSONObject(i);
                    CAddress orders = new CAddress();
                    orders.fromJson(obj2);
                    response.getObjectList().add(orders);
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Saves a delivery address. Every field, including the restaurant and customer ids, comes from
     * the CAddress; its mobile goes out as phone and its phone as landlinenum.
     */
    public static ResponseObject postShhipingAddress(CAddress addrs) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/addShippingDetils");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", addrs.getRestoId());
            obj.put("cust_id", addrs.getCustId());
            obj.put("cust_name", addrs.getFirstName());
            obj.put("houseno", addrs.getHouseNo());
            obj.put("streetname", addrs.getStreet());
            obj.put("suburbname", addrs.getSuburb());
            obj.put("state", addrs.getState());
            obj.put("postcode", addrs.getPin());
            obj.put("phone", addrs.getMobile());
            obj.put("landlinenum", addrs.getPhone());
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Fetches delivery options as one Trading object taken from the "deliveryOption" object.
     */
    public static ResponseObject getTradingDetails(String restroId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/listOfDeliveryOption");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", restroId);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

            // There is no inner try here. A missing "deliveryOption" reaches the outer catch and
            // leaves the response without an object.
            JSONObject obj1 = jObject.getJSONObject("deliveryOption");

            Trading trading = new Trading();
            trading.fromJson(obj1);
            response.setObject(trading);

        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Fetches weekly opening hours into a Trading object from "tradingHours". The server's
     * "currentDate" string is also carried in the response's date field.
     */
    public static ResponseObject getTradingCloseHours(String restroId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getWeekDayOpenCloseHours");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", restroId);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            // The date is set before the hours are parsed, so it survives a reply where
            // "tradingHours" is missing.
            response.setDate(jObject.optString("currentDate"));

            JSONObject obj1 = jObject.getJSONObject("tradingHours");
            Trading trading = new Trading();
            trading.fromJson(obj1);
            response.setObject(trading);
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Requests a one-time code for a mobile number at a restaurant. The body carries only resto_id
     * and mobile.
     */
    public static ResponseObject sendOtp(String restroId, String custId, String mobile) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/resendOTP");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", restroId);
            obj.put("mobile", mobile);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Submits the entered code together with the restaurant, customer and mobile. The outcome is
     * whatever ResponseObject.fromJson reads from the reply.
     */
    public static ResponseObject veifyOtp(String restroId, String custId, String mobile, String otp) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/verifyOTP");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", restroId);
            obj.put("cust_id", custId);
            obj.put("mobile", mobile);
            obj.put("OTP", otp);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Checks a chosen weekday id and hours id with the server. The answer is the "response" string
     * inside "tradingHours", kept in the response's flag string.
     */
    public static ResponseObject veifyTradingHour(String restroId, String weekDayId, String weekHoursId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/VerifyTradingHours");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", restroId);
            obj.put("weekdayid", weekDayId);
            obj.put("weekhoursid", weekHoursId);

            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            JSONObject obj1 = jObject.getJSONObject("tradingHours");
            // optString tolerates a missing "response" key, but getJSONObject above throws when
            // "tradingHours" itself is missing, and then the flag is left unset.
            response.setFlagStr(obj1.optString("response"));
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Fetches promotional messages. Each "offers" entry becomes a FlashMsg in the object list.
     */
    public static ResponseObject getFlashSellMsg(String restroId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getPromotionofferMessage");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", restroId);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

            try {
                JSONArray offers = jObject.getJSONArray("offers");

                for (int i = 0; i < offers.length(); i++) {
                    JSONObject obj2 = offers.getJSONObject(i);
                    FlashMsg orders = new FlashMsg();
                    orders.fromJson(obj2);
                    response.getObjectList().add(orders);
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Submits a table reservation from a CustReservation. The date and time go out under the keys
     * deliverydate and deliverytime.
     */
    public static ResponseObject postReservationDetails(CustReservation custReservation) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/WebCustomer/reversavtion");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", custReservation.getRestoId());
            obj.put("name", custReservation.getName());
            obj.put("noofguest", custReservation.getNoofguest());
            obj.put("deliverydate", custReservation.getDate());
            obj.put("deliverytime", custReservation.getTime());
            obj.put("emailid", custReservation.getEmail());
            obj.put("phone", custReservation.getMobile());
            obj.put("message", custReservation.getMessage());
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("reservation log",obj.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

        } catch (Exception we) {
            we.printStackTrace();
        }
        return response;
    }

    /**
     * Sends the same eight reservation fields as postReservationDetails, to a mail endpoint under
     * a different service path.
     */
    public static ResponseObject postMailReservationDetails(CustReservation custReservation) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/Pages/SendMailReservationRestaurant");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", custReservation.getRestoId());
            obj.put("name", custReservation.getName());
            obj.put("noofguest", custReservation.getNoofguest());
            obj.put("deliverydate", custReservation.getDate());
            obj.put("deliverytime", custReservation.getTime());
            obj.put("emailid", custReservation.getEmail());
            obj.put("phone", custReservation.getMobile());
            obj.put("message", custReservation.getMessage());
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("catering log",obj.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

        } catch (Exception we) {
            we.printStackTrace();
        }
        return response;
    }

    /**
     * Same shape as postMailReservationDetails, but adds the occasion name under occasionname and
     * posts to the catering mail endpoint.
     */
    public static ResponseObject postCateringDetails(CustReservation custReservation) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/Pages/SendMailCateringRestaurant");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", custReservation.getRestoId());
            obj.put("name", custReservation.getName());
            obj.put("noofguest", custReservation.getNoofguest());
            obj.put("occasionname", custReservation.getOccassion());
            obj.put("deliverydate", custReservation.getDate());
            obj.put("deliverytime", custReservation.getTime());
            obj.put("emailid", custReservation.getEmail());
            obj.put("phone", custReservation.getMobile());
            obj.put("message", custReservation.getMessage());
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("catering log",obj.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

        } catch (Exception we) {
            we.printStackTrace();
        }
        return response;
    }

    /**
     * Fetches the restaurant's full item list. Every "ingrediant_list" entry goes into the
     * ingredient list of one new Food, which is set as the response object.
     */
    public static ResponseObject getFoodIngredientList(String restoId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/allitemslist");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", restoId);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            Log.e("res",jsonData);
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            Food food =new Food();
            // There is no inner try. If the key is absent, optJSONArray yields null, the length
            // call throws, and the outer catch leaves the response without an object.
            JSONArray ingredientArray = jObject.optJSONArray("ingrediant_list");
            for (int i = 0; i < ingredientArray.length(); i++) {
                JSONObject ingredientObj = ingredientArray.getJSONObject(i);
                Ingredient ingredient = new Ingredient();
                ingredient.fromJson(ingredientObj);
                food.getIngredients().add(ingredient);
            }
            response.setObject(food);

        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }
    /**
     * Overload that fetches the description of one menu item. The reply's "menudetails" object is
     * parsed by Food.fromJson(obj, 1) and added as the single list entry, not as the response
     * object.
     */
    public static ResponseObject getFoodIngredientList(String restoId,String menuid) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/thalidecription");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", restoId);
            obj.put("menu_id", menuid);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            Log.e("res",jsonData);
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            // getJSONObject throws when "menudetails" is absent, so the list stays empty while the
            // status remains set.
            JSONObject jObjectMenu = jObject.getJSONObject("menudetails");
            Food food =new Food();
            food.fromJson(jObjectMenu,1);
           response.getObjectList().add(food);
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Adds a new line to the cart with category, size, price and quantity. Unlike postAddToCart,
     * it sends no cart id and reads no cart back from the reply.
     */
    public static ResponseObject addToCart(Food food) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getaddToCart");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", food.getRestoId());
            obj.put("cust_id", food.getCustomerId());
            obj.put("menu_id", food.getMenuId());
            obj.put("cat_id", food.getCategoryId());
            obj.put("size_id", food.getFoodSizePrice().getSizeId());
            // The price has its dollar sign removed ("$8.00" becomes "8.00"), so getPrice must not
            // return null. getFoodSizePrice must not either, since its size id is read just above.
            obj.put("price", food.getPrice().replace("$", ""));
            obj.put("qty", food.getQuantity());

            // Uses the same rule as postAddToCart: only selected ingredients are listed, and an
            // empty array is still sent when none are selected.
            JSONArray childArr = new JSONArray();
            for (Ingredient ingredient : food.getIngredients()) {
                if (ingredient.isSelected()){
                    JSONObject childObj = new JSONObject();
                    childObj.put("ingid", ingredient.getId());
                    childObj.put("ingname", ingredient.getName());
                    childArr.put(childObj);
                }

            }
            obj.put("ingrediant_list", childArr);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("addcartput",mainJsonStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Asks the server to summarise the order for the chosen loyalty use, delivery option, location
     * and promo code. The result is a PaymentDetail built from the reply's "OrderSummary" object.
     */
    public static ResponseObject getPaymentDetailsInfo(PaymentDetail detail) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getSummaryOfOrder");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", detail.getRestoId());
            obj.put("cust_id", detail.getCustId());
            obj.put("isusedloylty", detail.getIsUsedLoylity());
            obj.put("deliveryOption", detail.getDeliveryOption());
            obj.put("locationId", detail.getLocationId());
            obj.put("promotionalcode", detail.getPromoCode());
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            Log.e("params",obj.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            Log.e("mera res",jsonData);
            response.fromJson(jObject);
            PaymentDetail detail1 = new PaymentDetail();
            // A missing "OrderSummary" throws here, so callers must check for a null object rather
            // than rely on the status alone.
            detail1.fromJson(jObject.getJSONObject("OrderSummary"));
            response.setObject(detail1);
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Creates or edits a menu item by menu id with title, price and description. The price is sent
     * as stored, without the dollar-sign removal that addToCart applies.
     */
    public static ResponseObject postAddMenuInfo(Food food, String userId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/CustomerService/getaddEditMenu");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", food.getRestoId());
            obj.put("user_id", userId);
            obj.put("menu_id", food.getMenuId());
            obj.put("title", food.getName());
            obj.put("price", food.getPrice());
            obj.put("description", food.getDescription());
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Creates or edits a delivery location in a zone on behalf of the business owner whose id
     * PrefManager holds.
     */
    public static ResponseObject postAddLocationInfo(Location location) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/BusinessOwner/getaddEditLocation");
            // This console line already reads the owner's user id, so a missing owner fails here,
            // before the body is built or any request is sent.
            System.out.println("location-"+location.getRestoId()+" "+ location.getZoneid() +" "+PrefManager.getBOUserInfo().getUserId() +" "+ location.getLocation_name());
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("resto_id", location.getRestoId());
            obj.put("user_id", PrefManager.getBOUserInfo().getUserId());
            obj.put("zone_id", location.getZoneid());
            obj.put("location_id", location.getLocation_id());
            obj.put("name", location.getLocation_name());
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();

            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    //     Business Owner Request
    public static ResponseObject boLoginRequest(String userName, String pass) {
        // Logs a business owner in with username and password for the restaurant stored in
        // PrefManager. The whole reply is read into a UserInfo with the one-argument fromJson and
        // set as the response object.
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/BusinessOwner/businessOwnLogin");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            System.out.println("resto_id=="+PrefManager.getRestroId());
            obj.put("resto_id", PrefManager.getRestroId());
            obj.put("username", userName);
            obj.put("password", pass);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();
            conn = (HttpURLConnection) url.openConnection();

            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            UserInfo info = new UserInfo();
            // The UserInfo is parsed from the top-level reply, the same object fromJson just read,
            // so login fields and status fields share one level.
            info.fromJson(jObject);
            response.setObject(info);

        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }


    /**
     * Fetches the logged-in owner's profile by the ids in PrefManager and parses the whole reply
     * with UserInfo.fromJson(obj, true).
     */
    public static ResponseObject boprofiledetails() {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/BusinessOwner/geProfileInfo");
            System.out.println("User_Id--"+PrefManager.getBOUserInfo().getUserId());
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", PrefManager.getRestroId());
            obj.put("user_id", PrefManager.getBOUserInfo().getUserId());
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();

            conn = (HttpURLConnection) url.openConnection();

            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            UserInfo info = new UserInfo();
            info.fromJson(jObject, true);
            response.setObject(info);
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Fetches a restaurant-wide total, sending only resto_id. The reply is parsed into a UserInfo
     * via fromJson(obj, false, true) and set as the response object.
     */
    public static ResponseObject boTotalNumberComplted() {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/BusinessOwner/getTotalNumberCompleted");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", PrefManager.getRestroId());
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();

            conn = (HttpURLConnection) url.openConnection();

            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            UserInfo info = new UserInfo();
            info.fromJson(jObject, false, true);
            response.setObject(info);

        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Lists suburbs on the business-owner side. Entries of "details" are parsed with
     * Location.fromJson(obj, true), a different variant from getSuburbList and getLocationList.
     */
    public static ResponseObject getBOSubrubsList(String restoId) {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/BusinessOwner/getSuburbsList");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", restoId);
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();

            conn = (HttpURLConnection) url.openConnection();

            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);

            try {
                JSONArray suburbs = jObject.getJSONArray("details");

                for (int i = 0; i < suburbs.length(); i++) {
                    JSONObject obj1 = suburbs.getJSONObject(i);
                    Location location = new Location();
                    location.fromJson(obj1, true);
                    response.getObjectList().add(location);
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();

        }
        return response;
    }

    /**
     * Lists the owner's locations for the restaurant in PrefManager. Entries of "details" go
     * through the one-argument Location.fromJson.
     */
    public static ResponseObject getLocationList() {
        ResponseObject response = new ResponseObject();
        try {
            HttpURLConnection conn;
            URL url = new URL("http://api.example/BusinessOwner/getLocationList");
            JSONObject mainObj = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("resto_id", PrefManager.getRestroId());
            array.put(obj);
            mainObj.put("Data", array);
            String mainJsonStr = mainObj.toString();

            conn = (HttpURLConnection) url.openConnection();

            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mainJsonStr);
            writer.flush();
            writer.close();
            os.close();
            response.setResponseCode(conn.getResponseCode());
            String jsonData = convertInputStreamToString(conn.getInputStream());
            JSONObject jObject = new JSONObject(jsonData);
            response.fromJson(jObject);
            try {
                JSONArray locations = jObject.getJSONArray("details");

                for (int i = 0; i < locations.length(); i++) {
                    JSONObject obj1 = locations.getJSONObject(i);
                    Location location = new Location();
                    location.fromJson(obj1);

                    response.getObjectList().add(location);
                }

            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        } catch (Exception we) {
            we.printStackTrace();
        }
        return response;
    }

    /**
     * Reads the whole body line by line and joins the lines with no separator, so "{\"a\":" and
     * "1}" become "{\"a\":1}". This is harmless for JSON, since line breaks only appear as
     * whitespace between tokens. Bytes are decoded with the platform default charset, UTF-8 on
     * Android.
     */
    public static String convertInputStreamToString(InputStream inputStream)
            throws IOException {
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        // The stream is closed only after the last line is read, so the caller's connection body
        // is released once the string is complete.
        inputStream.close();
        return result;

    }

}
