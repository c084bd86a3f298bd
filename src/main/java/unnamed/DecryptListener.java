/*
 * Callbacks for a decryption run: its start and stop, each decrypted file, progress, the current
 * file's name and size, file status, save location and status text. Each callback receives a
 * DecryptEvent.
 */
package unnamed;

import java.util.EventListener;

public interface DecryptListener extends EventListener
{
	public abstract void doStartDecrypt( DecryptEvent decryptevent );

	public abstract void doStopDecrypt( DecryptEvent decryptevent );

	public abstract void doFileDecrypted( DecryptEvent decryptevent );

	public abstract void doUpdateProgress( DecryptEvent decryptevent );

	public abstract void doSetCurrentFilename( DecryptEvent decryptevent );

	public abstract void doSetCurrentFileSize( DecryptEvent decryptevent );

	public abstract void doSetFileStatus( DecryptEvent decryptevent );

	public abstract void doSetSaveTo( DecryptEvent decryptevent );

	public abstract void doShowStatus( DecryptEvent decryptevent );
}
