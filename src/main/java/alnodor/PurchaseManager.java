package alnodor;

// Stand-in for the store's billing service, which is not rebuilt: it answers "unpaid" to every
// purchase, so nothing is ever bought through it.
public final class PurchaseManager {

  public PurchaseManager(Game host) {
  }

  // Whether a purchase went through while the offer was shown: never, without a store.
  public boolean canPurchase(DelayTimer offer) {
    return false;
  }

  // Membership is bought through the store: never, without one.
  public boolean isMember() {
    return false;
  }

  // The store's offer texts and the wait before the offer can be closed: there is no store to give them.
  public String getMessage(boolean member) {
    return null;
  }

  public String getExtra(boolean member) {
    return null;
  }

  public int getDelay(boolean member) {
    return 0;
  }
}
