package app.health.device.sdk.metric;

/**
 * Reply data a callback listener receives. Its fields come with the reply decoding.
 */
public class MediaInfo {
}
