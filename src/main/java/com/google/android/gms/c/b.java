/*
 * Abstract stub for the messenger-compat descriptor. Its static a(IBinder) returns null for null,
 * the local a when the binder carries one, and a c proxy otherwise. onTransact throws
 * NoSuchMethodError for every incoming call instead of dispatching it.
 */
package com.google.android.gms.c;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.fn;

public abstract class b extends fn implements a {
    // Returns the local implementation when present, otherwise a binder proxy
    public static a a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.iid.IMessengerCompat");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof a)) {
            return new c(binder);
        }
        return (a) queryLocalInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        throw new NoSuchMethodError();
    }
}
