package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Plug-in file names and the choice of which version to install, which decide what the
 * framework loads.
 */
public class PluginVersionTest {

    @Test
    public void fileNamesParseOnlyInTheirFullForm() {
        PluginDetailInfo info = PluginDetailInfo.fetch("odin_plugin_game_sdk_2x10x3.apk", true);
        assertEquals("odin_plugin_game_sdk", info.getPluginName());
        assertEquals("odin_plugin_game_sdk_2x10x3", info.getRawName());
        assertEquals("2.10.3", info.toInfo().version);
        assertEquals("odin_plugin_game_sdk_2x10x3.apk", PluginDetailInfo.fetch("odin_plugin_game_sdk_2x10x3", false).getFullName());

        assertNull(PluginDetailInfo.fetch("odin_plugin_game_2x10x3", true));
        assertNull(PluginDetailInfo.fetch("odin_plugin_game_2x10.apk", true));
        assertNull(PluginDetailInfo.fetch("odin_plugin_game_2xAx3.apk", true));
        assertNull(PluginDetailInfo.fetch("plugin_game_2x10x3.apk", true));
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        PluginDetailInfo older = PluginDetailInfo.fetch("odin_plugin_game_1x9x9.apk", true);
        PluginDetailInfo newer = PluginDetailInfo.fetch("odin_plugin_game_1x10x0.apk", true);
        assertSame(newer, older.judgeLatestVersion(newer));
        assertSame(newer, newer.judgeLatestVersion(older));
        PluginDetailInfo same = PluginDetailInfo.fetch("odin_plugin_game_1x10x0.apk", true);
        assertSame(newer, newer.judgeLatestVersion(same));
    }

    @Test
    public void onlyNewerCandidatesReplaceTheInstalledPlugin() {
        HashMap<String, PluginDetailInfo> installed = new HashMap<String, PluginDetailInfo>();
        installed.put("odin_plugin_game", PluginDetailInfo.fetch("odin_plugin_game_1x2x0.apk", true));
        List<PluginDetailInfo> assets = Arrays.asList(
                PluginDetailInfo.fetch("odin_plugin_game_1x1x0", false),
                PluginDetailInfo.fetch("odin_plugin_game_1x3x0", false),
                PluginDetailInfo.fetch("odin_plugin_map_1x0x0", false));
        PluginVersionArbitrator arbitrator = new PluginVersionArbitrator();
        arbitrator.setDataSource(new ArrayList<PluginDetailInfo>(), assets,
                Collections.<PluginDetailInfo>emptyList(), installed);

        Collection<PluginInstallOperation> operations = arbitrator.arbitratePluginOperation();

        assertEquals(2, operations.size());
        for (PluginInstallOperation op : operations) {
            assertTrue(op.fromAssets());
            if (op.latest.getPluginName().equals("odin_plugin_game")) {
                assertEquals("odin_plugin_game_1x3x0", op.latest.getRawName());
                assertTrue(op.needUninstall);
            } else {
                assertEquals("odin_plugin_map_1x0x0", op.latest.getRawName());
                assertFalse(op.needUninstall);
            }
        }
    }
}
