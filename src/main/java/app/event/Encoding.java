/*
 * Wraps one non-null name so that encodings compare, hash and print by that name alone; the
 * private constructor leaves of as the only way to build one.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Named encoding passed to {@link TransportFactory} when creating an {@link EventSender}.
 */
public final class Encoding {
    private final String name;

    private Encoding(@NonNull String name) {
        // A null name fails here with a NullPointerException, so equals and hashCode can use name
        // directly.
        this.name = Objects.requireNonNull(name, "name is null");
    }

    public static Encoding of(@NonNull String name) {
        return new Encoding(name);
    }


    public String getName() {
        return name;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        Encoding other = (Encoding) obj;
        return this.name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // XOR-ing a constant keeps equal names on equal hashes, which matches equals.
        return (1000003) ^ name.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "Encoding{" +
                "name=\"" + name + "\"" +
                "}";
    }
}
