package com.bytedance.sdk.commonsdk.biz.proguard.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the device's identifier service, has the handler read from it, unbinds, and hands the
 * result (null when the read failed) to the callback.
 */
public final class OaidServiceConnector implements ServiceConnection {

    public interface BinderHandler {
        Object queryOaid(Object iface) throws Exception;

        Object asInterface(IBinder binder);
    }

    public interface Callback {
        void onResult(Object result);
    }

    private final Context context;
    private final Intent intent;
    private final BinderHandler handler;
    private final Callback callback;

    public OaidServiceConnector(Context context, Intent intent, BinderHandler handler, Callback callback) {
        this.context = context;
        this.intent = intent;
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * False when the service cannot be bound; the callback is then never called.
     */
    public boolean connect() {
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Object result;
        try {
            result = handler.queryOaid(handler.asInterface(service));
        } catch (Exception e) {
            result = null;
        } finally {
            context.unbindService(this);
        }
        callback.onResult(result);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
