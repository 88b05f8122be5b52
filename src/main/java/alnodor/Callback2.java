package alnodor;

/** Receives a single value. */
public interface Callback2 {
    /**
     * Accepts an emitted value.
     *
     * @param value emitted value
     */
    void accept(Object value);
}
