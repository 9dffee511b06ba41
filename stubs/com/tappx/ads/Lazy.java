/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

/** Makes its value once, on first use; create() and get() are the two names for that. */
public class Lazy<T> {
    private final Factory factory;
    private T value;

    public Lazy(Factory factory) {
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public synchronized T create() {
        if (value == null) {
            value = (T) factory.create();
        }
        return value;
    }

    public T get() {
        return create();
    }

    public interface Factory {
        Object create();
    }
}
