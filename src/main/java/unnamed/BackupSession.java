package unnamed;

/**
 * One run of a backup set: its scan, the path it handles, the files copied and removed, and its
 * outcome once it ends.
 */
class BackupSession
{

	public BackupSession( BackupSet settings )
	{
		this.settings = settings;
	}

	public final BackupSet getSettings()
	{
		return settings;
	}

	final void setScan( ScanCallback scan )
	{
		this.scan = scan;
	}

	/**
	 * The path the task copies or removes, or before that the path the scan last handled.
	 */
	public final String getCurrentPath()
	{
		// The volatile field is read once so that the null test and the call see the same scan.
		ScanCallback runningScan = scan;
		// Once the task has set a path, that path wins over the scan's.
		if ( currentPath != null || runningScan == null )
		{
			return currentPath;
		}
		return runningScan.getCurrentPath();
	}

	final void setCurrentPath( String path )
	{
		currentPath = path;
	}

	public final void cancel()
	{
		// The flag is set first, so the task's next path check stops the run even when no scan is
		// registered yet.
		cancelled = true;
		ScanCallback runningScan = scan;
		if ( runningScan != null )
		{
			runningScan.cancel();
		}
	}

	public final boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * This is synchronized because ++ on a volatile field is not atomic.
	 */
	final synchronized void fileCopied()
	{
		copiedCount++;
	}

	final synchronized void fileRemoved()
	{
		removedCount++;
	}

	final void finish( int state, String message )
	{
		// The message is written before the state, so a reader that sees the final state also sees
		// its message.
		this.message = message;
		this.state = state;
	}

	public final int getState()
	{
		return state;
	}

	public final String getMessage()
	{
		return message;
	}

	public final int getCopiedCount()
	{
		return copiedCount;
	}

	public final int getRemovedCount()
	{
		return removedCount;
	}

	static final int RUNNING = 0;
	static final int COMPLETED = 1;
	static final int CANCELLED = 2;
	static final int FAILED = 3;
	private final BackupSet settings;
	private volatile ScanCallback scan;
	private volatile String currentPath;
	private volatile boolean cancelled;
	private volatile int copiedCount;
	private volatile int removedCount;
	private volatile int state = RUNNING;
	private volatile String message;
}
