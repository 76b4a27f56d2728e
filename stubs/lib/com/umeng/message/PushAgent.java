// Stand-in for Umeng push's PushAgent (com.umeng.message). There is no push service here: the agent
// keeps the app's notification click handler, and clickNotification hands it a message as a tap on a
// delivered notification would.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        // A new application (each Robolectric test has its own) gets a new agent, as a new process would.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * Nothing to register with: there is no push service.
     */
    public void enable() {
    }

    public void onAppStart() {
    }

    /**
     * The user taps the notification of a delivered message: the registered click handler gets it
     * (dealWithCustomAction when msg.custom is set, else launchApp).
     */
    public void clickNotification(UMessage msg) {
        clickHandler.handleMessage(context, msg);
    }
}
