/*
 * Base activity that sets mAct and calls onRegisterEvent during onCreate, so subclasses subscribe
 * once per instance. Subscriptions added to mCompositeDisposable are disposed in onDestroy, before
 * the framework's own teardown. checkPhoneStatePermission asks for READ_PHONE_STATE, with request
 * code 100, only when it is not yet granted.
 */
package cn.callerio.news.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base screen: keeps the screen's subscriptions (disposed with it), registers its events once in
 * onCreate and asks for the phone-state permission when told to.
 */
public class GetPermissionActivity extends AppCompatActivity {
    public static final int REQUEST_PHONE_STATE = 100;
    protected Activity mAct;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;
        // Runs inside super.onCreate of a subclass, so before any subclass code that follows its
        // own super call.
        onRegisterEvent();
    }

    /** Subscribe to bus events here. */
    protected void onRegisterEvent() {
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    public boolean isActFinish() {
        // isFinishing covers screens on their way out, and isDestroyed covers screens already torn
        // down.
        return isFinishing() || isDestroyed();
    }

    public void checkPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        }
    }

    @Override
    protected void onDestroy() {
        // Once disposed, a CompositeDisposable disposes anything added afterwards at once.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
