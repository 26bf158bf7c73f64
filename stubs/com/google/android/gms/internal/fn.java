package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Play services' binder base: the local side of an interface is its own binder.
 */
public class fn extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
