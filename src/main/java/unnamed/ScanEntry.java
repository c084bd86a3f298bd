package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * One recorded entry of a scan: a directory, named by its full path, with its child entries once
 * loaded, or a file, named by its bare name, with its time and length.
 */
class ScanEntry
{

	/**
	 * children is null for file entries, so getChild must only be called on directories.
	 */
	public ScanEntry( Vector children, String name, boolean isFile, long lastModified, long length, long n, boolean loaded )
	{
		this.children = children;
		this.name = name;
		this.isFile = isFile;
		this.lastModified = lastModified;
		this.length = length;
		this.n = n;
		this.loaded = loaded;
	}

	/**
	 * The directory entry of that full path, or null.
	 */
	public final ScanEntry getChild( String fullPath )
	{
		for ( Iterator i = children.iterator(); i.hasNext(); )
		{
			ScanEntry entry = ( ScanEntry ) i.next();
			// Only directories match, and they are named by full path, so a bare file name never
			// matches.
			if ( !entry.isFile && entry.name.equals( fullPath ) )
			{
				return entry;
			}
		}
		return null;
	}

	public final Vector children;
	public final String name;
	public final boolean isFile;
	public final long lastModified;
	public final long length;
	public final long n;
	/**
	 * This is not final because loadEntry sets it once the children are filled.
	 */
	public boolean loaded;
}
