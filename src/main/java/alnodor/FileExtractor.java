/*
 * Imports a batch of files on a background thread into the import folder. Names that end with one
 * suffix are read as zip archives and expanded; other files are copied. Every file written is
 * recorded and, after all files are placed, loaded into the DiskCache. An IOException on one file
 * is logged and shown in an error dialog, and the loop goes on to the next file. Any other
 * throwable ends the run and goes to the UI's error handler. When RuntimeFlags.mode is nonzero,
 * each loop stops after its first pass and copyStream does a single read and write.
 */
package alnodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

class FileExtractor implements Runnable
{
	private final File[] __list;
	
	/**
	 * A set, so a destination written twice is loaded only once.
	 */
	private final Collection<File> __imported;
	
	final ImportAction owner;
	
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };
	
	public FileExtractor(ImportAction __action, File[] __files)
	{
		owner = __action;
		
		__imported = new HashSet<File>();
		
		__list = __files;
	}
	
	void start2()
	{
		// The caller returns at once; all work runs on the new thread, which is named by
		// STRINGS[4].
		new Thread(this, STRINGS[4]).start();
	}
	
	@Override
	public void run()
	{
		int __flag = RuntimeFlags.mode;
		
		try
		{
			for (File __f : __list)
			{
				try
				{
					if (__f.getName().endsWith(STRINGS[0]))
					{
						unzipArchive(__f);
						
						if (__flag != 0)
							moveToTarget(__f);
					}
					else
						moveToTarget(__f);
				}
				catch (IOException __ex)
				{
					ImportAction.getApp(owner).getLog().log(__ex);
					
					JOptionPane.showMessageDialog(ImportAction.getApp(owner).getUi().getWindow(), __ex.getLocalizedMessage(), ImportAction.getApp(owner).getMessages().get(STRINGS[1]), JOptionPane.ERROR_MESSAGE);
				}
				
				if (__flag != 0)
					break;
			}
			
			// Loading starts only after the whole list has been placed, so the cache sees every
			// imported file.
			for (File __file : __imported)
			{
				((DiskCache)ImportAction.getApp(owner).getCache()).loadFile(ImportAction.getApp(owner), __file);
				
				if (__flag != 0)
					return;
			}
		}
		catch (Throwable __t)
		{
			ImportAction.getApp(owner).getUi().handleError(__t);
		}
	}
	
	private void moveToTarget(File __f) throws IOException {		
		// Files that already sit in the import folder are not copied or recorded, so they are not
		// loaded again here.
		if (!__f.getParentFile().equals(ImportAction.getImportFolder(owner)))
		{
			File __dst = resolveTarget(__f.getName());
			
			InputStream __is = null;
			OutputStream __os = null;
			
			try
			{
				__is = new FileInputStream(__f);
				__os = new FileOutputStream(__dst);
				
				copyStream(__is, __os);
				
				// The input is closed and nulled before the delete so the source file is not held
				// open, and so finally does not close it a second time.
				__is.close();
				__is = null;
				
				__f.delete();
				
				// A destination is recorded only after its copy has completed.
				__imported.add(__dst);
			}
			finally
			{
				if (__is != null)
					__is.close();
				
				if (__os != null)
					__os.close();
			}
		}
	}
	
	private void unzipArchive(File __f) throws IOException
	{
		int __flag = RuntimeFlags.mode;
		
		ZipInputStream __in = null;
		
		try
		{
			__in = new ZipInputStream(new FileInputStream(__f));
			
			ZipEntry __ze;
			
			while ((__ze = __in.getNextEntry()) != null)
			{
				File __dst = resolveTarget(__ze.getName());
				
				// skip entries whose names would place them outside the import folder
				if (!ImportAction.getImportFolder(owner).getCanonicalFile().equals(__dst.getCanonicalFile().getParentFile()))
					continue;
				
				OutputStream __os = null;
				
				try
				{
					__os = new FileOutputStream(__dst);
					
					// A ZipInputStream reports end of stream at the end of the current entry, so
					// each call copies exactly one entry.
					copyStream(__in, __os);
					
					__imported.add(__dst);
				}
				finally
				{
					if (__os != null)
						__os.close();
				}
				
				if (__flag != 0)
					break;
			}
			
			__in.close();
			__in = null;
			
			// The archive is deleted only after every entry has been read without an exception.
			__f.delete();
		}
		finally
		{
			if (__in != null)
				__in.close();
		}
	}
	
	private File resolveTarget(String __name)
	{
		// A name is kept as it is when it already ends with STRINGS[3] or starts with the prefix
		// STRINGS[2]; otherwise the prefix is added, so a name "x" becomes STRINGS[2] + "x".
		if (__name.endsWith(STRINGS[3]) || __name.startsWith(STRINGS[2]))
			return new File(ImportAction.getImportFolder(owner), __name);
		
		else
			return new File(ImportAction.getImportFolder(owner), STRINGS[2] + __name);
	}
	
	private void copyStream(InputStream __is, OutputStream __os) throws IOException
	{
		int __flag = RuntimeFlags.mode;
		
		// One 16 KiB buffer is reused for every read.
		byte[] __buf = new byte[16384];
		
		int __nRead;
		
		do
		{
			__nRead = __is.read(__buf);
			
			// In normal mode (flag 0) the loop ends only when read returns a negative count at end
			// of stream.
			if (__nRead < 0 && __flag == 0)
				return;
			
			__os.write(__buf, 0, __nRead);
		}
		while (__flag == 0);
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
					__key = 65;
					break;
				case 1:
					__key = 94;
					break;
				case 2:
					__key = 14;
					break;
				case 3:
					__key = 115;
					break;
				default:
					__key = 110;
					break;
			}
			
			__chars[__i] = (char) (__chars[__i] ^ __key);
		}
		
		return new String(__chars).intern();
	}
}
