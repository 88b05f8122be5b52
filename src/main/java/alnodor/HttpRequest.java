/*
 * Builds a request URL from the game's base-address property and a path, and collects URL-encoded
 * parameters into a body. The body is sent in the query string, or as a POST body once a subclass
 * calls enablePost. The response's leading bytes are read as a status. One status returns the
 * stream, another returns null, and any other status reads and logs the rest. That rest then leads
 * to GameError, a RuntimeException, or null. Subclasses supply the logger, and createLogger is
 * called again for each message. execute appends to url when not posting, so each instance is
 * meant to be executed once.
 */
package alnodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public abstract class HttpRequest
{
	private final BaseGame game;
	private final StringBuilder url;
	/**
	 * Holds name and value pairs with separators between them; it becomes the query string or the
	 * POST body.
	 */
	private final StringBuilder body;
	private boolean post;
	private boolean debug;
	
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	public HttpRequest(BaseGame __game, String __path)
	{
		url = new StringBuilder();
		body = new StringBuilder();
		
		post = false;
		debug = false;
		
		game = __game;
		
		url.append(game.getPropertyValue(STRINGS[0]));
		url.append(__path);
	}
	
	protected abstract DiagnosticLog createLogger();
	
	protected final void enablePost()
	{
		post = true;
	}
	
	public final void addParam(String __name, String __value)
	{
		try
		{
			if (body.length() > 0)
				body.append("");
			
			body.append(__name).append("");
			
			// Only the value is URL-encoded as UTF-8; the name is appended exactly as given.
			body.append(URLEncoder.encode(__value, StandardCharsets.UTF_8.name()));
		}
		catch (UnsupportedEncodingException __e)
		{
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new RuntimeException(__e);
		}
	}
	
	public final InputStream execute() throws IOException
	{
		if (!post)
			url.append("").append(body);
		
		if (debug)
			createLogger().log((Object) (STRINGS[12] + url));
		
		URL __address = new URL(url.toString());
		
		HttpURLConnection __connection = (HttpURLConnection)__address.openConnection();
		
		__connection.setRequestProperty(STRINGS[6], STRINGS[7]);
		
		if (post)
		{
			if (debug)
				createLogger().log((Object) (STRINGS[13] + body));
			
			// Output must be enabled before getOutputStream, and the writer is closed so the whole
			// body is sent before the response is read.
			__connection.setDoOutput(true);
			__connection.setRequestMethod(STRINGS[9]);
			
			OutputStreamWriter __writer = new OutputStreamWriter(__connection.getOutputStream(), StandardCharsets.UTF_8);
			
			__writer.write(body.toString());
			__writer.close();
		}
		
		InputStream __in = __connection.getInputStream();
		
		// The status is the text of the bytes returned by MiscUtils.readBytes with a count of 3.
		String __status = new String(MiscUtils.readBytes(__in, 3), StandardCharsets.UTF_8);
		
		if (debug)
			createLogger().log((Object) (STRINGS[1] + __status));
		
		// The stream comes back still open and past the status bytes; the caller reads it and
		// closes it.
		if (__status.equals(STRINGS[11]))
			return __in;
		
		else if (__status.equals(STRINGS[3]))
			return null;
		
		else
		{
			// The rest of the response, from readBytes with a count of -1, is kept for logging and
			// for the checks below.
			String __data = new String(MiscUtils.readBytes(__in, -1), StandardCharsets.UTF_8);
			
			createLogger().log((Object) (STRINGS[8] + url.toString()));
			
			createLogger().log((Object) (STRINGS[14] + __status + __data));
			
			if (__status.equals(STRINGS[5]))
				throw new GameError();
			
			else
			{
				// Status and data are joined, trimmed and lowercased, so case and surrounding
				// whitespace do not affect the prefix checks.
				String __response = (__status + __data).trim().toLowerCase();
				
				if (!__response.startsWith(STRINGS[4]) && !__response.startsWith(STRINGS[2]))
					throw new RuntimeException(__data);
				
				else
					return null;
			}
		}
	}
	
	// Decodes an obfuscated string constant.
	private static String decode(String __s)
	{
		char[] __chars = __s.toCharArray();
		
		for (int __i = 0; __i < __chars.length; __i++)
		{
			int __key;
			
			switch (__i % 5)
			{
				case 0:
					__key = 7;
					break;
				case 1:
					__key = 45;
					break;
				case 2:
					__key = 103;
					break;
				case 3:
					__key = 52;
					break;
				default:
					__key = 115;
					break;
			}
			
			__chars[__i] = (char) (__chars[__i] ^ __key);
		}
		
		return new String(__chars).intern();
	}
}
