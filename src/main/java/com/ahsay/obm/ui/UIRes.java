package com.ahsay.obm.ui;

import java.util.ResourceBundle;

/**
 * The resources of the user interface: MESSAGES holds its texts.
 */
public class UIRes
{
	/**
	 * Loaded once when the class initialises; a missing bundle makes that initialisation fail.
	 */
	public static final ResourceBundle MESSAGES = ResourceBundle.getBundle( "messages" );
}
