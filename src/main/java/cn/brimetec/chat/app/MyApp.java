package cn.brimetec.chat.app;

import android.app.Application;

/**
 * The Application named in the manifest. Screens that are not handed a Context reach it through
 * {@link #getInstance()}.
 */
public class MyApp extends Application {
    private static MyApp instance;

    /**
     * Null until the system has created the Application, which it does before any activity.
     */
    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
