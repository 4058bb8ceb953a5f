/*
 * Event for RxBus holding an int key that identifies the event and an optional payload, made only
 * through the static instance factories and not changed afterwards.
 */
package com.garmetro.mylibrary.rx;

/**
 * @ClassName: RxBean
 * @Description: RxBus 事件：key 区分事件，value 为附带的数据
 */
public class RxBean {
    private int key;
    private Object value;

    private RxBean(int key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static RxBean instance(int key) {
        // The value stays null for events that carry no data.
        return new RxBean(key, null);
    }

    public static RxBean instance(int key, Object value) {
        return new RxBean(key, value);
    }

    public int getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
