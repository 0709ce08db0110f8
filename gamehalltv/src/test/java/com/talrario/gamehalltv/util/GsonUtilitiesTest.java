package com.talrario.gamehalltv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrario.gamehalltv.manager.entity.Prize;
import com.talrario.gamehalltv.manager.entity.SignItem;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The sign-in and lottery replies, read into the maps that the sign-in dialog casts. */
public class GsonUtilitiesTest {

    @Test
    @SuppressWarnings("unchecked")
    public void signInReplyGivesSignItemsAndLotteryReplyAPrizeOrText() {
        Map<String, Object> sign = GsonUtilities.getJsonMap("{\"resultData\":{\"signStatus\":\"1\","
                + "\"daysAndBonuseList\":[{\"signDays\":\"1\",\"status\":\"1\"},{\"signDays\":\"2\",\"status\":\"0\"}]}}");
        HashMap<String, Object> resultData = (HashMap<String, Object>) sign.get("resultData");
        assertEquals("1", resultData.get("signStatus"));
        List<SignItem> days = (List<SignItem>) resultData.get("daysAndBonuseList");
        assertEquals("0", days.get(1).getStatus());

        HashMap<String, Object> won = (HashMap<String, Object>) GsonUtilities.getJsonMap(
                "{\"resultData\":{\"returnCode\":\"1100020000\",\"prize\":{\"name\":\"Pad\",\"type\":3}}}").get("resultData");
        assertEquals(3, ((Prize) won.get("prize")).getType());
        HashMap<String, Object> lost = (HashMap<String, Object>) GsonUtilities.getJsonMap(
                "{\"resultData\":{\"prize\":\"none\"}}").get("resultData");
        assertTrue(lost.get("prize") instanceof String);

        assertNull(GsonUtilities.getJsonMap(null));
    }
}
