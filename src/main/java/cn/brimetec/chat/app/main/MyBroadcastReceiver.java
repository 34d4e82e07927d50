/*
 * Handles broadcasts that carry a Moment extra. For two specific action strings, it finds the
 * current activity, treats it as a MainActivity, and asks it to export either a browse record or a
 * purchase record. `getCurrentActivity` finds that activity by reflecting into ActivityThread's
 * internal `mActivities` map and returns the first record whose `paused` flag is false.
 */
package cn.brimetec.chat.app.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.wildfirechat.remote.moment.Moment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class MyBroadcastReceiver extends BroadcastReceiver {
    /**
     * Returns null if no record is unpaused or any listed reflection step fails. When several
     * records are unpaused, the map's iteration order decides which one is returned.
     */
    public static Activity getCurrentActivity(){
        try{
            //通过反射
            Class<?> activityThreadClass  = Class.forName("android.app.ActivityThread");
            // `invoke(null)` works because `currentActivityThread` is a static method.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map)activitiesField.get(activityThread);
            for (Object binder : activities.values()){
                // Fields are looked up on each record's own runtime class rather than on a fixed
                // type.
                Class activityRecordClass = binder.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(binder)){
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity)activityField.get(binder);
                    return activity;
                }
            }
        } catch (ClassNotFoundException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e){
            e.printStackTrace();
        } catch (IllegalAccessException e){
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchFieldException e){
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        System.out.println("成功写入浏览记录");
        // The extra is read under the key "AccessFilePerimissonRequest" before the action is
        // checked; `getSerializableExtra` gives null if the extra is absent.
        Moment moment = (Moment) intent.getSerializableExtra("AccessFilePerimissonRequest");
        if("accessmanagefilepermissonsee".equals(action))
        {
            // The cast requires the activity found by reflection to be a MainActivity.
            MainActivity activity=(MainActivity)MyBroadcastReceiver.getCurrentActivity();
            try {
                activity.exportBrowseRecord(moment);
            } catch (ClassNotFoundException e) {
                // The checked exception from the export is rethrown unchecked, so it propagates
                // out of `onReceive`.
                throw new RuntimeException(e);
            }
        }
        // This is a separate `if`, not an `else`; since the two action strings differ, at most one
        // export runs per broadcast.
        if("accessmanagefilepermissonpurchase".equals(action))
        {
            MainActivity activity=(MainActivity)MyBroadcastReceiver.getCurrentActivity();
            try {
                activity.exportPurchaseRecord(moment);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
