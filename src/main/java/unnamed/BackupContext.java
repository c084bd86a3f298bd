package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The program's context: the backup set read from the settings file, and the session of each
 * backup date, so that a window finds the task it follows.
 */
class BackupContext
{

	/**
	 * The settings file holds name, include and exclude (paths joined by the path separator) and
	 * destination.
	 */
	public BackupContext( String settingsFile ) throws IOException
	{
		Properties settings = new Properties();
		try ( FileInputStream in = new FileInputStream( settingsFile ) )
		{
			settings.load( in );
		}
		// A missing include or exclude key gives an empty list, while a missing name or
		// destination stays null.
		PathFilter pathFilter = new PathFilter( toPaths( settings.getProperty( "include", "" ) ), toPaths( settings.getProperty( "exclude", "" ) ) );
		backupSet = new BackupSet( settings.getProperty( "name" ), pathFilter, settings.getProperty( "destination" ) );
	}

	private static Vector toPaths( String paths )
	{
		Vector pathList = new Vector();
		// Empty tokens are dropped: on Linux "a::b" gives the two paths a and b.
		for ( StringTokenizer st = new StringTokenizer( paths, File.pathSeparator ); st.hasMoreTokens(); )
		{
			pathList.add( st.nextToken() );
		}
		return pathList;
	}

	public final BackupSet getBackupSet()
	{
		return backupSet;
	}

	public final void putSession( String backupDate, BackupSession session )
	{
		// A second run under the same date replaces the earlier session; a null date throws.
		sessions.put( backupDate, session );
	}

	public final BackupSession getSession( String backupDate )
	{
		return ( BackupSession ) sessions.get( backupDate );
	}

	private final BackupSet backupSet;
	/**
	 * Hashtable is synchronized because the task thread puts while the window's timer thread gets.
	 */
	private final Hashtable sessions = new Hashtable();
}
