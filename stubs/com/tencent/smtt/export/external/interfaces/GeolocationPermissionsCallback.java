// Stand-in for the Tencent X5 (TBS) web engine SDK, which is not served here: the answer to a
// page's location request, passed on to android.webkit's GeolocationPermissions.Callback.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
