package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Runs the backup of a backup set: scans it against the destination copy, then makes the new
 * directories, copies the new and changed files and removes the deleted paths.
 */
class TaskRunner
{

	/**
	 * The session is registered under the backup date before the scan starts; what the task
	 * throws ends it as cancelled or failed.
	 */
	static void runTask( BackupContext context, BackupSet backupSet, String backupDate )
	{
		BackupSession session = new BackupSession( backupSet );
		// The session is registered before the scan, so the window can find it and Stop can cancel
		// it from the start.
		context.putSession( backupDate, session );
		try
		{
			Vector skipPaths = new Vector();
			// The destination is skipped so that a copy lying under an include path is never
			// scanned as source.
			skipPaths.add( backupSet.getDestination() );
			FileScanner scanner = new FileScanner( session, new ScanOptions( skipPaths ) );
			// The scan is set before execute, so a cancel during the scan reaches the scanner.
			session.setScan( scanner );
			scanner.execute();
			ScanRecorder recorder = scanner.getRecorder();
			// Directories are made first so that copies have their parent folders; deletions come
			// last.
			for ( Iterator i = recorder.getNewDirectories().iterator(); i.hasNext(); )
			{
				recorder.getDestinationFile( nextPath( session, i ) ).mkdirs();
			}
			for ( Iterator i = recorder.getChangedPaths().iterator(); i.hasNext(); )
			{
				String path = nextPath( session, i );
				copy( path, recorder.getDestinationFile( path ) );
				session.fileCopied();
			}
			for ( Iterator i = recorder.getDeletedPaths().iterator(); i.hasNext(); )
			{
				delete( recorder.getDestinationFile( nextPath( session, i ) ) );
				session.fileRemoved();
			}
			session.finish( BackupSession.COMPLETED, null );
		}
		catch ( ScanInterruptedException e )
		{
			// This comes from a cancelled scan or from nextPath; whatever was done before it stays
			// done.
			session.finish( BackupSession.CANCELLED, null );
		}
		catch ( Exception e )
		{
			// A RuntimeException also ends up here, as FAILED with its message, which may be null.
			session.finish( BackupSession.FAILED, e.getMessage() );
		}
	}

	/**
	 * The next path to handle; once the session is cancelled nothing more is handled.
	 */
	private static String nextPath( BackupSession session, Iterator i ) throws ScanInterruptedException
	{
		// Cancellation is checked before each path, so it stops the run between files, never
		// inside a copy.
		if ( session.isCancelled() )
		{
			throw new ScanInterruptedException( "Interrupted!" );
		}
		String path = ( String ) i.next();
		session.setCurrentPath( path );
		return path;
	}

	private static void copy( String path, File target ) throws IOException
	{
		try ( BackupFileInputStream in = new BackupFileInputStream( path ); FileOutputStream out = new FileOutputStream( target ) )
		{
			// The file is copied in 64 KiB chunks.
			byte buffer[] = new byte[ 65536 ];
			for ( int n = in.read( buffer ); n != -1; n = in.read( buffer ) )
			{
				out.write( buffer, 0, n );
			}
		}
		// The copy takes the source's time, so the next scan's time test sees it as unchanged.
		target.setLastModified( new File( path ).lastModified() );
	}

	private static void delete( File file )
	{
		// Children are deleted first because File.delete fails on a non-empty directory; failures
		// are not reported.
		File files[] = file.listFiles();
		for ( int i = 0; files != null && i < files.length; i++ )
		{
			delete( files[ i ] );
		}
		file.delete();
	}
}
