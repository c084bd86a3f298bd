package unnamed;

import java.util.Base64;

/**
 * Base64 decoding of the encoded names in a remote file listing.
 */
class Base64Util
{

	static byte[] decode( String text )
	{
		// Text that is not valid Base64 throws IllegalArgumentException.
		return Base64.getDecoder().decode( text );
	}
}
