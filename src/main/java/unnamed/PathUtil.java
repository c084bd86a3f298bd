package unnamed;

/**
 * Path helpers shared by the scanner and the remote listing.
 */
class PathUtil
{

	/**
	 * '\' for drive and UNC paths, else '/'.
	 */
	static char getSeparator( String path )
	{
		// For example, "C:" and "\\host\share" give '\', while "/home" and "" give '/'.
		return path.startsWith( "\\\\" ) || path.length() > 1 && path.charAt( 1 ) == ':' ? '\\' : '/';
	}
}
