/*
 * Implements OaidServiceConnector.BinderHandler to read a string and a flag from a bound remote
 * service over raw Binder transactions. asInterface converts the service's IBinder through
 * OaidInterface.Stub.asInterface. queryOaid takes that result, casts it to the stub's Proxy to
 * reach its remote binder, and runs two transactions in turn. It returns a Pair of the string and
 * a Boolean, or null when given null.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.oaid;

import android.os.IBinder;
import android.os.Parcel;
import android.util.Pair;

public final class OaidQuery implements OaidServiceConnector.BinderHandler {
    @Override
    public Object queryOaid(Object obj) throws Exception {
        OaidInterface oaidInterface;
        if (obj == null) {
            oaidInterface = null;
        } else {
            oaidInterface = (OaidInterface) obj;
        }
        Pair pair = null;
        if (oaidInterface != null) {
            OaidInterface.Stub.Proxy proxy = (OaidInterface.Stub.Proxy) oaidInterface;
            // transaction 1 returns the identifier string
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                IBinder binder = proxy.remote;
                binder.transact(1, data, reply, 0);
                // readException rethrows any exception the remote side wrote into the reply before
                // the payload is read. The finally block still recycles both parcels, and the
                // exception leaves through queryOaid's throws clause.
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            // transaction 2 returns a flag as an int
            Parcel flagData = Parcel.obtain();
            Parcel flagReply = Parcel.obtain();
            boolean flag;
            try {
                flagData.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                proxy.remote.transact(2, flagData, flagReply, 0);
                flagReply.readException();
                // Any nonzero int counts as true.
                flag = flagReply.readInt() != 0;
            } finally {
                flagReply.recycle();
                flagData.recycle();
            }
            pair = new Pair(id, Boolean.valueOf(flag));
        }
        return pair;
    }

    @Override
    public Object asInterface(IBinder iBinder) {
        return OaidInterface.Stub.asInterface(iBinder);
    }
}
