/*
 * Compares the files now on disk with the entries a ScanRecorder loads for each directory, and
 * reports new, changed and deleted paths back to it. execute wraps the scan in recorder.begin/end
 * and the beforeScan/afterScan hooks. scanRoots reduces each include path to its root, scans each
 * distinct root once and, on Windows or drive-path platforms, reports recorded roots that were not
 * scanned as deleted. scanDirectory recurses and removes each matched entry from the loaded
 * children, so whatever is left at the end is reported deleted. The include, exclude and skip
 * collections must be set before execute; cancel may come from another thread.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

abstract class AbstractFileScanner
		implements ScanCallback
{

	/**
	 * Leaves includePaths, excludePaths and skipPaths null, so the setters must run before execute
	 * or iterating them throws.
	 */
	public AbstractFileScanner( BackupSession session, ScanOptions options )
	{
		finished = false;
		completed = false;
		cancelled = false;
		this.session = session;
		this.options = options;
		recorder = new ScanRecorder( session, options );
		pathFilter = session.getSettings().getPathFilter();
	}

	/**
	 * Flags are reset so the scanner can run again. recorder.end and clearing scanThread happen
	 * even when the scan throws. completed is set only if scanRoots returns normally, and finished
	 * only if the whole method returns.
	 */
	public final void execute() throws IOException
	{
		cancelled = false;
		completed = false;
		// Kept so that cancel, called on another thread, can interrupt this one.
		scanThread = Thread.currentThread();
		recorder.begin();
		try
		{
			try
			{
				beforeScan();
				scanRoots();
				completed = true;
			}
			finally
			{
				afterScan();
			}
		}
		finally
		{
			scanThread = null;
			recorder.end();
		}
		finished = true;
	}

	protected void scanRoots() throws IOException
	{
		// Holds upper-cased root strings, so "c:\" and "C:\" count as one root.
		HashSet scannedRootSet = new HashSet();
		for ( Iterator i = includePaths.iterator(); i.hasNext(); )
		{
			int iShareIdx1;
			// UNC example: for "\\srv\share\dir" the first index is 5 and the second is 11, so the
			// root becomes "\\srv\share".
			String rtpath = ( String ) i.next();
			int iShareIdx2 = 0;
			int iDriveIdx1 = 0;
			if ( rtpath.startsWith( "\\\\" ) )
			{
				// UNC path: reduce to \\server\share
				iShareIdx1 = rtpath.indexOf( "\\", 2 );
				// A UNC path with no share part, such as \\server, is skipped.
				if ( iShareIdx1 == -1 )
				{
					continue;
				}
				iShareIdx2 = rtpath.indexOf( "\\", iShareIdx1 + 1 );
				// No separator after the share name means the whole path, such as "\\srv\share",
				// is the root.
				if ( iShareIdx2 == -1 )
				{
					iShareIdx2 = rtpath.length();
				}
				if ( DEBUG )
				{
					System.out.println( "sPath: " + rtpath );
					System.out.println( "sPath: " + rtpath.length() + " iShareIdx1 " + iShareIdx2 );
				}
				try
				{
					rtpath = rtpath.substring( 0, iShareIdx2 );
				}
				catch ( Exception e )
				{
					if ( DEBUG )
					{
						String message = "iShareIdx=" + iShareIdx2 + "length=" + rtpath.length() + "error:" + e.getMessage();
						System.out.println( message );
						throw new IOException( message );
					}
				}
				if ( DEBUG )
				{
					System.out.println( "sPath: " + rtpath );
					System.out.println( "sPath: " + rtpath.length() + " iShareIdx2 " + iShareIdx2 );
				}
			}
			else if ( ( iDriveIdx1 = rtpath.indexOf( ":\\" ) ) != -1 )
			{
				// Drive path: reduce to the drive root
				if ( DEBUG )
				{
					System.out.println( "sPath: " + rtpath );
					System.out.println( "sPath: " + rtpath.length() + " iDriveIdx1 " + iDriveIdx1 + 2 );
				}
				// Drive example: for "D:\data\x" the ":\" sits at index 1, so substring(0, 3)
				// gives "D:\".
				try
				{
					rtpath = rtpath.substring( 0, iDriveIdx1 + 2 );
				}
				catch ( Exception e )
				{
					String message = "iDividIdx-2=" + iDriveIdx1 + "length=" + rtpath.length() + "error:" + e.getMessage();
					if ( DEBUG )
					{
						System.out.println( message );
					}
					throw new IOException( message );
				}
				if ( DEBUG )
				{
					System.out.println( "sPath: " + rtpath );
					System.out.println( "sPath length: " + rtpath.length() + " iDriveIdx2 " + iDriveIdx1 + 2 );
				}
			}
			else if ( rtpath.charAt( 0 ) == '/' )
			{
				// Every path starting with '/' collapses to "/", so all such include paths share
				// one scan.
				rtpath = "/";
			}
			// The upper-cased key, not the original string, is the path passed on to scanRoot.
			String rootKey = rtpath.toUpperCase();
			if ( scannedRootSet.contains( rootKey ) )
			{
				continue;
			}
			scannedRootSet.add( rootKey );
			scanRoot( rootKey );
		}

		// Detecting deleted roots runs only on Windows or on platforms that use drive paths.
		if ( !Platform.isWindows && !Platform.usesDrivePaths )
		{
			return;
		}
		// A fresh, unloaded entry loaded for "" yields the recorded top level. The child whose
		// path is "\\" holds servers, and each server holds shares; the other children are drive
		// roots.
		ScanEntry rootEntry = new ScanEntry( new Vector( 4, 4 ), "", false, 0, 0, 0, false );
		recorder.loadEntry( "", rootEntry );
		Iterator iRoot = rootEntry.children.iterator();
		while ( iRoot.hasNext() )
		{
			ScanEntry recordedRoot = ( ScanEntry ) iRoot.next();
			String sRoot = PathNameUtil.toPath( recordedRoot.name ) + "\\";
			if ( "\\\\".equals( sRoot ) )
			{
				Iterator i = recordedRoot.children.iterator();
				while ( i.hasNext() )
				{
					ScanEntry serverEntry = ( ScanEntry ) i.next();
					for ( Iterator i1 = serverEntry.children.iterator(); i1.hasNext(); )
					{
						ScanEntry shareEntry = ( ScanEntry ) i1.next();
						String sPath = PathNameUtil.toPath( shareEntry.name );
						if ( scannedRootSet.contains( sPath.toUpperCase() ) )
						{
							// A share scanned in this run ends the check of the remaining shares
							// of that server.
							break;
						}
						if ( !matchesSkipPath( sPath ) && !isUnderSkipPath( sPath ) )
						{
							recorder.recordDeleted( sPath );
						}
					}

				}
				continue;
			}
			if ( scannedRootSet.contains( sRoot.toUpperCase() ) )
			{
				continue;
			}
			// A recorded drive root that was not scanned and is not covered by a skip path is
			// reported deleted as a whole.
			if ( !matchesSkipPath( sRoot ) && !isUnderSkipPath( sRoot ) )
			{
				recorder.recordDeleted( sRoot );
			}
		}
	}

	public final ScanRecorder getRecorder()
	{
		return recorder;
	}

	/**
	 * The volatile flag is polled inside scanDirectory's loops. interrupt reaches the scan thread
	 * only while execute has it set.
	 */
	public final void cancel()
	{
		cancelled = true;
		recorder.stop();
		if ( scanThread != null )
		{
			scanThread.interrupt();
		}
	}

	/**
	 * Runs after recorder.begin and before any scanning. afterScan runs even when the scan throws.
	 */
	protected void beforeScan() throws ScanInterruptedException
	{
	}

	protected void afterScan()
	{
	}

	/**
	 * The entry starts unloaded, so scanDirectory loads its recorded children before comparing.
	 */
	protected final void scanRoot( String root ) throws IOException
	{
		ScanEntry rootEntry = new ScanEntry( new Vector( 64, 64 ), root, false, 0, 0, 0, false );
		scanDirectory( root, rootEntry );
	}

	/**
	 * Returning true skips the time and size comparison for that file, but its entry is still
	 * removed, so it is not reported deleted.
	 */
	protected abstract boolean isFileUnchanged( String path, long lastModified, long length, long previousLength );

	/**
	 * A null parent means there is no recorded state. The directory is then recorded through
	 * recordDirectory and its children list is empty, so every file in it is reported changed.
	 */
	protected final void scanDirectory( String path, ScanEntry parent ) throws IOException
	{
		if ( cancelled )
		{
			throw new ScanInterruptedException( "Interrupted!" );
		}
		File dir = new File( path );
		// A path that no longer exists produces no records, not even deletions for its entries.
		if ( dir == null || !dir.exists() )
		{
			return;
		}
		// listFiles returns null on an I/O error; the loop guard treats that as an empty
		// directory.
		File files[] = dir.listFiles();
		if ( parent == null )
		{
			recorder.recordDirectory( path, dir.lastModified() );
		}
		else if ( !parent.loaded )
		{
			recorder.loadEntry( dir.getPath(), parent );
		}
		Collection children = parent == null ? new Vector( 1 ) : parent.children;
		for ( int i = 0; files != null && i < files.length; i++ )
		{
			if ( cancelled )
			{
				throw new ScanInterruptedException( "Interrupted!" );
			}
			File current = files[ i ];
			boolean isExcludedBySetting = isExcluded( current.getPath() );
			boolean isUnderSkipPath = isUnderSkipPath( current.getPath() );
			// The entry of an ignored file or directory stays in children. The final loop reports
			// it deleted unless it matches a skip path.
			if ( isExcludedBySetting || isUnderSkipPath )
			{
				continue;
			}
			if ( current.isDirectory() )
			{
				String sFullName = current.getPath();
				// Directory entries are matched by full path (sFullName), while file entries below
				// are matched by bare name.
				ScanEntry child = parent == null ? null : parent.getChild( sFullName );
				scanDirectory( current.getPath(), child );
				// After recursing, the directory's own entry is removed so it is not reported
				// deleted. A file entry with the same name ends the search but is kept.
				for ( Iterator iterator = children.iterator(); iterator.hasNext(); )
				{
					if ( cancelled )
					{
						break;
					}
					ScanEntry node = ( ScanEntry ) iterator.next();
					if ( sFullName.equals( node.name ) )
					{
						if ( !node.isFile )
						{
							iterator.remove();
						}
						break;
					}
				}

				continue;
			}
			// Linear search of the remaining entries for one with this file's name; no match means
			// the file is recorded as changed.
			Iterator iterator = children.iterator();
			while ( true )
			{
				// No known entry for this file: it is new
				if ( !iterator.hasNext() )
				{
					recorder.recordChanged( current.getPath() );
					break;
				}
				if ( cancelled )
				{
					throw new ScanInterruptedException( "Interrupted!" );
				}
				ScanEntry node = ( ScanEntry ) iterator.next();
				if ( !current.getName().equals( node.name ) )
				{
					continue;
				}
				try
				{
					// When a directory entry has this file's name, the file is not recorded, and
					// finally still removes the entry.
					if ( !node.isFile )
					{
						break;
					}
					long lastModified = current.lastModified();
					// Times within 1000 ms count as equal. For example, 10500 on disk against
					// 10000 recorded gives a diff of 500, so the file is recorded only if its
					// length differs.
					long diff = Math.abs( lastModified - node.lastModified );
					boolean fileUnchanged = isFileUnchanged( current.getAbsolutePath(), current.lastModified(), current.length(), node.length );
					if ( fileUnchanged )
					{
						break;
					}
					if ( diff > 1000L || current.length() != node.length )
					{
						recorder.recordChanged( current.getPath() );
					}
				}
				finally
				{
					// Every matched entry is removed, whatever the outcome, so only unmatched
					// entries are left for the deletion loop.
					iterator.remove();
				}
				break;
			}
		}

		// Entries left over were not found on disk
		for ( Iterator iterator = children.iterator(); iterator.hasNext(); )
		{
			if ( cancelled )
			{
				throw new ScanInterruptedException( "Interrupted!" );
			}
			ScanEntry node = ( ScanEntry ) iterator.next();
			String nodePath = null;
			// Directory entries already hold full paths. File entries are joined to path, and a
			// separator is added only when path does not already end with one. With '\' as the
			// separator, "C:\data" + "a.txt" gives "C:\data\a.txt", and "C:\" + "a.txt" gives
			// "C:\a.txt".
			if ( !node.isFile )
			{
				nodePath = node.name;
			}
			else
			{
				StringBuffer nodePathBuffer = new StringBuffer( 256 );
				int baseLen = path.length();
				nodePathBuffer.append( path );
				char separator = PathUtil.getSeparator( path );
				if ( baseLen > 0 && path.charAt( baseLen - 1 ) != separator )
				{
					nodePathBuffer.append( separator );
				}
				nodePathBuffer.append( node.name );
				nodePath = nodePathBuffer.toString();
			}
			if ( matchesSkipPath( nodePath ) || isUnderSkipPath( nodePath ) )
			{
				continue;
			}
			recorder.recordDeleted( nodePath );
		}

	}

	protected final void setIncludePaths( Collection includes )
	{
		// Stores the collection as given, without copying it; the same holds for the other two
		// setters.
		includePaths = includes;
	}

	protected final void setExcludePaths( Collection excludes )
	{
		excludePaths = excludes;
	}

	protected final void setSkipPaths( Collection skips )
	{
		skipPaths = skips;
	}

	public final String getCurrentPath()
	{
		return recorder.getCurrentPath();
	}

	private final boolean matchesSkipPath( String path )
	{
		// Tests text only: any path starting with a skip path matches. For example, "C:\datax"
		// matches the skip path "C:\data".
		Iterator i = skipPaths.iterator();
		while ( i.hasNext() )
		{
			String skipPath = ( String ) i.next();
			if ( isPathPrefix( path, skipPath ) )
			{
				return true;
			}
		}
		return false;
	}

	private final boolean isUnderSkipPath( String path )
	{
		// Adds a component check by walking the File parents of path. "C:\datax\f" has the parents
		// "C:\datax" and "C:\", neither equal to "C:\data", so it is not under that skip path.
		File targetPath = new File( path );
		Iterator i = skipPaths.iterator();
		while ( i.hasNext() )
		{
			String skipPath = ( String ) i.next();
			if ( isPathPrefix( path, skipPath ) && path.length() >= skipPath.length() )
			{
				File skipDir = new File( skipPath );
				for ( File f = targetPath; f != null; f = f.getParentFile() )
				{
					if ( f.equals( skipDir ) )
					{
						return true;
					}
				}

			}
		}
		return false;
	}

	private final boolean isExcluded( String path )
	{
		// A path is kept if it leads down to a selected path or is covered by an include that no
		// longer exclude overrides.
		return !hasSelectedChild( path ) && !isCoveredByIncluded( path );
	}

	private final boolean hasSelectedChild( String absPath )
	{
		// True when absPath is a proper ancestor of any include or exclude path, so the scan
		// descends through directories on the way to a selection.
		File path = new File( absPath );
		Iterator i = includePaths.iterator();
		while ( i.hasNext() )
		{
			String sPath = ( String ) i.next();
			if ( isPathPrefix( sPath, absPath ) && sPath.length() > absPath.length() )
			{
				File tmpPath = new File( sPath );
				for ( File tmp = tmpPath; tmp != null; tmp = tmp.getParentFile() )
				{
					if ( tmp.equals( path ) )
					{
						return true;
					}
				}

			}
		}
		i = excludePaths.iterator();
		while ( i.hasNext() )
		{
			String sPath = ( String ) i.next();
			if ( isPathPrefix( sPath, absPath ) && sPath.length() > absPath.length() )
			{
				File tmpPath = new File( sPath );
				for ( File tmp = tmpPath; tmp != null; tmp = tmp.getParentFile() )
				{
					if ( tmp.equals( path ) )
					{
						return true;
					}
				}

			}
		}
		return false;
	}

	private final boolean isCoveredByIncluded( String absPath )
	{
		// The longest matching include wins. An exclude at least as long as the best match so far
		// overrides it, so ties go to the exclude. With include "C:\data" and exclude
		// "C:\data\tmp", "C:\data\tmp\a" is not covered, while "C:\data\b" is.
		File path = new File( absPath );
		String sSourcePath = "";
		boolean bCoveredByIncluded = false;
		String sPath;
		for ( Iterator i = includePaths.iterator(); i.hasNext(); )
		{
			sPath = ( String ) i.next();
			if ( isPathPrefix( absPath, sPath ) && absPath.length() >= sPath.length() && sSourcePath.length() < sPath.length() )
			{
				File tmpPath = new File( sPath );
				for ( File tmp = path; tmp != null; tmp = tmp.getParentFile() )
				{
					if ( tmp.equals( tmpPath ) )
					{
						bCoveredByIncluded = true;
						sSourcePath = sPath;
						break;
					}
				}

			}
		}

		for ( Iterator i = excludePaths.iterator(); i.hasNext(); )
		{
			sPath = ( String ) i.next();
			if ( isPathPrefix( absPath, sPath ) && absPath.length() >= sPath.length() && sSourcePath.length() <= sPath.length() )
			{
				File tmpPath = new File( sPath );
				for ( File tmp = path; tmp != null; tmp = tmp.getParentFile() )
				{
					if ( tmp.equals( tmpPath ) )
					{
						bCoveredByIncluded = false;
						sSourcePath = sPath;
						break;
					}
				}

			}
		}

		return bCoveredByIncluded;
	}

	// Prefix test; on Windows ASCII letters compare case-insensitively
	private static final boolean isPathPrefix( String path, String prefixPath )
	{
		// A null argument, or a prefix longer than the path, gives false; an empty prefix gives
		// true.
		if ( path == null || prefixPath == null || prefixPath.length() > path.length() )
		{
			return false;
		}
		char sPathChar[] = path.toCharArray();
		char sPrefixPathChar[] = prefixPath.toCharArray();
		int sPathCharLength = path.length();
		int sPrefixPathCharLength = prefixPath.length();
		for ( int index = 0; index < sPathCharLength && index < sPrefixPathCharLength; index++ )
		{
			char pathChar = sPathChar[ index ];
			char prefixPathChar = sPrefixPathChar[ index ];
			// A mismatch fails unless the platform is Windows and the two chars are the same ASCII
			// letter in different case, 32 apart. On Windows, "C:\Data\x" has the prefix
			// "c:\data".
			if ( pathChar != prefixPathChar && ( !Platform.isWindows
					|| ( pathChar + 32 != prefixPathChar || 'A' > pathChar || pathChar > 'Z' || 'a' > prefixPathChar || prefixPathChar > 'z' )
					&& ( prefixPathChar + 32 != pathChar || 'A' > prefixPathChar || prefixPathChar > 'Z' || 'a' > pathChar || pathChar > 'z' ) ) )
			{
				return false;
			}
		}

		return true;
	}

	protected BackupSession session;
	protected ScanOptions options;
	protected PathFilter pathFilter;
	private ScanRecorder recorder;
	private Thread scanThread;
	private boolean finished;
	private boolean completed;
	/**
	 * Written by cancel on another thread and read in the scan loops, hence volatile.
	 */
	private volatile boolean cancelled;
	private Collection includePaths;
	private Collection excludePaths;
	private Collection skipPaths;
}
