/*
 * Collects diagnostic text in keyed TextBuffer handlers and writes them all as one report. log,
 * onResult and logException send text to the handler under the current key, which
 * addCurrentHandler or mark selects. A key with no handler, including a null current key, drops
 * the text. registerDefaults installs four handlers and makes the history buffer the current one.
 */
package alnodor;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final  class DiagnosticLog implements ResultCallback2 {

	/**
	 * A LinkedHashMap keeps registration order, which is also the report order. Putting a key
	 * again replaces its handler but keeps its original position.
	 */
	final private Map<Object, TextBuffer> handlers;

	private Object currentKey;

	public void registerDefaults(String signature)
	{
		addHandler(SystemReport.lock, new SystemReport(signature));
		addCurrentHandler(HistoryBuffer.lock, new HistoryBuffer());
		addHandler(PRIMARY_KEY, new TextBuffer());
		addHandler(SECONDARY_KEY, new TextBuffer());
	}

	public DiagnosticLog()
	{
		handlers = new LinkedHashMap<>();
		currentKey = null;
	}

	public void addHandler(Object key, TextBuffer handler)
	{
		handlers.put(key, handler);
	}

	public void addCurrentHandler(Object key, TextBuffer handler)
	{
		addHandler(key, handler);
		this.currentKey = key;
	}

	public void dispatch(Object key, Object arg)
	{
		TextBuffer o = handlers.get(key);
		if (o == null)
			return;
		o.append2(arg);
	}

	@Override
	public void onResult(Object val)
	{
		dispatch(currentKey, val);
	}

	/** Makes the handler of the key the one that {@link #log} writes to. */
	public void mark(Object key)
	{
		this.currentKey = key;
	}

	public void log(Object val)
	{
		onResult(val);
	}

	public void logException(Throwable e)
	{
		// The stack trace is first formatted to text, then routed to the current handler like any
		// other value.
		StackTraceLogger stl = new StackTraceLogger();
		stl.append2(e);
		Object trace = stl.getText();
		dispatch(currentKey, trace);
	}

	public void finishHandler(Object key)
	{
		TextBuffer handler = handlers.get(key);
		if (handler == null)
			return;
		handler.clear();
	}

	public void writeReport(Writer writer) throws IOException
	{
		boolean recheck;
		Date date;
		// A nonzero debugFlag limits the report to the first handler.
		recheck = debugFlag != 0;
		date = new Date();
		writer.write(messages_[0]);
		writer.write(date.toString());
		writer.write("\n");
		for (TextBuffer te : handlers.values())
		{
			// The separator is written only before a non-empty handler, but writeTo is called for
			// every handler.
			if (!te.isEmpty())
				writer.write(messages_[1]);
			te.writeTo(writer);
			if (recheck)
				break;
		}
	}

	/** Writes the report to a stream in the given charset and closes it. */
	public void writeSection(java.io.OutputStream out, String charset) throws IOException
	{
		Writer writer = new java.io.OutputStreamWriter(out, charset);
		writeReport(writer);
		// Closing the writer flushes the charset encoder and also closes the given stream.
		writer.close();
	}
	public static final Object PRIMARY_KEY = new Object();

	public static final Object SECONDARY_KEY = new Object();

	public static int debugFlag;

	private static final String[] messages_ = { "", "" };
}
