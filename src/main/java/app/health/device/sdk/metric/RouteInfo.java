package app.health.device.sdk.metric;

/**
 * Reply data RouteListener receives. Its fields and route types come with the reply decoding.
 */
public class RouteInfo {

    public enum RouteType {
    }
}
