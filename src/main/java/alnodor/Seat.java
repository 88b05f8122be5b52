package alnodor;

/**
 * A seat as the dealer fills it: the player's profile, which listed player sits there, and the seating order.
 */
final class Seat {
    final Standing profile;
    int playerId = -1;
    int order;

    Seat(Standing profile) {
        this.profile = profile;
    }
}
