package com.bytedance.sdk.commonsdk.biz.proguard.oaid;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The device's open-identifier service (AIDL descriptor
 * com.uodis.opendevice.aidl.OpenDeviceIdentifierService), seen from this process.
 */
public interface OaidInterface extends IInterface {

    final class Stub {
        static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

        /**
         * The service object living in this process, else a proxy talking to the remote binder.
         */
        public static OaidInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OaidInterface) {
                return (OaidInterface) local;
            }
            return new Proxy(binder);
        }

        public static class Proxy implements OaidInterface {
            public final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
