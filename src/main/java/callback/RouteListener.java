/*
 * Delivers route info, a start signal, lists of ids, the satellite system (whose byte code runs
 * from 0 to 2) and the route type.
 */
package callback;

import app.health.device.sdk.metric.RouteInfo;
import app.model.type.SatelliteSystem;

import java.util.List;

public interface RouteListener {

    void onInfo(RouteInfo routeInfo);
    void onStart();
    void onIds(List<Integer> byteList);
    void onSystem(SatelliteSystem satelliteSystem);
    void onType(RouteInfo.RouteType routeType);

}
