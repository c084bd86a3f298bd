/*
 * Holds the values of one file entry of a remote file listing as public final fields, set once by
 * the constructor and read directly, with no getters and no checks.
 */
package unnamed;

/**
 * One file of a remote file listing, with the values its F element gives.
 */
class RemoteFileInfo
{

	/**
	 * Each parameter is stored one to one in the order given; many neighbours share a type
	 * (String, int, long), so a caller that swaps two of them gets no error from the compiler.
	 */
	public RemoteFileInfo( String path, String type, String checksum, String md5, String version, boolean isFile,
			boolean isDirectory, long size, int aclIndex, int win32Attr, String msgID, String msgFrom, String msgTo,
			String msgSubject, String msgReceivedDate, String msgSentDate, String fromPersonAddressMurmurHashInt,
			String elementType, long originalFileSize )
	{
		this.path = path;
		this.type = type;
		this.checksum = checksum;
		this.md5 = md5;
		this.version = version;
		this.isFile = isFile;
		this.isDirectory = isDirectory;
		this.size = size;
		this.aclIndex = aclIndex;
		this.win32Attr = win32Attr;
		this.msgID = msgID;
		this.msgFrom = msgFrom;
		this.msgTo = msgTo;
		this.msgSubject = msgSubject;
		this.msgReceivedDate = msgReceivedDate;
		this.msgSentDate = msgSentDate;
		this.fromPersonAddressMurmurHashInt = fromPersonAddressMurmurHashInt;
		this.elementType = elementType;
		this.originalFileSize = originalFileSize;
	}

	public final String path;
	public final String type;
	public final String checksum;
	public final String md5;
	public final String version;
	/**
	 * isFile and isDirectory are taken separately as passed, so nothing here keeps them from both
	 * being true or both false.
	 */
	public final boolean isFile;
	public final boolean isDirectory;
	public final long size;
	public final int aclIndex;
	public final int win32Attr;
	public final String msgID;
	public final String msgFrom;
	public final String msgTo;
	public final String msgSubject;
	public final String msgReceivedDate;
	public final String msgSentDate;
	public final String fromPersonAddressMurmurHashInt;
	public final String elementType;
	public final long originalFileSize;
}
