/*
 * Wraps one preferences key whose Java type follows the default value. getValue and setValue pick
 * the Boolean, Integer, Long or String accessor by instanceof, falling back to String. Every
 * setValue writes with apply and then calls each registered observer synchronously on the calling
 * thread. addObserver ties an observer to a Lifecycle and drops it on ON_DESTROY.
 */
package cn.callerio.news.utils.sputils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

import cn.callerio.news.MyApp;

/**
 * One stored value (Boolean, Integer, Long or String, by the type of its default) in a
 * SharedPreferences file. Observers hear every setValue until their lifecycle is destroyed.
 */
public class SpValue<T> {
    public interface Observer<T> {
        void onChanged(T value);
    }

    private final String file;
    private final String key;
    private final T def;
    /**
     * The list is copy-on-write, so setValue can iterate while an observer is added or removed,
     * even from inside onChanged.
     */
    private final CopyOnWriteArrayList<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public SpValue(String file, String key, T def) {
        this.file = file;
        this.key = key;
        this.def = def;
    }

    private SharedPreferences sp() {
        return MyApp.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        SharedPreferences sp = sp();
        if (def instanceof Boolean) return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) def));
        if (def instanceof Integer) return (T) Integer.valueOf(sp.getInt(key, (Integer) def));
        if (def instanceof Long) return (T) Long.valueOf(sp.getLong(key, (Long) def));
        // Any default that is not a Boolean, Integer or Long is read as a String, and a null
        // default returns null for a missing key.
        return (T) sp.getString(key, (String) def);
    }

    public void setValue(T value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, (String) value);
        editor.apply();
        for (Observer<T> observer : observers) {
            observer.onChanged(value);
        }
    }

    /** For time values: stores now. */
    @SuppressWarnings("unchecked")
    public void updateTimestamp() {
        // Meant for a Long-typed value, such as one with default 0L, because getValue reads by the
        // default's type.
        setValue((T) Long.valueOf(System.currentTimeMillis()));
    }

    public void addObserver(Lifecycle lifecycle, Observer<T> observer) {
        observers.add(observer);
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    observers.remove(observer);
                    // The lifecycle observer also removes itself, so neither it nor the value
                    // observer outlives the destroyed owner.
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }
}
