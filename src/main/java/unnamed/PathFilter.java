/*
 * Carries a backup set's include and exclude paths, stored as given: BackupContext fills it from
 * the settings file and FileScanner reads both lists.
 */
package unnamed;

import java.util.Collection;

/**
 * The include and exclude paths of a backup set.
 */
class PathFilter
{

	public PathFilter( Collection includePaths, Collection excludePaths )
	{
		this.includePaths = includePaths;
		this.excludePaths = excludePaths;
	}

	public final Collection getIncludePaths()
	{
		return includePaths;
	}

	public final Collection getExcludePaths()
	{
		return excludePaths;
	}

	private final Collection includePaths;
	private final Collection excludePaths;
}
