package unnamed;

import java.io.IOException;

/**
 * Thrown when a scan, or the backup task after it, is cancelled.
 */
class ScanInterruptedException extends IOException
{

	/**
	 * As an IOException it passes through I/O throws clauses, so a handler must catch it before
	 * IOException.
	 */
	public ScanInterruptedException( String message )
	{
		super( message );
	}
}
