package com.talrario.gamehalltv.manager.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.util.GsonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gateway's answers reach the screens through these beans, parsed as NetManager parses them. */
@RunWith(RobolectricTestRunner.class)
public class GatewayEntityParseTest {

    @Test
    public void mouldListParsedByNetManagerFillsNestedBeans() {
        String json = "{\"success\":true,\"resultData\":{\"modelList\":[{\"catalogName\":\"Hot\","
                + "\"vedioList\":[{\"id\":\"v1\",\"movieName\":\"Trailer\",\"isMember\":1},"
                + "{\"id\":\"v2\",\"movieName\":\"Free\",\"isMember\":0}],"
                + "\"postModelList\":[{\"contentId\":\"g1\",\"contentName\":\"Game\",\"isMember\":1,"
                + "\"gameTagNewList\":[{\"tagName\":\"Pad\",\"tagPicUrl\":\"http://127.0.0.1/t.png\"}]}]}]}}";

        GenericMould mould = NetManager.parseMouldList(json, "c1").getModelList().get(0);
        assertEquals("Hot", mould.getCatalogName());
        assertTrue(mould.getVedioList().get(0).isMember());
        assertFalse(mould.getVedioList().get(1).isMember());
        assertEquals("Free", mould.getVedioList().get(1).getMovieName());
        MouldRecommend recommend = mould.getPostModelList().get(0);
        assertEquals("g1", recommend.getContentId());
        assertEquals("Pad", recommend.getGameTagNewList().get(0).getTagName());
    }

    @Test
    public void versionAnsweredWithoutChannelCodeMatchesTheCopySavedForItsDownload() {
        // The gateway's getVersionUp answer carries no channelCode; the silent download saves the
        // version it fetched, and the next check compares that copy with the new answer.
        String json = "{\"success\":true,\"resultData\":{\"version\":{\"versionCode\":\"2.0\","
                + "\"versionCodeTwo\":\"2.0\",\"versionUpUrl\":\"http://127.0.0.1/hall.apk\",\"upType\":\"0\"}}}";
        ClientVersionInfo answered = GsonUtilities.toObject(json, ClientVersionResult.class).resultData.getVersion();
        ClientVersionInfo saved = GsonUtilities.toObject(GsonUtilities.toString(answered), ClientVersionInfo.class);
        assertTrue(saved.equals(answered));
        answered.setVersionCodeTwo("3.0");
        assertFalse(saved.equals(answered));
    }
}
