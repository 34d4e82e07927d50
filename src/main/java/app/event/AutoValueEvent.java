/*
 * Immutable event value behind the Event factories. The constructor rejects a null payload or
 * priority but accepts a null code. equals, hashCode and toString then use all three fields, with
 * a null code treated as a value of its own.
 */
package app.event;

import androidx.annotation.Nullable;

final class AutoValueEvent<T> extends Event<T> {
    private final Integer code;
    private final T payload;
    private final Priority priority;


    AutoValueEvent(@Nullable Integer code, T payload, Priority priority) {
        this.code = code;
        // Payload and priority are checked here so that equals and hashCode can call methods on
        // them with no null test; only code needs a null branch.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Override
    @Nullable
    public Integer getCode() {
        return code;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Event is compared through its getters, not only this class, so another Event
        // subclass with the same three values counts as equal.
        if (o instanceof Event) {
            Event<?> that = (Event<?>)o;
            return (this.code == null ? that.getCode() == null : this.code.equals(that.getCode()))
                    && (this.payload.equals(that.getPayload()))
                    && (this.priority.equals(that.getPriority()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying the running value by 1000003 and XOR-ing in the
        // field's hash. A null code adds 0, so with code null h$ is still 1000003 before the
        // payload step.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (code == null) ? 0 : code.hashCode();
        h$ *= 1000003;
        h$ ^= payload.hashCode();
        h$ *= 1000003;
        h$ ^= priority.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "Event{"
                + "code=" + code + ", "
                + "payload=" + payload + ", "
                + "priority=" + priority
                + "}";
    }

}
