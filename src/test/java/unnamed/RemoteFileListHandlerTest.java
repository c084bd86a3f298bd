/*
 * Tests that RemoteFileListHandler, fed by a SAX parser over UTF-8 XML, builds a RemoteFileNode
 * tree. F elements become files with path, size and type, and D and DR elements become
 * directories. An Err element aborts the parse, and a root marked as directory-list-skipped gets
 * no subdirectories.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

class RemoteFileListHandlerTest
{

	static RemoteFileNode parse( RemoteFileNode root, String xml ) throws Exception
	{
		SAXParserFactory.newInstance().newSAXParser().parse( new ByteArrayInputStream( xml.getBytes( StandardCharsets.UTF_8 ) ), new RemoteFileListHandler( root, root ) );
		return root;
	}

	static void assertFile( String path, long size, String type, Object file )
	{
		RemoteFileInfo fi = ( RemoteFileInfo ) file;
		assertEquals( path, fi.path );
		assertEquals( size, fi.size );
		assertEquals( type, fi.type );
	}

	@Test
	void buildsTree() throws Exception
	{
		// The name is Base64 of its UTF-8 bytes and is flagged by E="Y", so the test checks it
		// decodes back to bé.txt.
		String encoded = Base64.getEncoder().encodeToString( "b\u00e9.txt".getBytes( StandardCharsets.UTF_8 ) );
		RemoteFileNode root = parse( new RemoteFileNode( null, "/" ), "<ROOT><F N=\"a.txt\" S=\"1\" T=\"T1\"/>"
				+ "<D N=\"sub\"><F N=\"" + encoded + "\" E=\"Y\" S=\"2\" T=\"T2\"/><D><F N=\"c.txt\" S=\"3\"/></D><F N=\"d.txt\"/></D>"
				+ "<DR N=\"drive\"/><F N=\"e.txt\" S=\"5\"/></ROOT>" );
		assertEquals( 2, root.getFiles().size() );
		assertFile( "/a.txt", 1, "T1", root.getFiles().get( 0 ) );
		assertFile( "/e.txt", 5, null, root.getFiles().get( 1 ) );
		assertEquals( 2, root.getDirectories().size() );
		RemoteFileNode sub = ( RemoteFileNode ) root.getDirectories().get( 0 );
		assertEquals( "/drive", ( ( RemoteFileNode ) root.getDirectories().get( 1 ) ).getPath() );
		assertEquals( 3, sub.getFiles().size() );
		assertFile( "/sub/b\u00e9.txt", 2, "T2", sub.getFiles().get( 0 ) );
		assertFile( "/sub/c.txt", 3, null, sub.getFiles().get( 1 ) );
		// d.txt has no S attribute, so its size is expected to be -1.
		assertFile( "/sub/d.txt", -1, null, sub.getFiles().get( 2 ) );
	}

	@Test
	void errAbortsAndSkippedDirectoriesStayOut() throws Exception
	{
		assertThrows( SAXException.class, () -> parse( new RemoteFileNode( null, "/" ), "<ROOT><F N=\"a\"/><Err/></ROOT>" ) );
		RemoteFileNode root = new RemoteFileNode( null, "/" );
		RemoteFileNode.setDirectoryListSkipped( root, true );
		// With the flag set, directory x is expected to be dropped and only z kept among the root
		// files.
		parse( root, "<ROOT><D N=\"x\"><F N=\"y\"/></D><F N=\"z\"/></ROOT>" );
		assertEquals( 0, root.getDirectories().size() );
		assertEquals( 1, root.getFiles().size() );
	}
}
