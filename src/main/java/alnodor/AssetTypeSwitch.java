package alnodor;

// Maps ResourceType constants to the case numbers used when switching over them.
class AssetTypeSwitch {
	static final int[] ordinals = new int[ResourceType.values().length];

	static {
		try {
			ordinals[ResourceType.CARDSET.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ResourceType.THEME.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
