/*
 * A SAX handler that builds a tree of RemoteFileNode objects from an XML file listing. A D element
 * pushes the current node and descends into a new directory, and its end tag pops back. F adds a
 * RemoteFileInfo to the current node. DR marks the listing as a drive list and adds a directory
 * without descending. Err aborts the parse. State such as context, current path, current directory
 * name and the skip flag lives on rootNode and is reached through RemoteFileNode's static methods.
 * Names are Base64-encoded UTF-8 when E is "Y".
 */
package unnamed;

import java.io.IOException;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class RemoteFileListHandler extends DefaultHandler
{

	public RemoteFileListHandler( RemoteFileNode remoteFileRoot, RemoteFileNode remoteFileParent )
	{
		rootNode = remoteFileRoot;
		elementStack = new Stack();
		elementCount = 0;
		currentNode = remoteFileParent;
	}

	public final void startElement( String sUri, String sLocalName, String sName, Attributes atts ) throws SAXException
	{
		// Reclaim memory every 1024 elements while parsing large lists
		if ( ( elementCount++ & 0x3ff ) == 0 )
		{
			System.gc();
			System.runFinalization();
		}
		try
		{
			String sElName = sLocalName;
			// Without namespace processing the local name is empty, so the qualified name is used.
			if ( "".equals( sElName ) )
			{
				sElName = sName;
			}
			if ( "ROOT".equals( sElName ) )
			{
			}
			else if ( "F".equals( sElName ) )
			{
				boolean bEncoded = "Y".equals( atts.getValue( "E" ) );
				String sTargetName = atts.getValue( "N" );
				if ( bEncoded )
				{
					sTargetName = new String( Base64Util.decode( sTargetName ), "UTF8" );
				}
				String sType = atts.getValue( "T" );
				String sChecksum = atts.getValue( "R" );
				String sVersion = atts.getValue( "V" );
				String sMD5 = atts.getValue( "C" );
				String sSize = atts.getValue( "S" );
				// A missing or empty S gives a size of -1, and a missing D or B gives 0. A
				// non-numeric value throws NumberFormatException, which the IOException catch does
				// not handle.
				long lSize = sSize == null || "".equals( sSize ) ? -1L : Long.parseLong( sSize );
				String sAclIndex = atts.getValue( "D" );
				int lAclIndex = sAclIndex == null || "".equals( sAclIndex ) ? 0 : Integer.parseInt( sAclIndex );
				String sWin32Attr = atts.getValue( "B" );
				int lWin32Attr = sWin32Attr == null || "".equals( sWin32Attr ) ? 0 : Integer.parseInt( sWin32Attr );
				String sParent = currentNode.getPath();
				String sDelimiter = String.valueOf( PathUtil.getSeparator( sParent ) );
				// With '\' as the separator, parent "C:\data" and name "a.txt" give
				// "C:\data\a.txt", while parent "C:\" gives "C:\a.txt".
				String sPathName = sParent.endsWith( sDelimiter ) ? sParent + sTargetName : sParent + sDelimiter + sTargetName;
				RemoteFileNode.setCurrentFilePath( rootNode, sPathName );
				// Optional mail attributes default to "". MSUB is Base64-encoded UTF-8 when EMSUB
				// is "Y".
				String sMsgID = atts.getValue( "MID" ) == null ? "" : atts.getValue( "MID" );
				String sMsgFrom = atts.getValue( "MFROM" ) == null ? "" : atts.getValue( "MFROM" );
				String sMsgTo = atts.getValue( "MTO" ) == null ? "" : atts.getValue( "MTO" );
				boolean bMsgSubEncoded = "Y".equals( atts.getValue( "EMSUB" ) );
				String sMsgSub = atts.getValue( "MSUB" ) == null ? "" : atts.getValue( "MSUB" );
				if ( bMsgSubEncoded )
				{
					sMsgSub = new String( Base64Util.decode( sMsgSub ), "UTF8" );
				}
				String sMsgReceivedDate = atts.getValue( "MRDATE" ) == null ? "" : atts.getValue( "MRDATE" );
				String sMsgSentDate = atts.getValue( "MSDATE" ) == null ? "" : atts.getValue( "MSDATE" );
				String sFromPersonAddressMurmurHashInt = atts.getValue( "FPMIT" ) == null ? "" : atts.getValue( "FPMIT" );
				String sElementType = atts.getValue( "ETYPE" ) == null ? "" : atts.getValue( "ETYPE" );
				// A missing or empty AOSIZE gives 0.
				long lOriginalFileSize = atts.getValue( "AOSIZE" ) == null ? 0L :
						"".equals( atts.getValue( "AOSIZE" ) ) ? 0L :
						Long.parseLong( atts.getValue( "AOSIZE" ) );
				RemoteFileInfo fi = new RemoteFileInfo( sPathName, sType, sChecksum, sMD5, sVersion, true,
						false, lSize, lAclIndex, lWin32Attr, sMsgID, sMsgFrom, sMsgTo, sMsgSub, sMsgReceivedDate,
						sMsgSentDate, sFromPersonAddressMurmurHashInt, sElementType, lOriginalFileSize );
				currentNode.addFile( fi );
			}
			else if ( "DR".equals( sElName ) )
			{
				RemoteFileNode.setDriveListing( rootNode, true );
				boolean bEncoded = "Y".equals( atts.getValue( "E" ) );
				String sTargetName = atts.getValue( "N" );
				if ( bEncoded )
				{
					sTargetName = new String( Base64Util.decode( sTargetName ), "UTF8" );
				}
				String sFromPersonAddressMurmurHashInt = atts.getValue( "FPMIT" );
				String sElementType = atts.getValue( "ETYPE" );
				String sType = atts.getValue( "T" );
				// A D or DR element with no N attribute adds no directory; a nameless D still
				// pushes the current node, so its end tag pops it back.
				if ( sTargetName == null )
				{
					return;
				}
				// DR adds the directory to the current node but does not push or enter it, and
				// endElement ignores DR.
				RemoteFileNode node = new RemoteFileNode( RemoteFileNode.getContext( rootNode ), sTargetName );
				currentNode.addDirectory( node, sFromPersonAddressMurmurHashInt, sElementType, sType );
			}
			else if ( "D".equals( sElName ) )
			{
				boolean bEncoded = "Y".equals( atts.getValue( "E" ) );
				String sTargetName = atts.getValue( "N" );
				if ( bEncoded )
				{
					sTargetName = new String( Base64Util.decode( sTargetName ), "UTF8" );
				}
				String sFromPersonAddressMurmurHashInt = atts.getValue( "FPMIT" );
				String sElementType = atts.getValue( "ETYPE" );
				String sType = atts.getValue( "T" );
				if ( sTargetName == null )
				{
					elementStack.push( currentNode );
					return;
				}
				RemoteFileNode.setCurrentDirName( rootNode, sTargetName );
				RemoteFileNode node = new RemoteFileNode( RemoteFileNode.getContext( rootNode ), sTargetName );
				// When the root marks the directory list as skipped, the node is still entered and
				// receives its files, but it is not linked into the tree.
				if ( !RemoteFileNode.isDirectoryListSkipped( rootNode ) )
				{
					currentNode.addDirectory( node, sFromPersonAddressMurmurHashInt, sElementType, sType );
				}
				elementStack.push( currentNode );
				currentNode = node;
			}
			else if ( "Err".equals( sElName ) )
			{
				throw new SAXException( "Fail to get Remote File List" );
			}
		}
		catch ( IOException e )
		{
			// An IOException, such as one from UTF8 decoding, is rethrown as a SAXException
			// carrying only its message.
			throw new SAXException( e.getMessage() );
		}
	}

	public final void endElement( String sUri, String sLocalName, String sName )
	{
		String sElName = sLocalName;
		if ( "".equals( sElName ) )
		{
			sElName = sName;
		}
		if ( "D".equals( sElName ) )
		{
			// Every D start pushes, including a nameless one, so each D end tag has a node to pop.
			currentNode = ( RemoteFileNode ) elementStack.pop();
		}
	}

	private final RemoteFileNode rootNode;
	private Stack elementStack;
	private RemoteFileNode currentNode;
	private int elementCount;
}
