package alnodor;

// Maps AssetType constants to the case numbers used when switching over them.
class AssetTypeSwitch {
	static final int[] ordinals = new int[AssetType.values().length];

	static {
		try {
			ordinals[AssetType.CARDSET.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[AssetType.THEME.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
