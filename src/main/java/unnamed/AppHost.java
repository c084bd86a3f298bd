package unnamed;

import java.awt.Frame;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;

/**
 * The start: reads the settings file named by the first argument, shows the main frame and starts
 * the backup of the set at once, with the progress window of the same backup date.
 */
public class AppHost
{

	public static void main( String args[] ) throws IOException
	{
		// The first argument must name the settings file; with no argument this throws before any
		// window opens.
		BackupContext context = new BackupContext( args[ 0 ] );
		frame = new JFrame( context.getBackupSet().getName() );
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		frame.setSize( 400, 300 );
		frame.setVisible( true );
		// This one string is the key under which the task registers its session and under which
		// the window looks it up, so both threads must get this same value.
		String backupDate = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).format( new Date() );
		new BackgroundTaskThread( context, context.getBackupSet(), backupDate ).start();
		new OpenWindowThread( context, backupDate ).start();
	}

	static Frame getFrame()
	{
		return frame;
	}

	private static JFrame frame;
}
