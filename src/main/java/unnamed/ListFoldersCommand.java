package unnamed;

import com.sun.mail.imap.DefaultFolder;
import com.sun.mail.iap.ProtocolException;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.protocol.IMAPProtocol;

/**
 * Implements IMAPFolder.ProtocolCommand
 */
public class ListFoldersCommand implements IMAPFolder.ProtocolCommand {

	final DefaultFolder folder;
	/**
	 * Pattern passed to this command
	 */
	private final String pattern;

	/**
	 * Creates a ListFoldersCommand object, storing the pattern in the local
	 * variable
	 * 
	 * @param folder Parent folder.
	 *
	 * @param pat
	 *            Pattern passed to this command.
	 */
	public ListFoldersCommand(DefaultFolder folder, String pat) {
		this.folder = folder;
		pattern = pat;
	}

	/**
	 * Call the IMAPProtocol List method
	 *
	 * @param p
	 *            IMAPProtocl object to execute method on
	 * @return the result of the list call
	 */
	@Override
	public Object doCommand(IMAPProtocol p) throws ProtocolException {
		// The empty reference name makes the server match the pattern against full mailbox names;
		// returns the LIST results.
		return p.list("", pattern);
	}
}
