package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Follows the backup session of one backup date: the path it handles, then its outcome; Stop
 * cancels the backup. It may open before the task registers its session, and waits for it.
 */
class ProgressWindow extends JDialog
{

	public ProgressWindow( Frame owner, BackupContext context, String backupDate )
	{
		super( owner, backupDate );
		this.context = context;
		this.backupDate = backupDate;
		stopButton.addActionListener( e -> stop() );
		getContentPane().add( pathLabel, BorderLayout.NORTH );
		getContentPane().add( statusLabel, BorderLayout.CENTER );
		getContentPane().add( stopButton, BorderLayout.SOUTH );
		setSize( 600, 150 );
		// The Swing timer fires on the event thread, so update may touch the labels directly.
		timer = new Timer( 200, e -> update() );
		timer.start();
	}

	private final void stop()
	{
		// Stop does nothing until the task has registered its session.
		BackupSession session = context.getSession( backupDate );
		if ( session != null )
		{
			session.cancel();
		}
	}

	/**
	 * Shows the set and date, the path being handled and the state; stops following once the
	 * backup has ended.
	 */
	final void update()
	{
		BackupSession session = context.getSession( backupDate );
		// With no session yet, the timer keeps running and the window keeps polling.
		if ( session == null )
		{
			return;
		}
		setTitle( session.getSettings().getName() + " - " + backupDate );
		// This may be null until the task or its scan reports a path.
		pathLabel.setText( session.getCurrentPath() );
		int state = session.getState();
		if ( state == BackupSession.RUNNING )
		{
			statusLabel.setText( "Running" );
			return;
		}
		if ( state == BackupSession.COMPLETED )
		{
			statusLabel.setText( "Completed: " + session.getCopiedCount() + " file(s) copied, " + session.getRemovedCount() + " removed" );
		}
		else if ( state == BackupSession.CANCELLED )
		{
			statusLabel.setText( "Cancelled" );
		}
		else
		{
			statusLabel.setText( "Failed: " + session.getMessage() );
		}
		// Once the state is final, polling ends and Stop is disabled; a later direct call to
		// update still refreshes the labels.
		timer.stop();
		stopButton.setEnabled( false );
	}

	private final BackupContext context;
	private final String backupDate;
	private final Timer timer;
	final JLabel pathLabel = new JLabel( " " );
	final JLabel statusLabel = new JLabel( "Waiting for the backup to start" );
	final JButton stopButton = new JButton( "Stop" );
}
