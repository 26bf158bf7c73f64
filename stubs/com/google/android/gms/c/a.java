package com.google.android.gms.c;

import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

/**
 * Stand-in for Play services' IMessengerCompat interface.
 */
public interface a extends IInterface {
    void a(Message message) throws RemoteException;
}
