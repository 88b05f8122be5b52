package alnodor;

/** What the session tells of a player at a seat. */
final class PlayerInfo {
  private final String name;

  PlayerInfo(String name) {
    this.name = name;
  }

  String getName() {
    return name;
  }
}
