package common;

import java.util.ArrayDeque;

/**
 * A bounded first-in first-out pool. {@link #offer} refuses an object once the pool holds its
 * capacity; {@link #poll} gives the oldest object, or null when the pool is empty.
 */
public class ObjectPool<T> {
    private final ArrayDeque<T> items;
    private final int capacity;

    public ObjectPool(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayDeque<>(capacity);
    }

    public synchronized boolean offer(T item) {
        if (item == null || items.size() >= capacity) {
            return false;
        }
        return items.offer(item);
    }

    public synchronized T poll() {
        return items.poll();
    }
}
