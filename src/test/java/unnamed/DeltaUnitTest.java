/*
 * Round-trips a SameDeltaUnit through a byte stream and DeltaUnit.read, which picks the unit from
 * its tag byte; the offset and length must survive.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class DeltaUnitTest
{

	@Test
	void writesAndReadsBack() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new SameDeltaUnit( 5, 7 ).writeTo( new DataOutputStream( bytes ) );
		SameDeltaUnit unit = ( SameDeltaUnit ) DeltaUnit.read( new DataInputStream( new ByteArrayInputStream( bytes.toByteArray() ) ) );
		assertEquals( 5, unit.getOffset() );
		assertEquals( 7, unit.getLength() );
		// A lone byte 9 is no known tag, so read must throw IOException.
		assertThrows( IOException.class, () -> DeltaUnit.read( new DataInputStream( new ByteArrayInputStream( new byte[] { 9 } ) ) ) );
	}
}
