package alnodor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tells whether the player whose turn it is could play: lay a new run or group from the rack, or
 * add a rack tile to a meld on the table.
 */
final class MeldChecker {

  private MeldChecker() {
  }

  /** @param tile a tile just taken that counts as part of the rack, or null */
  static boolean check(Config state, TilePiece tile) {
    List<TilePiece> rack = new ArrayList<TilePiece>(state.getBoard().getRack(state.getCurrentPlayer()).getTiles());
    if (tile != null && !rack.contains(tile)) {
      rack.add(tile);
    }
    int jokers = 0;
    Set<Constants> faces = new HashSet<Constants>();
    for (TilePiece piece : rack) {
      if (piece.getTileType().isJoker()) {
        jokers++;
      } else {
        faces.add(piece.getTileType());
      }
    }
    // a group: one value in at least three suits, jokers filling missing suits
    for (int rank : Constants.ranks()) {
      int suits = 0;
      for (Integer suit : Constants.suits()) {
        if (faces.contains(Constants.of(suit, rank))) {
          suits++;
        }
      }
      if (suits > 0 && suits + Math.min(jokers, 4 - suits) >= 3) {
        return true;
      }
    }
    // a run: at least three consecutive values of one suit, jokers filling gaps
    for (Integer suit : Constants.suits()) {
      for (int first = 1; first <= 11; first++) {
        int missing = 0;
        int held = 0;
        for (int rank = first; rank <= 13; rank++) {
          if (faces.contains(Constants.of(suit, rank))) {
            held++;
          } else if (++missing > jokers) {
            break;
          }
          if (held > 0 && rank - first >= 2) {
            return true;
          }
        }
      }
    }
    for (TileGroup meld : state.getBoard().getTable().getGroups()) {
      for (TilePiece piece : rack) {
        if (meld.canAddTile(piece)) {
          return true;
        }
      }
    }
    return false;
  }
}
