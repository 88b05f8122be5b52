package alnodor;

/** Marks the constructor of {@link ScaledValue} that other classes may call. */
final class ScaledValueAccess {
	private ScaledValueAccess() {
	}
}
