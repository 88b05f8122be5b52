package alnodor;

// Stand-in for the online sign-in service's policy of one account (the service is not rebuilt):
// it keeps the account id, and like the guest policy offers and prices nothing.
public final class AccountLoginPolicy extends DefaultLoginPolicy {
  private final Long accountId;

  public AccountLoginPolicy(Game context, Long accountId) {
    super(context);
    this.accountId = accountId;
  }
}
