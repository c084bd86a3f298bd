package unnamed;

import java.util.EventObject;

/**
 * An event of a decrypt run, passed to a DecryptListener.
 */
public class DecryptEvent extends EventObject
{

	/**
	 * EventObject rejects a null source with IllegalArgumentException.
	 */
	public DecryptEvent( Object source )
	{
		super( source );
	}
}
