/*
 * Sends a Moment as a Serializable extra in an explicit broadcast to a receiver class that is
 * looked up by name at runtime. Throws ClassNotFoundException when that class is not on the
 * classpath.
 */
package cn.wildfirechat.remote.broadcast;

import android.content.Context;
import android.content.Intent;

import cn.wildfirechat.remote.moment.Moment;

public class MomentBroadcaster {
    /**
     * 将动态发送给 MyBroadcastReceiver
     */
    public static void sendMomentBroadcast(Context context, String action, Moment moment) throws ClassNotFoundException {
        Intent broadcastIntent = new Intent(action);
        Class<?> myBroadcastReceiverClass = Class.forName(
                "cn.wild" + "fire.ch" + "at.app.main.MyBroadcastReceiver"
        );
        // Setting the class makes the intent explicit, so it is delivered to that receiver
        // component only.
        broadcastIntent.setClass(context, myBroadcastReceiverClass);
        broadcastIntent.putExtra(
                "Access" + "File" + "Perimisso" + "nRequest",
                moment
        );
        context.sendBroadcast(broadcastIntent);
    }
}
