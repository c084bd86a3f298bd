package unnamed;

/**
 * The scanner of a backup set: its include and exclude paths come from the set, its skip paths
 * from the options, and every file is left to the time and size test.
 */
class FileScanner extends AbstractFileScanner
{

	public FileScanner( BackupSession session, ScanOptions options )
	{
		super( session, options );
		setIncludePaths( pathFilter.getIncludePaths() );
		setExcludePaths( pathFilter.getExcludePaths() );
		// The skip paths come only from the options; TaskRunner puts the destination among them.
		setSkipPaths( options.getSkipPaths() );
	}

	protected final boolean isFileUnchanged( String path, long lastModified, long length, long previousLength )
	{
		return false;
	}
}
