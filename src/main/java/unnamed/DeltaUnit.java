package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A unit of a delta file; in its stream form a tag byte names the kind of unit, 2 for a
 * SameDeltaUnit.
 */
public abstract class DeltaUnit
{

	/**
	 * The output must begin with the unit's tag byte, or read rejects it.
	 */
	public abstract void writeTo( DataOutput oos ) throws IOException;

	protected abstract void readFrom( DataInput ois ) throws IOException;

	/**
	 * Reads the tag byte, then lets the unit it names read the rest.
	 */
	public static DeltaUnit read( DataInput ois ) throws IOException
	{
		DeltaUnit unit;
		// Any tag but 2 throws, so a new kind of unit needs its own branch here.
		byte tag = ois.readByte();
		if ( tag == 2 )
		{
			unit = new SameDeltaUnit();
		}
		else
		{
			throw new IOException( "Unknown delta unit tag " + tag );
		}
		unit.readFrom( ois );
		return unit;
	}
}
