package unnamed;

import java.util.Collection;

/**
 * The options of a scan: its skip paths, which are neither copied nor reported deleted.
 */
class ScanOptions
{

	public ScanOptions( Collection skipPaths )
	{
		// The collection is kept as given, not copied, and null is not checked.
		this.skipPaths = skipPaths;
	}

	public final Collection getSkipPaths()
	{
		return skipPaths;
	}

	private final Collection skipPaths;
}
