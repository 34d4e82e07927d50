package app.core.feature.ble.metric;

import java.util.List;

/**
 * A firmware version from the firmware server, with its items.
 */
public class VersionMetric {
    private final Integer version;
    private final List<Item> items;

    public VersionMetric(Integer version, List<Item> items) {
        this.version = version;
        this.items = items;
    }

    public Integer getVersion() {
        return version;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * One item: a number and two texts, whose meaning depends on the reply it came from.
     */
    public static class Item {
        private final Integer number;
        private final String name;
        private final String value;

        public Item(Integer number, String name, String value) {
            this.number = number;
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }
    }
}
