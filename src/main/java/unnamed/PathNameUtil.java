package unnamed;

/**
 * Turns the name of a recorded entry into a path.
 */
class PathNameUtil
{

	/**
	 * The name without a trailing separator; a name of one character stays as it is.
	 */
	static String toPath( String name )
	{
		// For example, "C:\a\" gives "C:\a", while "/" stays "/".
		if ( name.length() > 1 && ( name.endsWith( "\\" ) || name.endsWith( "/" ) ) )
		{
			return name.substring( 0, name.length() - 1 );
		}
		return name;
	}
}
