/*
 * Wraps Android debug logging so every message the app writes goes under one shared log tag.
 */
package net.elvotro.moamma;

import android.util.Log;
import android.view.View;

public class Logger {
    private static View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    public static void log(String text) {
        Log.d("moamma_log", text);
    }

}
