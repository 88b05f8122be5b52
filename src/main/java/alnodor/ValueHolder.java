package alnodor;

public final class ValueHolder<T extends FontResolver> implements UpdateListener {
    private T value = null;
    private int changeCount = 0;
    
    /** Creates a holder that will receive update notifications from the given context's model.
     * @param context context whose model to listen to */
    public ValueHolder(AppContext2 context) {
        context.getModel().addListener(this);
    }
    
    /** Determines the number of times this holder's value has changed. */
    public int getChangeCount() { return changeCount; }

    /** Retrieves the current value held by this holder. */
    public T getValue() { return value; }

    /** Sets a new value to be returned by this holder.
     * @param value new value to set */
    public void setValue(T value) {
        if (value == this.value)
            return;
        this.value = value;
        ++this.changeCount;
    }

    @Override
    public void onUpdate(Vec2 time, float multiplier, boolean wrap) {
        if (value != null && wrap)
            value.setAmount(multiplier * value.getAmount());
    }
}
