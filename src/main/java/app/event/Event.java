/*
 * Defines the event value type and its six factories. Each factory picks one of three priorities
 * and either boxes an int code or leaves the code null. Every factory builds an AutoValueEvent, so
 * a null payload fails at creation time.
 */
package app.event;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Payload with an optional code and a {@link Priority}.
 */
@AutoValue
public abstract class Event<T> {

    /**
     * The int code is boxed to Integer; getCode returns null only for events made by the factories
     * that take no code.
     */
    public static <T> Event<T> ofCodeDefault(int code, T payload) {
        return new AutoValueEvent<>(code, payload, Priority.DEFAULT);
    }

    public static <T> Event<T> ofDefault(T payload) {
        return new AutoValueEvent<>(null, payload, Priority.DEFAULT);
    }


    public static <T> Event<T> ofCodeVeryLow(int code, T payload) {
        return new AutoValueEvent<>(code, payload, Priority.VERY_LOW);
    }

    public static <T> Event<T> ofVeryLow(T payload) {
        return new AutoValueEvent<>(null, payload, Priority.VERY_LOW);
    }


    public static <T> Event<T> ofCodeHighest(int code, T payload) {
        return new AutoValueEvent<>(code, payload, Priority.HIGHEST);
    }

    public static <T> Event<T> ofHighest(T payload) {
        return new AutoValueEvent<>(null, payload, Priority.HIGHEST);
    }


    @Nullable
    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract Priority getPriority();

}
