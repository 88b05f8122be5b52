/*
 * File chooser filter that accepts directories and files whose names match a case-insensitive
 * pattern, and describes itself with localized text from the owner's application. The pattern and
 * the description key both come from the decoded string table.
 */
package alnodor;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

class PatternFileFilter extends FileFilter
{
	private final Pattern pattern;

	final ImportAction owner;

		private static final String[] strings = {
			decode(""),
			decode("")
		};

    /** Constructs a new file filter for the given owner. */
	public PatternFileFilter(ImportAction owner)
	{
		super();
		this.owner = owner;
		// Compiled once here so each accept call only runs the matcher.
		pattern = Pattern.compile(strings[0], Pattern.CASE_INSENSITIVE);
	}

	/** Decodes an XOR-masked string constant. */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		// Each character is XORed with a key that repeats every five positions.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 15; break;
				case 1: key = 3; break;
				case 2: key = 79; break;
				case 3: key = 80; break;
				default: key = 107; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
    public boolean accept(File f)
	{
		// Directories are always accepted so they stay browsable; matches() requires the whole
		// file name to fit the pattern.
		return (f.isDirectory() || pattern.matcher(f.getName()).matches());
	}

	@Override
    public String getDescription()
	{
		// The description is looked up on each call rather than cached.
		return ImportAction.getApp(owner).getLocalizer().get(strings[1]);
	}
}
