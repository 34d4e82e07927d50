/*
 * Fixed build settings: the build type, the library package name and a logging switch.
 */
package ble.api;

public final class BleConfig {
    public static final String BUILD_TYPE = "debug";
    public static final String LIB_PACKAGE = "com.example.bleapi";
    public static final boolean LOG_ENABLED = true;
}
