package unnamed;

import java.io.File;

/**
 * What the running system is: Windows or Linux, whether its paths begin with a drive letter, and
 * whether native file I/O is turned off with the system property noNativeIo.
 */
final class Platform
{
	static final boolean isWindows = System.getProperty( "os.name" ).startsWith( "Windows" );
	static final boolean isLinux = System.getProperty( "os.name" ).startsWith( "Linux" );
	/**
	 * This is true when the first root looks like "C:\", with the colon at index 1.
	 */
	static final boolean usesDrivePaths = File.listRoots()[ 0 ].getPath().indexOf( ':' ) == 1;
	/**
	 * Only -DnoNativeIo=true turns it on (case ignored); any other value or no value is false.
	 */
	static final boolean noNativeIo = Boolean.getBoolean( "noNativeIo" );
}
