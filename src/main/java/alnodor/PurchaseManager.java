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
}
