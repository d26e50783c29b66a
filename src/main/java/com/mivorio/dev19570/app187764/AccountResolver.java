/*
 * Passes an int account id from one activity to the next as an intent extra. createIntent copies
 * the caller's id into the new intent, and resolveAccountId reads it back on the opened screen, so
 * the id survives any chain of screens started through createIntent.
 */
package com.mivorio.dev19570.app187764;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Carries the account a screen was opened for from one screen to the next.
 */
public final class AccountResolver {

    static final String EXTRA_ACCOUNT_ID = "com.mivorio.dev19570.app187764.ACCOUNT_ID";

    private AccountResolver() {
    }

    /**
     * The account id the activity was started with, 0 when none was given.
     */
    public static int resolveAccountId(Activity activity) {
        Intent intent = activity.getIntent();
        return intent == null ? 0 : intent.getIntExtra(EXTRA_ACCOUNT_ID, 0);
    }

    /**
     * An intent for the given screen that keeps the account of the calling activity.
     */
    public static Intent createIntent(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // A context that is not an activity adds no extra, so the opened screen resolves 0.
        if (context instanceof Activity) {
            intent.putExtra(EXTRA_ACCOUNT_ID, resolveAccountId((Activity) context));
        }
        return intent;
    }
}
