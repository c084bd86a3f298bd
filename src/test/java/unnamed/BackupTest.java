/*
 * Runs whole backups on a temporary source and destination, and checks the scanner's rules
 * directly. Helpers write nested files, build a BackupContext from a settings file as the start
 * does, and flatten a folder into a sorted map, so a source and its copy compare in one
 * assertEquals.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackupTest
{

	@TempDir
	File dir;

	/**
	 * Creates the parent folders first, so a nested path such as d1/d2/c.txt is written in one
	 * call.
	 */
	static File write( File file, String text ) throws IOException
	{
		file.getParentFile().mkdirs();
		Files.writeString( file.toPath(), text );
		return file;
	}

	/**
	 * A settings file for the source under dir, with the exclude paths given, read as the start
	 * reads it.
	 */
	static BackupContext context( File dir, String exclude ) throws IOException
	{
		File settings = write( new File( dir, "backup.properties" ), "" );
		// An empty exclude string yields an empty exclude list, since BackupContext splits it on
		// the path separator.
		Files.write( settings.toPath(), Arrays.asList( "name=Test set", "include=" + new File( dir, "src" ), "exclude=" + exclude, "destination=" + new File( dir, "dst" ) ) );
		return new BackupContext( settings.getPath() );
	}

	/**
	 * Each path under root with its content, or "/" for a folder, and its time.
	 */
	static TreeMap tree( File root, TreeMap map, String prefix ) throws IOException
	{
		File files[] = root.listFiles();
		for ( int i = 0; files != null && i < files.length; i++ )
		{
			String name = prefix + files[ i ].getName();
			if ( files[ i ].isDirectory() )
			{
				map.put( name, "/" );
				tree( files[ i ], map, name + "/" );
			}
			else
			{
				// Files map to content@time and folders to "/", so empty folders, contents and
				// modification times must all match.
				map.put( name, Files.readString( files[ i ].toPath() ) + "@" + files[ i ].lastModified() );
			}
		}
		return map;
	}

	@Test
	void backsUpThenCopiesOnlyChanges() throws Exception
	{
		File src = new File( dir, "src" );
		write( new File( src, "a.txt" ), "a" );
		write( new File( src, "d1/b.txt" ), "b" );
		File c = write( new File( src, "d1/d2/c.txt" ), "c" );
		new File( src, "empty" ).mkdirs();
		write( new File( src, "ex/x.txt" ), "x" );
		BackupContext context = context( dir, new File( src, "ex" ).getPath() );
		TaskRunner.runTask( context, context.getBackupSet(), "1" );
		File copy = new File( new File( dir, "dst" ), src.getPath() );
		// The excluded ex folder was never copied, so it is removed from the source before the
		// comparison.
		new File( src, "ex/x.txt" ).delete();
		new File( src, "ex" ).delete();
		assertEquals( tree( src, new TreeMap(), "" ), tree( copy, new TreeMap(), "" ) );

		write( new File( src, "a.txt" ), "aa" );
		new File( src, "d1/b.txt" ).delete();
		write( new File( src, "d1/new.txt" ), "n" );
		// The copy of c.txt gets different content of the same length and the source's time, so
		// the second run must treat it as unchanged and keep C.
		File cCopy = write( new File( copy, "d1/d2/c.txt" ), "C" );
		cCopy.setLastModified( c.lastModified() );
		TaskRunner.runTask( context, context.getBackupSet(), "2" );
		BackupSession session = context.getSession( "2" );
		assertEquals( BackupSession.COMPLETED, session.getState() );
		// a.txt grew from one byte to two and d1/new.txt is new; b.txt is the single removal.
		assertEquals( 2, session.getCopiedCount() );
		assertEquals( 1, session.getRemovedCount() );
		TreeMap expected = tree( src, new TreeMap(), "" );
		expected.put( "d1/d2/c.txt", "C@" + c.lastModified() );
		assertEquals( expected, tree( copy, new TreeMap(), "" ) );
	}

	/**
	 * The longest include or exclude wins and an exclude wins a tie; a skip path is neither
	 * copied nor reported deleted; a time moved by up to 1000 ms with the same size is no change.
	 */
	@Test
	void scanRules() throws Exception
	{
		File src = new File( dir, "src" );
		File copy = new File( new File( dir, "dst" ), src.getPath() );
		write( new File( src, "ex/g.txt" ), "g" );
		File f = write( new File( src, "ex/in/f.txt" ), "f" );
		write( new File( src, "t/h.txt" ), "h" );
		write( new File( src, "s/s.txt" ), "s" );
		write( new File( copy, "s/old.txt" ), "o" );
		File same = write( new File( src, "same.txt" ), "1" );
		File moved = write( new File( src, "moved.txt" ), "2" );
		// A copy 1000 ms newer with the same size counts as unchanged; one 1001 ms newer counts as
		// changed.
		write( new File( copy, "same.txt" ), "1" ).setLastModified( same.lastModified() + 1000 );
		write( new File( copy, "moved.txt" ), "2" ).setLastModified( moved.lastModified() + 1001 );
		write( new File( copy, "gone.txt" ), "3" );
		// src is included, ex excluded under it, ex/in included again as the longest match, and t
		// both included and excluded, so excluded: only f.txt gets in.
		PathFilter filter = new PathFilter( Arrays.asList( src.getPath(), new File( src, "ex/in" ).getPath(), new File( src, "t" ).getPath() ),
				Arrays.asList( new File( src, "ex" ).getPath(), new File( src, "t" ).getPath() ) );
		BackupSession session = new BackupSession( new BackupSet( "rules", filter, new File( dir, "dst" ).getPath() ) );
		// s is skipped: s.txt is not copied, and the stray old.txt in its copy is not reported
		// deleted.
		FileScanner scanner = new FileScanner( session, new ScanOptions( Arrays.asList( new File( src, "s" ).getPath() ) ) );
		scanner.execute();
		// Compared as sets, since the test does not rely on scan order.
		assertEquals( new HashSet( Arrays.asList( f.getPath(), moved.getPath() ) ), new HashSet( scanner.getRecorder().getChangedPaths() ) );
		assertEquals( new Vector( Arrays.asList( new File( src, "gone.txt" ).getPath() ) ), scanner.getRecorder().getDeletedPaths() );
	}
}
