/*
 * Holds an offset and a length. It is written as tag byte 2 followed by both values as longs.
 * readFrom reads only the two longs, so the tag must already be consumed. toString prints both in
 * hex.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.MessageFormat;

public class SameDeltaUnit extends DeltaUnit
{

	public SameDeltaUnit()
	{
	}

	public final long getOffset()
	{
		return offset;
	}

	public final long getLength()
	{
		return length;
	}

	public SameDeltaUnit( long offset, long length )
	{
		this.offset = offset;
		this.length = length;
	}

	public final void writeTo( DataOutput oos ) throws IOException
	{
		oos.writeByte( 2 );
		oos.writeLong( offset );
		oos.writeLong( length );
	}

	protected final void readFrom( DataInput ois ) throws IOException
	{
		offset = ois.readLong();
		length = ois.readLong();
	}

	public final String toString()
	{
		// For example, offset 4096 and length 16 give "Offset=0x1000, Length=0x10".
		return MessageFormat.format( "[DeltaUnit.Use][Same] Offset=0x{0}, Length=0x{1}", new Object[]
				{
						Long.toHexString( offset ), Long.toHexString( length )
				} );
	}

	private long offset;
	private long length;
}
