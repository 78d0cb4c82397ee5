/*
 * Checks the JSON that JSResult builds: an outer status whose code is 0, and a result object
 * holding the given code and message. The result gains a data object only when at least one
 * argument was added.
 */
package com.fenvolin.payment.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSResultTest {

    @Test
    public void withoutArgumentsHasNoData() throws Exception {
        JSONObject json = new JSResult("1", "fail").toJSONObject();
        assertEquals(0, json.getJSONObject("status").getInt("code"));
        JSONObject result = json.getJSONObject("result");
        assertEquals("1", result.getString("code"));
        assertEquals("fail", result.getString("message"));
        assertFalse(result.has("data"));
    }

    @Test
    public void argumentsGoUnderData() throws Exception {
        JSResult jsResult = new JSResult();
        jsResult.setResultStatus("0", "ok");
        jsResult.addArgument("brand", "x");
        // An empty key and a null value are both dropped. That leaves data with the single brand
        // entry, which the length check proves.
        jsResult.addArgument("", "dropped");
        jsResult.addArgument("nothing", null);
        JSONObject data = jsResult.toJSONObject().getJSONObject("result").getJSONObject("data");
        assertEquals("x", data.getString("brand"));
        assertEquals(1, data.length());
    }
}
