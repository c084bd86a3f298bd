package unnamed;

import java.util.Vector;

/**
 * One directory of a remote file listing, with its files and directories; the root node also
 * keeps the state of the parse: the file path and directory name last read, whether drives were
 * listed, and whether directories are left out of the tree.
 */
class RemoteFileNode
{

	public RemoteFileNode( BackupContext context, String name )
	{
		this.context = context;
		this.name = name;
	}

	/**
	 * The parent's path joined to the name, with a separator only where the parent lacks one.
	 */
	public final String getPath()
	{
		// The root's path is its name alone.
		if ( parent == null )
		{
			return name;
		}
		String sParent = parent.getPath();
		// The separator follows the parent's path: "C:\" plus "a" gives "C:\a", "/" plus "b" gives
		// "/b", and "/x" plus "b" gives "/x/b".
		String sDelimiter = String.valueOf( PathUtil.getSeparator( sParent ) );
		return sParent.endsWith( sDelimiter ) ? sParent + name : sParent + sDelimiter + name;
	}

	public final void addFile( RemoteFileInfo fi )
	{
		files.add( fi );
	}

	public final void addDirectory( RemoteFileNode node, String fromPersonAddressMurmurHashInt, String elementType, String type )
	{
		// Adding a node re-parents it; it stays in the list of any earlier parent.
		node.parent = this;
		node.fromPersonAddressMurmurHashInt = fromPersonAddressMurmurHashInt;
		node.elementType = elementType;
		node.type = type;
		directories.add( node );
	}

	public final Vector getFiles()
	{
		return files;
	}

	public final Vector getDirectories()
	{
		return directories;
	}

	/**
	 * Parse state is read and written on whichever node is passed in, so callers must pass the
	 * root or the state splits across nodes.
	 */
	static void setCurrentFilePath( RemoteFileNode root, String path )
	{
		root.currentFilePath = path;
	}

	static void setDriveListing( RemoteFileNode root, boolean driveListing )
	{
		root.driveListing = driveListing;
	}

	static BackupContext getContext( RemoteFileNode root )
	{
		return root.context;
	}

	static void setCurrentDirName( RemoteFileNode root, String dirName )
	{
		root.currentDirName = dirName;
	}

	static boolean isDirectoryListSkipped( RemoteFileNode root )
	{
		return root.directoryListSkipped;
	}

	static void setDirectoryListSkipped( RemoteFileNode root, boolean skipped )
	{
		root.directoryListSkipped = skipped;
	}

	private final BackupContext context;
	private final String name;
	private final Vector files = new Vector();
	private final Vector directories = new Vector();
	private RemoteFileNode parent;
	private String fromPersonAddressMurmurHashInt;
	private String elementType;
	private String type;
	private String currentFilePath;
	private boolean driveListing;
	private String currentDirName;
	private boolean directoryListSkipped;
}
