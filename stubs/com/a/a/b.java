// Stand-in for an analytics library's pause/resume hooks (obfuscated com.a.a.b): no analytics,
// both do nothing.
package com.a.a;

import android.content.Context;

public class b {

    /** Called from onPause. */
    public static void a(Context context) {
    }

    /** Called from onResume. */
    public static void b(Context context) {
    }
}
