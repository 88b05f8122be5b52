/*
 * Chooses which LoginPolicy drives pricing and purchase. guestPolicy depends on whether the
 * license is registered, and currentPolicy depends on offline mode and on the last selectAccount
 * call. Price, label and description come from currentPolicy only when online and the caller asks
 * for the logged-in variant, otherwise from guestPolicy. purchase picks a policy on each call from
 * the USE_LOGIN_NAME preference.
 */
package alnodor;

public final class LoginStrategy implements Presenter2 {

  private final Game context;
  private LoginPolicy guestPolicy;
  private LoginPolicy currentPolicy;
  private LoginPolicy selectedPolicy;

  public LoginStrategy(Game context) {
    this.currentPolicy = null;
    this.selectedPolicy = null;
    this.context = context;
    // Every other method reads guestPolicy and currentPolicy, so both are set here before use.
    reset();
  }

  @Override
  public void reset() {
    int debugFlag = FeatureFlags.debugFlag;
    choose: {
      if (context.getLicense().isRegistered()) {
        guestPolicy = new DefaultLoginPolicy(context);
        if (debugFlag == 0) {
          break choose;
        }
      }
      // An unregistered license builds an account policy from the first license code, so
      // getCodes() must not be empty here.
      guestPolicy = new AccountLoginPolicy(context, context.getLicense().getCodes()[0]);
    }
    if (context.getApplication().isOffline()) {
      currentPolicy = guestPolicy;
      if (debugFlag == 0) {
        return;
      }
    }
    if (currentPolicy == null) {
      currentPolicy = new DefaultLoginPolicy(context);
    }
  }

  @Override
  public boolean isPolicyAvailable() {
    return currentPolicy.isAvailable();
  }

  @Override
  public void selectAccount(Long accountId, String password) {
    if (accountId == null) {
      currentPolicy = new DefaultLoginPolicy(context);
      if (!guestPolicy.isAvailable()) {
        return;
      }
      context.getLogins().register(accountId, password);
      context.getPreferences()
          .put(Setting.USE_LOGIN_NAME, Boolean.valueOf(true));
      if (FeatureFlags.debugFlag == 0) {
        return;
      }
    }
    currentPolicy = new AccountLoginPolicy(context, accountId);
  }

  @Override
  public Object purchase() {
    // With USE_LOGIN_NAME set, the current policy makes an authenticated purchase. Otherwise the
    // guest policy is used, and when it is available the license, stored logins and USE_LOGIN_NAME
    // are cleared first.
    boolean authenticated;
    select: {
      if (context.getPreferences().isEnabled(Setting.USE_LOGIN_NAME)) {
        selectedPolicy = currentPolicy;
        authenticated = true;
        if (FeatureFlags.debugFlag == 0) {
          break select;
        }
      }
      selectedPolicy = guestPolicy;
      authenticated = false;
      if (guestPolicy.isAvailable()) {
        context.getLicense().clear();
        context.getLogins().clear();
        context.getPreferences().put(Setting.USE_LOGIN_NAME,
            Boolean.valueOf(false));
      }
    }
    Object result = null;
    // The trial panel is shown only when the chosen policy is available; otherwise null is
    // returned.
    if (selectedPolicy.isAvailable()) {
      final PurchasePanel panel = PurchasePanel.forTrial(context,
          authenticated);
      panel.show();
      result = panel.getData();
    }
    return result;
  }

  @Override
  public String getPriceLabel(boolean forLogged) {
    return (!context.getApplication().isOffline() && forLogged) ? currentPolicy.getPriceLabel(true)
        : guestPolicy.getPriceLabel(false);
  }

  @Override
  public String getDescription(boolean forLogged) {
    return (!context.getApplication().isOffline() && forLogged) ? currentPolicy.getDescription()
        : guestPolicy.getDescription();
  }

  @Override
  public int getPrice(boolean forLogged) {
    int actualPrice;
    if (context.getApplication().isOffline() || !forLogged) {
      actualPrice = guestPolicy.getPrice();
      if (FeatureFlags.debugFlag != 0) {
        actualPrice = currentPolicy.getPrice();
      }
    } else {
      actualPrice = currentPolicy.getPrice();
    }
    // Positive prices are raised to at least 20 and multiplied by 1000, so 5 gives 20000 and 35
    // gives 35000; zero or negative prices give 0.
    return (actualPrice > 0) ? (1000 * Math.max(20, actualPrice)) : 0;
  }

  @Override
  public void requestPurchase(PurchaseCallback callback) {
    // A registered license completes the callback at once without any panel.
    if (context.getLicense().isRegistered()) {
      callback.onComplete();
      if (FeatureFlags.debugFlag == 0) {
        return;
      }
    }
    PurchasePanel.forCallback(context, callback).show();
  }
}
