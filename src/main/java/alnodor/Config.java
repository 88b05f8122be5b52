package alnodor;

/**
 * Sizes and padding start at zero, and the index starts at -1.
 */
public final class Config {

	public String label = "";
	public int minWidth = 0;
	public int minHeight = 0;
	public int index = -1;
	public int padding = 0;

}
