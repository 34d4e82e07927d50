package app.core.transfer;

/**
 * A firmware version string as the number the band compares: its digits in order, so "V1.0.2"
 * gives 102; 0 when it has none.
 */
public final class VersionParser {
    private VersionParser() {
    }

    public static int parse(String version) {
        int value = 0;
        if (version != null) {
            for (char c : version.toCharArray()) {
                if (c >= '0' && c <= '9') {
                    value = value * 10 + (c - '0');
                }
            }
        }
        return value;
    }
}
