/*
 * Drives ProgressWindow against real sessions, calling update on the Swing event thread rather
 * than waiting for its timer: one backup has already finished, and one is held mid-scan by two
 * semaphores while Stop is pressed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.concurrent.Semaphore;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgressWindowTest
{

	@TempDir
	File dir;

	@Test
	void showsCompletedWithCounts() throws Exception
	{
		BackupTest.write( new File( dir, "src/a.txt" ), "a" );
		BackupContext context = BackupTest.context( dir, "" );
		// runTask runs on this thread, so the session is COMPLETED before the window's first
		// update.
		TaskRunner.runTask( context, context.getBackupSet(), "d" );
		ProgressWindow window = new ProgressWindow( null, context, "d" );
		SwingUtilities.invokeAndWait( window::update );
		assertEquals( "Test set - d", window.getTitle() );
		assertEquals( "Completed: 1 file(s) copied, 0 removed", window.statusLabel.getText() );
		window.dispose();
	}

	@Test
	void stopCancelsTheRunningScan() throws Exception
	{
		BackupTest.write( new File( dir, "src/a.txt" ), "a" );
		BackupContext context = BackupTest.context( dir, "" );
		ProgressWindow window = new ProgressWindow( null, context, "d" );
		Semaphore reached = new Semaphore( 0 );
		Semaphore resume = new Semaphore( 0 );
		BackupSet set = context.getBackupSet();
		// The task asks for the destination once, then the scan asks again as it loads "/": the
		// scan is held there until Stop has been pressed.
		BackupSet pausing = new BackupSet( set.getName(), set.getPathFilter(), set.getDestination() )
		{
			public String getDestination()
			{
				if ( ++calls == 2 )
				{
					reached.release();
					resume.acquireUninterruptibly();
				}
				return super.getDestination();
			}

			int calls;
		};
		Thread task = new BackgroundTaskThread( context, pausing, "d" );
		task.start();
		// Once this returns, the session is registered and its scan set, so Stop cancels both.
		reached.acquire();
		SwingUtilities.invokeAndWait( window.stopButton::doClick );
		resume.release();
		// Joining makes the task's final state visible before the check.
		task.join();
		SwingUtilities.invokeAndWait( window::update );
		assertEquals( "Cancelled", window.statusLabel.getText() );
		// The task was cancelled before any directory step, so it never created the destination
		// folder.
		assertFalse( new File( dir, "dst" ).exists() );
		window.dispose();
	}
}
