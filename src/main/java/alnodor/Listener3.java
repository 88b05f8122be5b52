/*
 * Callback contract for messages, ready files, file removal and key lookup.
 */
package alnodor;

import java.io.File;

public interface Listener3 {

	void onMessage(String message);

	void onFileReady(String path, File buffer);

	void removeFile(String name);

	String lookup(String key);
}
