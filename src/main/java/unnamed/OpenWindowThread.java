/*
 * Shows a ProgressWindow for one context and backup date, owned by the application frame, from a
 * separate thread.
 */
package unnamed;

class OpenWindowThread extends Thread
{

	OpenWindowThread( BackupContext context, String backupDate )
	{
		this.context = context;
		this.backupDate = backupDate;
	}

	public final void run()
	{
		new ProgressWindow( AppHost.getFrame(), context, backupDate ).setVisible( true );
	}

	private final BackupContext context;
	private final String backupDate;
}
