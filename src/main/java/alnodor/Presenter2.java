package alnodor;

public interface Presenter2 {

    void update();

    boolean isReady();

    void setEntry(Long index, String text);

    Object current();

    String labelFor(boolean item);

    String altLabelFor(boolean item);

    int toIndex(boolean value);

    void setListener(PresenterListener listener);

}
