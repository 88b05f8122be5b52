package alnodor;

// Told when a purchase step is over, so the waiting action can go on.
public interface PurchaseCallback {
  void onComplete();
}
