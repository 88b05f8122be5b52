package alnodor;

// Callback that ignores its result
class NoopCallback implements ResultCallback2 {

	final Owner target;
	
	NoopCallback(Owner target) {
		this.target = target;
	}

	@Override
	public void onResult(Object result) {}
}
