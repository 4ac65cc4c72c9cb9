// Stand-in for the Firebase analytics SDK (a host: events go to its servers). It records the name
// of every event it is given, in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Names of the events logged so far. */
    public List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public void logEvent(String name, Bundle params) {
        events.add(name);
    }
}
