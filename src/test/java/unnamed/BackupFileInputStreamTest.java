/*
 * Checks BackupFileInputStream against a 256-byte file whose byte i holds the value i, so each
 * value read shows the stream's position.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackupFileInputStreamTest
{

	@TempDir
	File dir;

	@Test
	void readsSkipsAndCounts() throws Exception
	{
		byte bytes[] = new byte[ 256 ];
		for ( int i = 0; i < 256; i++ )
		{
			bytes[ i ] = ( byte ) i;
		}
		File file = new File( dir, "bytes" );
		Files.write( file.toPath(), bytes );
		BackupFileInputStream in = new BackupFileInputStream( file.getPath() );
		assertEquals( 0, in.read() );
		byte buffer[] = new byte[ 10 ];
		assertEquals( 10, in.read( buffer ) );
		assertArrayEquals( new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }, buffer );
		// After 11 bytes have been read, skipping 189 lands on offset 200; reading that byte
		// leaves 55 bytes (256 minus 201), so a skip of 1000 yields only 55.
		assertEquals( 189, in.skip( 189 ) );
		assertEquals( 200, in.read() );
		assertEquals( 55, in.skip( 1000 ) );
		assertEquals( -1, in.read() );
		assertEquals( -1, in.read( buffer ) );
		// getBytesRead is expected to count skipped bytes as well as read ones.
		assertEquals( 256, in.getBytesRead() );
		in.close();
		// A missing file must fail in the constructor with FileNotFoundException.
		assertThrows( FileNotFoundException.class, () -> new BackupFileInputStream( new File( dir, "missing" ).getPath() ) );
	}
}
