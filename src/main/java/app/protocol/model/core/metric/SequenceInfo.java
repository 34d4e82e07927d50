/*
 * A plain holder for a sequence. Type wraps the raw type code, and each Item pairs a Kind, which
 * supplies a shared base, with its own offset. The byte for an item is base plus offset. Nothing
 * here checks that count agrees with the size of items.
 */
package app.protocol.model.core.metric;

import java.util.List;

/**
 * 序列: 类型码, 数量与条目; 每个条目写为 种类基值 + 偏移 一个字节.
 */
public class SequenceInfo {
    private Type type;
    /**
     * Stored as given and kept apart from items.size().
     */
    private int count;
    private List<Item> items;

    public SequenceInfo(Type type, int count, List<Item> items) {
        this.type = type;
        this.count = count;
        this.items = items;
    }

    public Type getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Type {
        /**
         * The code is kept as received and not mapped to any fixed set of values.
         */
        private int code; // 原始值

        public Type(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static class Item {
        private Kind kind;
        /**
         * Added to the kind's base. For example, base 0x10 with offset 3 gives the byte 0x13.
         */
        private int offset;

        public Item(Kind kind, int offset) {
            this.kind = kind;
            this.offset = offset;
        }

        public Kind getKind() {
            return kind;
        }

        public int getOffset() {
            return offset;
        }
    }

    public static class Kind {
        private int base;

        public Kind(int base) {
            this.base = base;
        }

        public int getBase() {
            return base;
        }
    }
}
