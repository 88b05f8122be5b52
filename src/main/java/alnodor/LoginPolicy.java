package alnodor;

// How a login choice is offered and priced.
public interface LoginPolicy {
  boolean isAvailable();

  String getPriceLabel(boolean forLogged);

  String getDescription();

  int getPrice();
}
