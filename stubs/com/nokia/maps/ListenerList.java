// Plain stand-in for the maps SDK's list of listeners: runs a notification (an Action, or a
// Dispatcher, which is an Action told by its other method name) on every listener in the order
// they were added. A listener added or removed meanwhile takes effect from the next notification.
package com.nokia.maps;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerList<T> {

    public interface Action<T> {
        void perform(T listener);
    }

    public interface Dispatcher<T> extends Action<T> {
        void dispatch(T receiver);

        @Override
        default void perform(T listener) {
            dispatch(listener);
        }
    }

    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    public boolean add(T listener) {
        return listeners.addIfAbsent(listener);
    }

    public boolean remove(T listener) {
        return listeners.remove(listener);
    }

    public void notifyListeners(Action<T> action) {
        for (T listener : listeners) {
            action.perform(listener);
        }
    }

    public void dispatch(Action<T> action) {
        notifyListeners(action);
    }
}
