/*
 * Board listener that holds its ObservedBoard and accepts change notifications without acting on
 * them.
 */
package alnodor;

class CallbackHolder implements BoardListener {
    final ObservedBoard board;

    CallbackHolder(ObservedBoard board) {
        this.board = board;
    }

    @Override
    public void onChange() {
    }
}
