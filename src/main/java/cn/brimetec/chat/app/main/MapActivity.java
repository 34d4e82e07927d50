/*
 * Shows a screen with three buttons, each handing the same static latitude and longitude pair to a
 * different MapHelper method that targets one map app. No data flows between the handlers; each
 * click reads the two static fields at that moment.
 */
package cn.brimetec.chat.app.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.yuntongyl.chat.ntt.R;

import com.king.map.maphelper.MapHelper;

public class MapActivity extends Activity {
    /**
     * Static, so every instance shares these values, and a handler uses whatever they hold when it
     * is clicked.
     */
    static double longitude = 114.0295;
    static double latitude = 22.609875;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);
        Button gotoAMapButton = (Button) findViewById(R.id.gotoAMap);
        Button gotoBaiduMapButton = (Button) findViewById(R.id.gotoBaiduMap);
        Button gotoTencentMapButton = (Button) findViewById(R.id.gotoTencentMap);

        gotoAMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs at error level under the tag "onResponse", printing longitude first and
                // then latitude.
                Log.e("onResponse", String.valueOf(longitude));
                Log.e("onResponse", String.valueOf(latitude));
                MapHelper.gotoAMap(MapActivity.this, latitude, longitude, false, "amap",true,true);
            }
        });

        gotoBaiduMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the coordinate-type string "gcj02" along with the same latitude and
                // longitude order as the other two buttons.
                MapHelper.gotoBaiduMap(MapActivity.this, latitude, longitude, "gcj02", "amap",true,true);
            }
        });

        gotoTencentMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapHelper.gotoTencentMap(MapActivity.this, latitude, longitude, "AppKey");
            }
        });


    }
}
