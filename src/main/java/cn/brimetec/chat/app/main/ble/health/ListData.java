/*
 * Wraps a plugin object whose only value is an int list, read from its getList method. A null
 * object wraps to null.
 */
package cn.brimetec.chat.app.main.ble.health;

import java.util.List;

import app.plugin.bridge.PluginWrapper;

public final class ListData extends PluginWrapper {
    private ListData(Object impl) {
        super(impl);
    }

    public static ListData wrap(Object impl) {
        return impl == null ? null : new ListData(impl);
    }

    public List<Integer> getList() {
        return getIntList("getList");
    }
}
