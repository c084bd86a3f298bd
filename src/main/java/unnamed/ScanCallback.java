package unnamed;

/**
 * A running scan as its backup session sees it: the path it handles, and a way to cancel it.
 */
interface ScanCallback
{
	/**
	 * This is a compile-time constant, so code guarded by it is left out while it is false.
	 */
	public static final boolean DEBUG = false;

	public abstract String getCurrentPath();

	public abstract void cancel();
}
