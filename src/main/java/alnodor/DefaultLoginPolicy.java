package alnodor;

// Stand-in for the online sign-in service's guest policy (the service is not rebuilt):
// with no service to answer, nothing is offered and nothing is priced.
public class DefaultLoginPolicy implements LoginPolicy {
  protected final Game context;

  public DefaultLoginPolicy(Game context) {
    this.context = context;
  }

  @Override
  public boolean isAvailable() {
    return false;
  }

  @Override
  public String getPriceLabel(boolean forLogged) {
    return "";
  }

  @Override
  public String getDescription() {
    return "";
  }

  @Override
  public int getPrice() {
    return 0;
  }
}
