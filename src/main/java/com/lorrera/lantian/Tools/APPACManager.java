package com.lorrera.lantian.Tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of live activities: the last one created is the current one.
 */
public class APPACManager {

    private static APPACManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static APPACManager getAppManager() {
        if (instance == null) {
            instance = new APPACManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** Finishes every tracked instance of cls and drops it at once, so its caller is current again. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() == cls) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }
}
