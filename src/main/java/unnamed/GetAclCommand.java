/*
 * Fetches the access-control list of the folder's mailbox, addressed by its full name at run time,
 * and returns the protocol's getACL result unchanged.
 */
package unnamed;

import com.sun.mail.iap.ProtocolException;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.protocol.IMAPProtocol;

/**
 * Implements IMAPFolder.ProtocolCommand
 */
public class GetAclCommand implements IMAPFolder.ProtocolCommand {

	final IMAPFolder folder;

	public GetAclCommand(IMAPFolder folder) {
		this.folder = folder;
	}

	@Override
	public Object doCommand(IMAPProtocol p)
			throws ProtocolException {
		return p.getACL(folder.getFullName());
	}
}
