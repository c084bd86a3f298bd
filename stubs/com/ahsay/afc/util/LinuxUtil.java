package com.ahsay.afc.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

/**
 * Stand-in for the native Linux file I/O library, written in plain Java: each open file is kept
 * under a handle and read through RandomAccessFile.
 */
public class LinuxUtil
{

	public final synchronized long openFile( String path ) throws FileNotFoundException
	{
		files.put( Long.valueOf( ++lastHandle ), new RandomAccessFile( path, "r" ) );
		return lastHandle;
	}

	/**
	 * Gives the number of bytes read, or -1 at the end of the file.
	 */
	public final int read( long handle, byte buffer[], int offset, int length ) throws IOException
	{
		return getFile( handle ).read( buffer, offset, length );
	}

	/**
	 * Skips at most to the end of the file and gives the number of bytes skipped.
	 */
	public final long skip( long handle, long numberOfBytes ) throws IOException
	{
		RandomAccessFile file = getFile( handle );
		long position = file.getFilePointer();
		long skipped = Math.max( 0L, Math.min( numberOfBytes, file.length() - position ) );
		file.seek( position + skipped );
		return skipped;
	}

	public final void closeFile( long handle ) throws IOException
	{
		getFile( handle ).close();
		files.remove( Long.valueOf( handle ) );
	}

	private final RandomAccessFile getFile( long handle )
	{
		return ( RandomAccessFile ) files.get( Long.valueOf( handle ) );
	}

	private final Hashtable files = new Hashtable();
	private long lastHandle;
}
