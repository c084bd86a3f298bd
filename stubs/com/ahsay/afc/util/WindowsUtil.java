package com.ahsay.afc.util;

/**
 * Stand-in for the native Windows file I/O library: the plain-Java reads of LinuxUtil, and a backup
 * privilege that has nothing to enable off Windows.
 */
public class WindowsUtil extends LinuxUtil
{

	public final void enableBackupPrivilege()
	{
	}
}
