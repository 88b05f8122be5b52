/*
 * Runnable that makes the owner's application turn view apply a null snapshot.
 */
package alnodor;

class OwnerRunnable implements Runnable
{
	final Dispatcher owner;
	
	OwnerRunnable(Dispatcher owner)
	{
		this.owner = owner;
	}

	@Override
    public void run()
	{
		Dispatcher.getApp(owner).getTurnView().apply((Snapshot)null);
	}
}
