package unnamed;

import com.sun.mail.iap.ProtocolException;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.protocol.IMAPProtocol;

/**
 * Implements IMAPFolder.ProtocolCommand
 */
public class ListImapFolderCommand implements IMAPFolder.ProtocolCommand {

	final IMAPFolder folder;
	/**
	 * Local pattern variable
	 */
	private final String pattern;

	/**
	 * Intialize the pattern variable to the pattern passed into this method.
	 * 
	 * @param folder Parent folder.
	 *
	 * @param pat
	 *            Pattern string to initialize pattern object to.
	 */
	public ListImapFolderCommand(IMAPFolder folder, String pat) {
		this.folder = folder;
		pattern = pat;
	}

	/**
	 * List folders
	 *
	 * @param p
	 *            IMAPProtocol object.
	 * @return the result of the list call
	 */
	@Override
	public Object doCommand(IMAPProtocol p) throws ProtocolException {
		// With an empty reference name the pattern must carry the full path of any parent; returns
		// the LIST results.
		return p.list("", pattern);
	}
}
