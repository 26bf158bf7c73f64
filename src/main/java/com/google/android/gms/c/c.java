/*
 * Client side of the messenger-compat descriptor, created by b.a when no local implementation
 * exists.
 */
package com.google.android.gms.c;

import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.fm;
import com.google.android.gms.internal.fo;

public final class c extends fm implements a {
    c(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.iid.IMessengerCompat");
    }

    @Override
    public final void a(Message message) throws RemoteException {
        // The Message is written by fo.a into the parcel taken from c(), and that parcel is passed
        // with code 1 to c(int, Parcel).
        Parcel parcel = c();
        fo.a(parcel, message);
        c(1, parcel);
    }
}
