package unnamed;

/**
 * The settings of a backup set: its name, the paths it includes and excludes, and the destination
 * folder that holds its copy.
 */
class BackupSet
{

	/**
	 * Values are kept as given, without checks; getDestination is not final, so a subclass may
	 * override it.
	 */
	public BackupSet( String name, PathFilter pathFilter, String destination )
	{
		this.name = name;
		this.pathFilter = pathFilter;
		this.destination = destination;
	}

	public String getName()
	{
		return name;
	}

	public PathFilter getPathFilter()
	{
		return pathFilter;
	}

	public String getDestination()
	{
		return destination;
	}

	private final String name;
	private final PathFilter pathFilter;
	private final String destination;
}
