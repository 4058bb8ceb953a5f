/*
 * Event bus: post pushes any object into one shared subject, and toObserverable gives each
 * subscriber only events of the requested class. getDefault lazily creates one shared bus, while
 * new RxBus() makes a separate one. Subscribers get only events posted after they subscribe.
 */
package com.garmetro.mylibrary.rx;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * @ClassName: RxBus
 * @Description: 事件总线，post 发出的事件按类型分发给 toObserverable 的订阅者
 */
public class RxBus {
    private static volatile RxBus defaultInstance;

    // PublishSubject 只把订阅之后的事件发给订阅者；SerializedSubject 让多个线程可以同时 post
    private final Subject<Object, Object> bus;

    public RxBus() {
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getDefault() {
        // Double-checked locking; volatile on defaultInstance makes the fully built bus visible to
        // other threads.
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
     * 发送一个事件
     */
    public void post(Object o) {
        bus.onNext(o);
    }

    /**
     * 根据传递的 eventType 类型返回特定类型(eventType)的被观察者
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        // ofType also passes subclasses of eventType, so subscribing to Object receives every
        // event.
        return bus.ofType(eventType);
    }
}
