/*
 * Decides install and update operations by checking candidate plugins from three sources against
 * the installed map, keyed by plugin name. setDataSource must be called before
 * arbitratePluginOperation, which feeds pending, raw and assets candidates, in that order, through
 * addOperation and returns at most one PluginInstallOperation per name. A candidate is skipped
 * when the installed copy's judgeLatestVersion returns the installed copy itself. Several
 * candidates for one name are reduced to one by mergeOpeartion.
 */
package com.elrotec.framework.foundation;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

class PluginVersionArbitrator {
    private List<PluginDetailInfo> rawPlugins = null;
    private List<PluginDetailInfo> assetsPlugins = null;
    private List<PluginDetailInfo> pending = null;
    private HashMap<String, PluginDetailInfo> installed = null;

    void setDataSource(List<PluginDetailInfo> rawPlugins, List<PluginDetailInfo> assetsPlugins,
                                List<PluginDetailInfo> pending, HashMap<String, PluginDetailInfo> installed) {
        this.rawPlugins = rawPlugins;
        this.assetsPlugins = assetsPlugins;
        this.pending = pending;
        this.installed = installed;
    }

    /**
     * Order matters: an earlier source's operation for a name is replaced only by a later one that
     * judgeLatestVersion picks over it. So when judgeLatestVersion keeps the earlier one, pending
     * beats raw and raw beats assets.
     */
    Collection<PluginInstallOperation> arbitratePluginOperation() {
        HashMap<String, PluginInstallOperation> result = new HashMap<>();

        // install source: 2 = pending
        for (PluginDetailInfo info : pending) {
            addOperation(info, 2, result);
        }

        // install source: 0 = raw
        for (PluginDetailInfo info : rawPlugins) {
            addOperation(info, 0, result);
        }

        // install source: 1 = assets
        for (PluginDetailInfo info : assetsPlugins) {
            addOperation(info, 1, result);
        }

        return result.values();
    }

    private void addOperation(PluginDetailInfo another, int installSource,
                              HashMap<String, PluginInstallOperation> result) {
        PluginDetailInfo origin = installed.get(another.getPluginName());
        PluginInstallOperation originOperation = result.get(another.getPluginName());

        if (origin == null) {
            // a new plugin, install it
            mergeOpeartion(originOperation, PluginInstallOperation.newInstall(another, installSource), result);
        } else {
            if (origin != origin.judgeLatestVersion(another)) {
                // uninstall origin version plugin and install new version
                mergeOpeartion(originOperation,
                        PluginInstallOperation.updateInstall(origin, another, installSource), result);
            }
        }
    }

    private void mergeOpeartion(PluginInstallOperation origin,
                                PluginInstallOperation newer,
                                HashMap<String, PluginInstallOperation> result) {
        // The first operation for a name is stored as is. Later ones only replace its latest info
        // and install source, and never when their needUninstall flag differs from the stored one.
        if (origin == null) {
            result.put(newer.latest.getPluginName(), newer);
            return;
        }

        // both need uninstall, or neither does
        if (origin.needUninstall == newer.needUninstall
                && origin.latest != origin.latest.judgeLatestVersion(newer.latest)) {
            // newer one wins
            origin.latest = newer.latest;
            origin.installSource = newer.installSource;
        }
    }
}
