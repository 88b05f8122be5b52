/*
 * Runnable that unregisters its owner from the manager of the owner's game.
 */
package alnodor;

class DeferredCall3 implements Runnable {
    final Config2 owner;
    
    DeferredCall3(Config2 owner_) {
        owner=owner_;
    }
    
    @Override
    public void run() {
        Config2.getGame(owner).getManager().unregister(owner);
    }
}
