/*
 * Binder interface for the dynamic object wrapper. The nested stub's static a(IBinder) returns
 * null for a null binder. Otherwise it returns the local a when queryLocalInterface finds one
 * under the descriptor, and a b proxy when it does not.
 */
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.fn;

public interface a extends IInterface {
    class a_2 extends fn implements a {
        public a_2() {
            // Registering this stub under the descriptor is what lets queryLocalInterface on it
            // return this object.
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        // Returns the local implementation when present, otherwise a binder proxy
        public static a a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof a)) {
                return new b(binder);
            }
            return (a) queryLocalInterface;
        }
    }
}
