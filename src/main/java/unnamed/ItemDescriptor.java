package unnamed;

/**
 * Describes a backup item for a list or tree; by default the description is the item's name.
 */
class ItemDescriptor
{

	public ItemDescriptor( BackupItem backupItem, ItemSession session )
	{
		// The session is not kept, so subclasses get only the item.
		this.backupItem = backupItem;
	}

	protected String buildDescription()
	{
		return backupItem.getName();
	}

	/**
	 * This is final, so subclasses change the text only through buildDescription.
	 */
	public final String toString()
	{
		return buildDescription();
	}

	protected final BackupItem backupItem;
}
