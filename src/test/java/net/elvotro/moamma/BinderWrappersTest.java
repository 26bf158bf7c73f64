/*
 * Checks two static factories that take an IBinder. Given an object that is its own local
 * implementation, each factory must return that object unchanged. Given any other Binder, each
 * must return a proxy around it. The second test also records what its proxy writes into transact,
 * which pins down the transaction code and the parcel layout.
 */
package net.elvotro.moamma;

import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;

import com.google.android.gms.b.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BinderWrappersTest {

    @Test
    public void objectWrapperGivesTheLocalObjectOrAProxy() {
        a.a_2 local = new a.a_2();
        // A local instance must come back as the very same object, not wrapped.
        assertSame(local, a.a_2.a(local));
        Binder remote = new Binder();
        a proxy = a.a_2.a(remote);
        assertTrue(proxy instanceof com.google.android.gms.b.b);
        assertSame(remote, proxy.asBinder());
    }

    @Test
    public void messengerGivesTheLocalObjectOrAProxyThatSendsTransactionOne() throws Exception {
        com.google.android.gms.c.b local = new com.google.android.gms.c.b() {
            @Override
            public void a(Message message) {
            }
        };
        // Binder's local lookup goes by descriptor, so without this attach the object would not be
        // recognised as local.
        local.attachInterface(local, "com.google.android.gms.iid.IMessengerCompat");
        assertSame(local, com.google.android.gms.c.b.a(local));

        final int[] received = new int[2];
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws unless the proxy wrote this same descriptor first, so
                // this step also checks the parcel header.
                data.enforceInterface("com.google.android.gms.iid.IMessengerCompat");
                received[0] = code;
                // The leading int marks whether a Message follows. A missing one records -1, so
                // the assertion on 42 fails.
                received[1] = data.readInt() == 1 ? Message.CREATOR.createFromParcel(data).what : -1;
                return true;
            }
        };
        com.google.android.gms.c.a proxy = com.google.android.gms.c.b.a(remote);
        assertTrue(proxy instanceof com.google.android.gms.c.c);
        proxy.a(Message.obtain(null, 42));
        // The proxy must send transaction code 1 and carry the message's what value of 42 through.
        assertEquals(1, received[0]);
        assertEquals(42, received[1]);
    }
}
