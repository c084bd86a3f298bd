package unnamed;

import java.io.File;
import java.util.Vector;

/**
 * Records what a scan finds against the destination copy, which holds each file at its source path:
 * the new directories, the new and changed files and the deleted paths that the task then handles.
 */
class ScanRecorder
{

	public ScanRecorder( BackupSession session, ScanOptions options )
	{
		// The options are not kept.
		this.session = session;
	}

	public final void begin()
	{
		recording = true;
	}

	public final void end()
	{
		recording = false;
	}

	/**
	 * Called when the scan is cancelled: nothing more is recorded.
	 */
	public final void stop()
	{
		recording = false;
	}

	/**
	 * Fills entry with the entries of the destination copy of path: directories under their full
	 * paths, files under their names; on Windows "" lists the recorded drives.
	 */
	public final void loadEntry( String path, ScanEntry entry )
	{
		currentPath = path;
		// listFiles gives null when the copy is missing, so a new path loads with no children.
		File files[] = getDestinationFile( path ).listFiles();
		for ( int i = 0; files != null && i < files.length; i++ )
		{
			File file = files[ i ];
			if ( file.isFile() )
			{
				entry.children.add( new ScanEntry( null, file.getName(), true, file.lastModified(), file.length(), 0, true ) );
			}
			else
			{
				// At drive level a folder "C" is listed as "C:", which undoes the colon removal in
				// getDestinationFile.
				String fullPath = path.length() == 0 ? file.getName() + ":" : new File( path, file.getName() ).getPath();
				entry.children.add( new ScanEntry( new Vector(), fullPath, false, file.lastModified(), 0, 0, false ) );
			}
		}
		// The entry is marked loaded even when the copy was missing.
		entry.loaded = true;
	}

	public final void recordChanged( String path )
	{
		record( changedPaths, path );
	}

	public final void recordDeleted( String path )
	{
		record( deletedPaths, path );
	}

	public final void recordDirectory( String path, long lastModified )
	{
		record( newDirectories, path );
	}

	private final void record( Vector paths, String path )
	{
		// The current path moves even while not recording, so the progress display still advances.
		currentPath = path;
		if ( recording )
		{
			paths.add( path );
		}
	}

	public final String getCurrentPath()
	{
		return currentPath;
	}

	/**
	 * The destination copy of a source path: "/home/a" is kept at destination/home/a, "C:\a" at
	 * destination/C/a.
	 */
	public final File getDestinationFile( String path )
	{
		// Every colon is removed, not only the drive's: "C:\a" maps to "C\a" under the
		// destination.
		return new File( session.getSettings().getDestination(), path.replace( ":", "" ) );
	}

	public final Vector getNewDirectories()
	{
		return newDirectories;
	}

	public final Vector getChangedPaths()
	{
		return changedPaths;
	}

	public final Vector getDeletedPaths()
	{
		return deletedPaths;
	}

	private final BackupSession session;
	private final Vector newDirectories = new Vector();
	private final Vector changedPaths = new Vector();
	private final Vector deletedPaths = new Vector();
	private volatile boolean recording;
	private volatile String currentPath = "";
}
