/*
 * An InputStream over one file that reads through native WindowsUtil or LinuxUtil handles when
 * they are available, and otherwise through a FileInputStream. The static block picks the backend
 * once per class load: Windows unless noNativeIo is set, with backup privilege enabled, otherwise
 * Linux. read, skip and close each dispatch on the same static fields, and each adds to a running
 * byte count that getBytesRead reports.
 */
package unnamed;

import com.ahsay.afc.util.LinuxUtil;
import com.ahsay.afc.util.WindowsUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BackupFileInputStream extends InputStream
{

	public BackupFileInputStream()
	{
		fileStream = null;
		bytesRead = 0L;
		try
		{
			init();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	public final long getBytesRead()
	{
		return bytesRead;
	}

	/**
	 * If the native Linux library cannot be linked, linuxUtil is cleared for the whole class, so
	 * this instance and every later one fall back to FileInputStream.
	 */
	public BackupFileInputStream( String filename ) throws FileNotFoundException
	{
		fileStream = null;
		bytesRead = 0L;
		try
		{
			filePath = filename;
			if ( windowsUtil != null )
			{
				windowsHandle = windowsUtil.openFile( filename );
			}
			else if ( linuxUtil != null )
			{
				linuxHandle = linuxUtil.openFile( filename );
			}
			else
			{
				fileStream = new FileInputStream( filename );
			}
		}
		catch ( java.lang.UnsatisfiedLinkError e )
		{
			linuxUtil = null;
			fileStream = new FileInputStream( filename );
		}
	}

	public final int read() throws IOException
	{
		// Goes through the array read so the counting and the lock check apply. The byte is masked
		// to 0–255 so that a 0xFF byte is not taken for the -1 end marker.
		byte buffer[] = new byte[ 1 ];
		if ( read( buffer, 0, 1 ) == -1 )
		{
			return -1;
		}
		else
		{
			return buffer[ 0 ] & 0xff;
		}
	}

	public final int read( byte buffer[] ) throws IOException
	{
		return read( buffer, 0, buffer.length );
	}

	public final long skip( long numberOfBytes ) throws IOException
	{
		long skippedNumberOfBytes = 0L;
		if ( windowsUtil != null )
		{
			skippedNumberOfBytes = windowsUtil.skip( windowsHandle, numberOfBytes );
		}
		else if ( linuxUtil != null )
		{
			skippedNumberOfBytes = linuxUtil.skip( linuxHandle, numberOfBytes );
		}
		else
		{
			skippedNumberOfBytes = fileStream.skip( numberOfBytes );
		}
		// The count grows by the amount actually skipped.
		bytesRead += skippedNumberOfBytes;
		return skippedNumberOfBytes;
	}

	public final int read( byte buffer[], int offset, int length ) throws IOException
	{
		int bytesRead = 0;
		if ( windowsUtil != null )
		{
			bytesRead = windowsUtil.read( windowsHandle, buffer, offset, length );
			// A native Windows read that returns 0 is treated as the file being locked by another
			// process.
			if ( bytesRead == 0 )
			{
				throw new IOException( "[BackupInputStream.read] File '" + filePath + "' is locked by another process." );
			}
		}
		else if ( linuxUtil != null )
		{
			bytesRead = linuxUtil.read( linuxHandle, buffer, offset, length );
		}
		else
		{
			bytesRead = fileStream.read( buffer, offset, length );
		}
		// A -1 at end of stream is not added to the running total.
		if ( bytesRead != -1 )
		{
			this.bytesRead += bytesRead;
		}
		return bytesRead;
	}

	public final void close() throws IOException
	{
		if ( windowsUtil != null )
		{
			windowsUtil.closeFile( windowsHandle );
		}
		else if ( linuxUtil != null )
		{
			linuxUtil.closeFile( linuxHandle );
		}
		else
		{
			fileStream.close();
		}
	}

	private final void init()
	{
	}

	private static WindowsUtil windowsUtil = null;
	private static LinuxUtil linuxUtil = null;
	private FileInputStream fileStream;
	private long bytesRead;
	private long windowsHandle;
	private long linuxHandle;
	private String filePath;

	static
	{
		if ( Platform.isWindows && !Platform.noNativeIo )
		{
			windowsUtil = new WindowsUtil();
			windowsUtil.enableBackupPrivilege();
		}
		else if ( Platform.isLinux )
		{
			linuxUtil = new LinuxUtil();
		}
	}
}
