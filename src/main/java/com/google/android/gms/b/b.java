/*
 * Binder proxy for the object-wrapper descriptor, created by a_2.a when no local a exists.
 */
package com.google.android.gms.b;

import android.os.IBinder;

import com.google.android.gms.internal.fm;

public final class b extends fm implements a {
    b(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
