/*
 * Expects BackupTypeDescriptor text as type, semicolon, space, name, with DATABASE and LOG written
 * out as words and another type such as COPY kept as given.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BackupTypeDescriptorTest
{

	@Test
	void describesTypeThenItem()
	{
		assertEquals( "Database; db", new BackupTypeDescriptor( new BackupItem( "db", "DATABASE" ), new ItemSession() ).toString() );
		assertEquals( "Log; log", new BackupTypeDescriptor( new BackupItem( "log", "LOG" ), new ItemSession() ).toString() );
		assertEquals( "COPY; copy", new BackupTypeDescriptor( new BackupItem( "copy", "COPY" ), new ItemSession() ).toString() );
	}
}
