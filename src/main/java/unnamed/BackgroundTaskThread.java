/*
 * Runs TaskRunner.runTask with the context, backup set and date fixed at construction, on its own
 * thread.
 */
package unnamed;

class BackgroundTaskThread extends Thread
{

	BackgroundTaskThread( BackupContext context, BackupSet backupSet, String backupDate )
	{
		this.context = context;
		this.backupSet = backupSet;
		this.backupDate = backupDate;
	}

	public final void run()
	{
		TaskRunner.runTask( context, backupSet, backupDate );
	}

	private final BackupContext context;
	private final BackupSet backupSet;
	private final String backupDate;
}
