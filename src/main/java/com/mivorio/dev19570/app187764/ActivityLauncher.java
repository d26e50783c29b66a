/*
 * Defers starting an activity: the constructor keeps a context and an intent, and each call to
 * run() passes that intent to the context's startActivity.
 */
package com.mivorio.dev19570.app187764;

import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher implements Runnable {

    private final Context context;
    private final Intent intent;

    public ActivityLauncher(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        context.startActivity(intent);
    }
}
