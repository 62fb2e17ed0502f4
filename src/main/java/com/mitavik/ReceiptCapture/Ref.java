package com.mitavik.ReceiptCapture;

/**
 * A value holder passed to and from callbacks and native methods; either side may read and set it.
 */
public class Ref<T> {
    private T value;

    public Ref() {}
    public Ref(T value) { this.value = value; }
    public T get() { return value; }
    public void set(T value) { this.value = value; }
}
