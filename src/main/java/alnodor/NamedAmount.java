/*
 * Pairs a label with a float amount, reached only through static accessors; deduct subtracts and
 * returns the new value, so deducting 4 from 10 returns 6.
 */
package alnodor;

class NamedAmount {
	private final String name;
	private float value;

	NamedAmount(String label, float amount) {
		name = label;
		value = amount;
	}

	static String getName(NamedAmount amount) {
		return amount.name;
	}

	static float deduct(NamedAmount amount, float delta) {
		return amount.value -= delta;
	}

	static float getValue(NamedAmount amount) {
		return amount.value;
	}
}
