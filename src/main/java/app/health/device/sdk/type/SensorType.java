package app.health.device.sdk.type;

/**
 * Kind a callback listener receives. Its values come with the reply decoding.
 */
public enum SensorType {
}
