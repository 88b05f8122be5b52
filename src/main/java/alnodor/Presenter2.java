/*
 * Presenter contract covering reset, a policy check, account selection, labels and prices chosen
 * by a boolean, and purchases reported through a callback.
 */
package alnodor;

public interface Presenter2 {

    void reset();

    boolean isPolicyAvailable();

    void selectAccount(Long index, String text);

    Object purchase();

    String getPriceLabel(boolean item);

    String getDescription(boolean item);

    int getPrice(boolean value);

    void requestPurchase(PurchaseCallback listener);

}
