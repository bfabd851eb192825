package com.ixvoto.eventapp.CustomUtils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app's one bus for activity results: MainActivity posts them, and the fragment that started
 * the activity receives them while it is registered.
 */
public class ActivityResultBus extends Bus {
    private static ActivityResultBus instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ActivityResultBus getInstance() {
        if (instance == null) {
            instance = new ActivityResultBus();
        }
        return instance;
    }

    /**
     * Delivers the event on the main thread's next turn: onActivityResult runs before the
     * activity resumes, and so before its fragments register again.
     */
    public void postQueue(final Object event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                post(event);
            }
        });
    }
}
