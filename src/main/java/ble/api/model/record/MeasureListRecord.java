/*
 * Wraps a plugin-side measurement object that exposes only an integer list.
 */
package ble.api.model.record;

import app.plugin.bridge.PluginWrapper;

import java.util.List;

public final class MeasureListRecord extends PluginWrapper {
    private MeasureListRecord(Object plugin) {
        super(plugin);
    }

    /**
     * A null plugin object gives null, so callers must check the result.
     */
    public static MeasureListRecord wrap(Object plugin) {
        return plugin == null ? null : new MeasureListRecord(plugin);
    }

    public List<Integer> getList() {
        return getIntList("getList");
    }
}
