/*
 * Lists subscribed mailboxes matching the pattern, using an empty reference name so the pattern
 * alone selects them, and returns the protocol's lsub result.
 */
package unnamed;

import com.sun.mail.imap.DefaultFolder;
import com.sun.mail.iap.ProtocolException;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.protocol.IMAPProtocol;

public class ListSubscribedFoldersCommand implements IMAPFolder.ProtocolCommand {

	final DefaultFolder folder;
	private final String pattern;

	public ListSubscribedFoldersCommand(DefaultFolder folder, String pat) {
		this.folder = folder;
		pattern = pat;
	}

	@Override
	public Object doCommand(IMAPProtocol p) throws ProtocolException {
		return p.lsub("", pattern);
	}
}
