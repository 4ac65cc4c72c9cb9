/*
 * A process-wide event bus keyed by tag. Each register call makes a new serialized subject,
 * recorded with its event type under the tag. post hands an event to every subject under that tag
 * whose type accepts it. Unregistering completes the subject and removes it; autoUnRegister does
 * this when the subscription ends. Receiver lists are copy-on-write, so post and unregister can
 * iterate while other threads add or remove.
 */
package com.ralbetec.jalnoren.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 按标签收发事件：register 得到一个事件流，post 把事件发给该标签下类型相符的所有流
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Map<String, List<Receiver>> receivers = new ConcurrentHashMap<>();

    private static class Receiver {
        final Class<?> type;
        final Subject<Object, Object> subject;

        Receiver(Class<?> type, Subject<Object, Object> subject) {
            this.type = type;
            this.subject = subject;
        }
    }

    public static RxBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(String tag, Class<T> clazz) {
        // SerializedSubject lets post run on several threads at once without overlapping onNext
        // calls on one subscriber.
        Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
        List<Receiver> list = receivers.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // putIfAbsent settles a race between two first registrations for the same tag: the
            // loser adopts the winner's list, so neither receiver is lost.
            List<Receiver> old = ((ConcurrentHashMap<String, List<Receiver>>) receivers).putIfAbsent(tag, list);
            if (old != null) {
                list = old;
            }
        }
        // Primitive types are boxed so that isInstance in post can match; registering with
        // int.class then receives Integer events.
        list.add(new Receiver(boxed(clazz), subject));
        return (Observable<T>) (Observable<?>) subject;
    }

    /**
     * 与 register 相同，订阅取消时自动注销
     */
    public <T> Observable<T> autoUnRegister(String tag, Class<T> clazz) {
        Observable<T> observable = register(tag, clazz);
        // The observable given to unregister is the subject itself, which is what unregister's
        // identity test compares against.
        return observable.doOnUnsubscribe(() -> unregister(tag, observable));
    }

    public void unregister(String tag, Observable<?> observable) {
        List<Receiver> list = receivers.get(tag);
        if (list == null) {
            return;
        }
        for (Receiver receiver : list) {
            if (receiver.subject == observable) {
                list.remove(receiver);
                receiver.subject.onCompleted();
            }
        }
    }

    public void post(String tag, Object event) {
        List<Receiver> list = receivers.get(tag);
        if (list == null || event == null) {
            return;
        }
        for (Receiver receiver : list) {
            // Subclass instances also match, so an event reaches receivers registered for any of
            // its supertypes.
            if (receiver.type.isInstance(event)) {
                receiver.subject.onNext(event);
            }
        }
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        // The remaining primitives fall back to Object, which accepts every non-null event under
        // the tag.
        return Object.class;
    }
}
