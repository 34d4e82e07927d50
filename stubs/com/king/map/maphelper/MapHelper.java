// Stand-in for MapHelper (com.github.jenly1314:maphelper), served only as a Kotlin AAR that this
// build does not take: it opens the AMap, Baidu or Tencent map app at a point through the apps'
// URI schemes. Only the three calls the code makes. When the app is missing, isMarket opens its
// store page instead; without it (and always for Tencent) nothing is started.
package com.king.map.maphelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class MapHelper {
    public static final String AMAP_PACKAGE = "com.autonavi.minimap";
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    public static final String TENCENT_MAP_PACKAGE = "com.tencent.map";

    private MapHelper() {
    }

    /**
     * A route to (lat, lng), or the point on the map; isWGS84 false means GCJ-02 coordinates.
     */
    public static void gotoAMap(Context context, double lat, double lng, boolean isWGS84, String source, boolean isRoute, boolean isMarket) {
        String dev = "&dev=" + (isWGS84 ? 1 : 0);
        String uri = isRoute
                ? "amapuri://route/plan/?sourceApplication=" + Uri.encode(source) + "&dlat=" + lat + "&dlon=" + lng + dev + "&t=0"
                : "androidamap://viewMap?sourceApplication=" + Uri.encode(source) + "&lat=" + lat + "&lon=" + lng + dev;
        start(context, AMAP_PACKAGE, uri, isMarket);
    }

    /**
     * A driving route to (lat, lng), or a marker there; coordType names the coordinates' system.
     */
    public static void gotoBaiduMap(Context context, double lat, double lng, String coordType, String source, boolean isRoute, boolean isMarket) {
        String tail = "&coord_type=" + Uri.encode(coordType) + "&src=" + Uri.encode(source);
        String uri = isRoute
                ? "baidumap://map/direction?destination=latlng:" + lat + "," + lng + "&mode=driving" + tail
                : "baidumap://map/marker?location=" + lat + "," + lng + "&title=" + tail;
        start(context, BAIDU_MAP_PACKAGE, uri, isMarket);
    }

    /**
     * A driving route to (lat, lng); referer is the caller's key with the map service.
     */
    public static void gotoTencentMap(Context context, double lat, double lng, String referer) {
        start(context, TENCENT_MAP_PACKAGE, "qqmap://map/routeplan?type=drive&tocoord=" + lat + "," + lng
                + "&referer=" + Uri.encode(referer), false);
    }

    private static void start(Context context, String packageName, String uri, boolean isMarket) {
        Intent intent;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            if (!isMarket) {
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
