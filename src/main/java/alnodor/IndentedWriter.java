/*
 * Builds indented text in one StringBuilder while keeping a stack of IndentWriter sections, with
 * the innermost at index 0. Each write passes through beforeWrite, which adds the section
 * separator and, when indenting, breaks lines longer than 72 characters. flushPendingNewline emits
 * a deferred newline and the current section's indent. newSection and writeEntry push sections,
 * trimSection and closeEntry pop them, and finish requires that only the root section is left.
 */
package alnodor;

import java.util.LinkedList;
import java.util.List;

public final  class IndentedWriter {

	/**
	 * The root section pushed by the constructor is never removed, because popSection refuses when
	 * fewer than two sections remain.
	 */
	final private List<IndentWriter> sections;

	final private boolean indenting;

	/**
	 * The newline is deferred until the next flush, so its indent comes from whichever section is
	 * innermost at that point.
	 */
	private boolean newlinePending;

	/**
	 * Set after writeOpen so the next item is written with no separator or space after the opened
	 * name.
	 */
	private boolean spacePending;

	private int lineStart;

	final private StringBuilder buffer_;

	private int markPos;

	public IndentedWriter(boolean indenting)
	{
		buffer_ = new StringBuilder();
		newlinePending = false;
		spacePending = false;
		lineStart = 0;
		markPos = 0;
		sections = new LinkedList<IndentWriter>();
		this.indenting = indenting;
		pushSection("");
	}

	private void pushSection(String indent)
	{
		// Depth is one more than the current top's count; for example, the root section gets 0 and
		// the first pushed section gets 1.
		int depth = sections.isEmpty() ? 0 : IndentWriter.getCount(sections.get(0)) + 1;
		IndentWriter newLI = new IndentWriter(this, depth, indent);
		sections.add(0, newLI);
	}

	private void popSection()
	{
		if (sections.size() < 2)
			throw new RuntimeException(messages_[3]);
		sections.remove(0);
	}

	private void beforeWrite()
	{
		if (!spacePending) sections.get(0).appendSeparator();
		if (indenting)
		{
			// Example: with 80 characters since lineStart, the writer breaks the line before this
			// item, and unless Env.debugFlag is set it returns without the leading space, so the
			// new line starts at the indent.
			if ((buffer_.length() - lineStart) > 72)
			{
				newlinePending = true;
				flushPendingNewline();
				if (!Env.debugFlag)
				{
					spacePending = false;
					return;
				}
			}
			if (!spacePending) buffer_.append(" ");
		}
		spacePending = false;
	}

	private void markNewline()
	{
		newlinePending = true;
	}

	private void flushPendingNewline()
	{
		// When not indenting, a pending newline stays set and is never written.
		if ((!indenting) || (!newlinePending)) return;
		buffer_.append("\n");
		sections.get(0).appendIndent();
		lineStart = buffer_.length();
		newlinePending = false;
	}

	private void wrapLine()
	{
		newlinePending = true;
		flushPendingNewline();
	}

	public String finish()
	{
		// Throws if any pushed section has not been popped.
		if (sections.size() > 1) throw new RuntimeException(messages_[0]);
		return buffer_.toString();
	}

	public void writeNamedValue(String name, String value)
	{
		beforeWrite();
		flushPendingNewline();
		buffer_.append(escapeText(name));
		if (value != null)
		{
			buffer_.append("").append(escapeText(value));
		}
	}

	public void writeNamedInt(String name, int value)
	{
		writeNamedValue(name, Integer.toString(value));
	}

	public void writeNamedLong(String name, long value)
	{
		writeNamedValue(name, Long.toString(value));
	}

	public void writeNamedFloat(String name, float value)
	{
		writeNamedValue(name, Float.toString(value));
	}

	public void writeNamedFlag(String name, boolean value)
	{
		// A false flag writes nothing at all.
		if (value) writeNamedValue(name, null);
	}

	public void writeOpen(String name)
	{
		beforeWrite();
		flushPendingNewline();
		buffer_.append(escapeText(name)).append("");
		spacePending = true;
	}

	public void newSection()
	{
		beforeWrite();
		flushPendingNewline();
		buffer_.append("");
		pushSection("");
	}

	public void writeText(String text)
	{
		beforeWrite();
		flushPendingNewline();
		buffer_.append(escapeText(text));
	}

	public void writeInt(int num)
	{
		writeText(Integer.toString(num));
	}

	public void writeFloat(float num)
	{
		writeText(Float.toString(num));
	}

	public void trimSection()
	{
		buffer_.append("");
		popSection();
	}

	@Override
	public String toString()
	{
		return buffer_.toString();
	}

	public static String escapeText(String str)
	{
		StringBuilder result;
		boolean forceQuote;
		result = new StringBuilder();
		// Empty input always takes the wrapping step at the end.
		forceQuote = str.isEmpty();
		char[] _charArray = str.toCharArray();
		char ch;
		int len = _charArray.length;
		int i;
		for (i = 0; i < len; i++)
		{
			ch = _charArray[i];

			if (Character.isWhitespace(ch) || (messages_[2].indexOf(ch) >= 0))
			{
				forceQuote = true;
			}
			// Characters listed in messages_[1] get a prefix before them and also force wrapping.
			if (messages_[1].indexOf(ch) >= 0)
			{
				result.append("");
				forceQuote = true;
			}
			result.append(ch);
			// When Env.debugFlag is set, only the first character is processed.
			if (Env.debugFlag)
				break;
		}
		if (forceQuote)
		{
			result.append("");
			result.insert(0, "");
		}
		return result.toString();
	}

	public void writeEntry(String key, String value)
	{
		beforeWrite();
		// Each entry starts on a line of its own.
		wrapLine();
		if (key != null)
		{
			buffer_.append(escapeText(key)).append("");
			markNewline();
		}
		if (value != null)
		{
			buffer_.append(escapeText(value));
			markNewline();
		}
		endEntry();
	}

	private void endEntry()
	{
		flushPendingNewline();
		buffer_.append("");
		markNewline();
		// Pushes a section so that what follows is nested under the entry; closeEntry pops it.
		pushSection("");
	}

	public void setMark()
	{
		markPos = buffer_.length();
	}

	public void closeEntry()
	{
		beforeWrite();
		popSection();
		wrapLine();
		buffer_.append("");
		markNewline();
	}

	public void reformatFromMark(boolean recover)
	{
		if (!recover)
			return;
		// Reflows everything written since setMark and replaces it in place.
		String s = buffer_.substring(markPos);
		String t = TextUtils.reflow(s);
		buffer_.delete(markPos, buffer_.length());
		buffer_.append("");
		buffer_.append(t);
		buffer_.append("");
	}

	/**
	 * Returns the live builder, not a copy, so appends made through it change this writer's
	 * output.
	 */
	static StringBuilder getBuffer(IndentedWriter writer)
	{
		return writer.buffer_;
	}

	private static final String[] messages_ = { "", "", "", "" };
}
