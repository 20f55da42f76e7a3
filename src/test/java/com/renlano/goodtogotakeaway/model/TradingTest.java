/*
 * Builds a trading-hours JSON by hand, with the keys the service replies with, and checks the
 * per-option day tables that Trading.fromJson fills from it.
 */
package com.renlano.goodtogotakeaway.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trading's hour tables: each option's ranges keyed by day, opening and closing paired by index. */
@RunWith(RobolectricTestRunner.class)
public class TradingTest {

    @Test
    public void hourTablesKeepEachOptionsRangesPairedByDay() throws Exception {
        // Day "2" of Delivery has two ranges, listed apart with day "7" between them, so the test
        // shows that rows are grouped by day_id and keep their order.
        JSONObject hours = new JSONObject()
                .put("Delivery", new JSONArray()
                        .put(day("2", "11:00 AM", "02:00 PM"))
                        .put(day("7", "12:00 PM", "11:00 PM"))
                        .put(day("2", "05:00 PM", "10:00 PM")))
                .put("Pickup", new JSONArray()
                        .put(day("2", "10:30 AM", "09:00 PM")));
        Trading trading = (Trading) new Trading().fromJson(hours);

        // The first open hour pairs with the first close hour, giving 11:00 AM to 02:00 PM and
        // then 05:00 PM to 10:00 PM.
        assertEquals("[11:00 AM, 05:00 PM]", trading.getdDayOpenHourList().get("2").toString());
        assertEquals("[02:00 PM, 10:00 PM]", trading.getdDayCloseHourList().get("2").toString());
        assertEquals("[12:00 PM] [11:00 PM]", trading.getdDayOpenHourList().get("7") + " " + trading.getdDayCloseHourList().get("7"));
        assertEquals("[10:30 AM] [09:00 PM]", trading.getpDayOpenHourList().get("2") + " " + trading.getpDayCloseHourList().get("2"));
        // A day without hours (closed) keeps an empty list, in every table.
        assertEquals("[] [] []", trading.getpDayOpenHourList().get("7") + " " + trading.getdDayOpenHourList().get("1")
                + " " + trading.getpDayCloseHourList().get("1"));
        // The table holds seven days even though Pickup lists only day "2".
        assertEquals(7, trading.getpDayCloseHourList().size());
    }

    /**
     * Builds one row with the day_id, open_hour and close_hour keys that the parser reads.
     */
    private static JSONObject day(String id, String open, String close) throws Exception {
        return new JSONObject().put("day_id", id).put("open_hour", open).put("close_hour", close);
    }
}
