/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), written for this project: the library is
 * not served by any registry. Dispatches by reflection to the @Subscriber methods whose tag
 * equals the posted tag and whose single parameter type accepts the event (primitive parameters
 * take their boxed events). Delivery happens on the main thread: directly when posting from it,
 * otherwise through a Handler on the main looper. Subscribers are held weakly.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {

    public static final String DEFAULT_TAG = "default_tag";

    private static final String TAG = "EventBus";

    private static final EventBus sDefault = new EventBus();

    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<Subscription>();

    /** Sticky events stay here and go to every subscriber registered with registerSticky. */
    private final List<StickyEvent> mStickyEvents = new CopyOnWriteArrayList<StickyEvent>();

    private Handler mMainHandler;

    private EventBus() {
    }

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (this) {
            if (isRegistered(subscriber)) {
                return;
            }
            Class<?> clazz = subscriber.getClass();
            while (clazz != null && !isSystemClass(clazz.getName())) {
                for (Method method : clazz.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation == null || method.getParameterTypes().length != 1) {
                        continue;
                    }
                    method.setAccessible(true);
                    mSubscriptions.add(new Subscription(subscriber, method, annotation.tag(),
                            boxed(method.getParameterTypes()[0])));
                }
                clazz = clazz.getSuperclass();
            }
        }
    }

    public void registerSticky(Object subscriber) {
        register(subscriber);
        if (subscriber == null) {
            return;
        }
        for (StickyEvent sticky : mStickyEvents) {
            for (Subscription subscription : mSubscriptions) {
                if (subscription.subscriber.get() == subscriber && subscription.accepts(sticky.event, sticky.tag)) {
                    deliver(subscription, sticky.event);
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Subscription> removed = new ArrayList<Subscription>();
        for (Subscription subscription : mSubscriptions) {
            Object target = subscription.subscriber.get();
            if (target == null || target == subscriber) {
                removed.add(subscription);
            }
        }
        mSubscriptions.removeAll(removed);
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            Log.e(TAG, "The event object is null");
            return;
        }
        for (Subscription subscription : mSubscriptions) {
            if (subscription.accepts(event, tag)) {
                deliver(subscription, event);
            }
        }
    }

    /** Keeps the event for subscribers that later call registerSticky. */
    public void postSticky(Object event, String tag) {
        if (event == null) {
            Log.e(TAG, "The event object is null");
            return;
        }
        mStickyEvents.add(new StickyEvent(event, tag));
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription subscription : mSubscriptions) {
            if (subscription.subscriber.get() == subscriber) {
                return true;
            }
        }
        return false;
    }

    /**
     * This stub runs every subscriber on the main thread. In AndroidEventBus, the subscriber's
     * ThreadMode picks the thread instead: the main thread, the posting thread or a background
     * thread.
     */
    private void deliver(final Subscription subscription, final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            subscription.invoke(event);
            return;
        }
        synchronized (this) {
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                subscription.invoke(event);
            }
        });
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.") || name.startsWith("kotlin.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) {
            return Boolean.class;
        } else if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        return Void.class;
    }

    private final class Subscription {
        final WeakReference<Object> subscriber;
        final Method method;
        final String tag;
        final Class<?> eventType;

        Subscription(Object subscriber, Method method, String tag, Class<?> eventType) {
            this.subscriber = new WeakReference<Object>(subscriber);
            this.method = method;
            this.tag = tag;
            this.eventType = eventType;
        }

        boolean accepts(Object event, String postTag) {
            return tag.equals(postTag) && eventType.isInstance(event);
        }

        void invoke(Object event) {
            Object target = subscriber.get();
            // Skips subscribers collected or unregistered after the event was queued.
            if (target == null || !mSubscriptions.contains(this)) {
                return;
            }
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Cannot call " + method, e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "Subscriber " + method + " threw", e.getCause());
            }
        }
    }

    private static final class StickyEvent {
        final Object event;
        final String tag;

        StickyEvent(Object event, String tag) {
            this.event = event;
            this.tag = tag;
        }
    }
}
