package org.jetbrains.anko.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

/**
 * Replacement for the Anko intent helper that the app was written against (no registry serves it):
 * c starts the activity with the pairs as extras.
 */
public final class a {
    public static void c(Context context, Class<? extends Activity> activity, Pair<String, ?>[] extras) {
        Intent intent = new Intent(context, activity);
        for (Pair<String, ?> extra : extras) {
            intent.putExtra(extra.getFirst(), (Serializable) extra.getSecond());
        }
        context.startActivity(intent);
    }
}
