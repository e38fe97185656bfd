/*
 * Checks OaidServiceConnector with OaidQuery against a local Binder registered with the
 * Robolectric application as the service for one component. query binds, idles the main looper so
 * the connection callback and the query run, and expects one result and one unbind. The fake
 * service answers code 1 with the identifier and other codes with the limit flag; with no
 * identifier every call replies with an exception.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidQueryTest {
    private static final ComponentName SERVICE = new ComponentName("com.huawei.hwid", "com.huawei.hwid.OpenIdsService");

    /** The device service: answers the identifier and the limit-tracking flag it was given. */
    static class IdService extends Binder {
        final String oaid;
        final int limited;

        IdService(String oaid, int limited) {
            this.oaid = oaid;
            this.limited = limited;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            if (oaid == null) {
                reply.writeException(new SecurityException("no identifier"));
            } else if (code == 1) {
                reply.writeNoException();
                reply.writeString(oaid);
            } else {
                reply.writeNoException();
                reply.writeInt(limited);
            }
            return true;
        }
    }

    private Object query(IdService service) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, service);
        List<Object> results = new ArrayList<>();
        OaidServiceConnector connector = new OaidServiceConnector(app, new Intent().setComponent(SERVICE),
                new OaidQuery(), results::add);
        assertTrue(connector.connect());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        return results.get(0);
    }

    @Test
    public void readsOaidAndLimitFlagThroughTheServiceBinder() {
        // A limit value of 1 reads as true, and the result pairs the identifier with that flag.
        assertEquals(new Pair<>("oaid-1", true), query(new IdService("oaid-1", 1)));
    }

    @Test
    public void serviceErrorGivesNoResult() {
        // A service exception ends in a null result rather than a throw, and asInterface of a null
        // binder also gives null.
        assertNull(query(new IdService(null, 0)));
        assertNull(OaidInterface.Stub.asInterface(null));
    }
}
