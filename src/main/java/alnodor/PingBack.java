package alnodor;

/** Flow switch of the paint editor. */
final class PingBack {
  static boolean enabled;

  private PingBack() {
  }
}
