package alnodor;

/** Shows a {@link DialogPage}; told when the page is done so it can close. */
public interface Component3 {
    void notifyChanged();
}
