/*
 * Process-wide event bus built on one RxJava subject. post pushes any object into the subject, and
 * register hands back a filtered view of it, so subscribers only see events posted after they
 * subscribe.
 */
package com.sybevik.jhqd.function;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * RxJava 事件总线：post 发送事件，register(X.class) 得到只含 X 类型事件的 Observable。
 */
public class RxBus {

    /**
     * volatile so the double-checked locking in getDefault never hands out a partly built
     * instance.
     */
    private static volatile RxBus defaultInstance;

    /**
     * The SerializedSubject wrapper lets post be called from several threads at once;
     * PublishSubject replays nothing to late subscribers.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        // Delivered synchronously to current subscribers on the posting thread, unless they switch
        // schedulers themselves.
        bus.onNext(event);
    }

    /**
     * 订阅某一类型的事件
     */
    public <T> Observable<T> register(Class<T> eventType) {
        // ofType filters and casts, so subclasses of eventType are delivered too.
        return bus.ofType(eventType);
    }
}
