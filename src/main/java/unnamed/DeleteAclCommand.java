/*
 * Removes the access-control entry for one name from the folder's mailbox when run against an IMAP
 * protocol object. The mailbox is addressed by the folder's full name, read at that moment, and
 * null is returned.
 */
package unnamed;

import com.sun.mail.iap.ProtocolException;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.protocol.IMAPProtocol;

/**
 * Implements IMAPFolder.ProtocolCommand
 */
public class DeleteAclCommand implements IMAPFolder.ProtocolCommand {

	final IMAPFolder folder;
	/** ACL name string */
	private final String aclName;

	public DeleteAclCommand(IMAPFolder folder, String aclName) {
		this.folder = folder;
		this.aclName = aclName;
	}

	@Override
	public Object doCommand(IMAPProtocol p)
			throws ProtocolException {
		p.deleteACL(folder.getFullName(), aclName);
		return null;
	}
}
