package unnamed;

/**
 * A backup item: its name and the type of backup it holds, such as DATABASE or LOG.
 */
class BackupItem
{

	/**
	 * Neither value is checked; a null name or type is kept as given.
	 */
	public BackupItem( String name, String type )
	{
		this.name = name;
		this.type = type;
	}

	public final String getName()
	{
		return name;
	}

	public final String getType()
	{
		return type;
	}

	private final String name;
	private final String type;
}
