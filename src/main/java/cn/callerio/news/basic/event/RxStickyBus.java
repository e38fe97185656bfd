/*
 * Singleton event bus. post stores each event under its exact class and pushes it to a serialized
 * PublishSubject, and subscribers pick events by type with ofType. toObservableSticky first
 * delivers the last stored event of the type, so a late subscriber still sees it;
 * removeStickyEvent clears that entry. All subscriptions are delivered on the main thread and
 * print errors instead of passing them on. The lifecycle variants dispose the subscription at
 * ON_DESTROY.
 */
package cn.callerio.news.basic.event;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on an RxJava 2 subject. Every post is also kept as the sticky event of its class, which
 * toObservableSticky delivers first. Events are delivered on the main thread; subscriptions given a
 * lifecycle end at ON_DESTROY.
 */
public class RxStickyBus {
    private static final RxStickyBus INSTANCE = new RxStickyBus();
    /**
     * toSerialized lets post be called from any thread without overlapping onNext calls.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxStickyBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        // Keyed by the runtime class, so an event of a subclass is stored under the subclass and
        // is not replayed to a subscriber that asks for the parent type.
        stickyEvents.put(event.getClass(), event);
        bus.onNext(event);
    }

    public void removeStickyEvent(Class<?> type) {
        stickyEvents.remove(type);
    }

    public <T> Disposable toObservable(Class<T> type, Consumer<T> onEvent) {
        return subscribe(bus.ofType(type), onEvent);
    }

    public <T> Disposable toObservable(Lifecycle lifecycle, Class<T> type, Consumer<T> onEvent) {
        return bind(lifecycle, toObservable(type, onEvent));
    }

    public <T> Disposable toObservableSticky(Lifecycle lifecycle, Class<T> type, Consumer<T> onEvent) {
        Observable<T> events = bus.ofType(type);
        // Read only at subscribe time; later posts arrive through the subject.
        Object sticky = stickyEvents.get(type);
        if (sticky != null) {
            events = events.startWith(type.cast(sticky));
        }
        return bind(lifecycle, subscribe(events, onEvent));
    }

    private static <T> Disposable subscribe(Observable<T> events, Consumer<T> onEvent) {
        return events.observeOn(AndroidSchedulers.mainThread())
                .subscribe(onEvent, Throwable::printStackTrace);
    }

    private static Disposable bind(Lifecycle lifecycle, Disposable disposable) {
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull androidx.lifecycle.LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // Removing itself after disposing keeps the lifecycle from holding this observer.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    disposable.dispose();
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
        return disposable;
    }
}
