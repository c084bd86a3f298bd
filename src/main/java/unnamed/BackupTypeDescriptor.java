/*
 * Builds an item description prefixed by a type label. DATABASE, DIFFERENTIAL and LOG are mapped
 * to localized strings, and any other type string is used as is. For example, "LOG" becomes the
 * V_LOG text, then the P_SEMICOLON text, then the base description.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

class BackupTypeDescriptor extends ItemDescriptor
{

	public BackupTypeDescriptor( BackupItem snapshot, ItemSession session )
	{
		super( snapshot, session );
		item = snapshot;
	}

	protected final String buildDescription()
	{
		String descriptor = super.backupItem.getType();
		if ( "DATABASE".equals( descriptor ) )
		{
			descriptor = UIRes.MESSAGES.getString( "V_DATABASE" );
		}
		else if ( "DIFFERENTIAL".equals( descriptor ) )
		{
			descriptor = UIRes.MESSAGES.getString( "V_DIFFERENTIAL" );
		}
		else if ( "LOG".equals( descriptor ) )
		{
			descriptor = UIRes.MESSAGES.getString( "V_LOG" );
		}
		String text = descriptor + UIRes.MESSAGES.getString( "P_SEMICOLON" );
		text += super.buildDescription();
		return text;
	}

	private final BackupItem item;
}
