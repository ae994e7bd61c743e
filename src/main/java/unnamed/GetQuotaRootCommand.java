/*
 * Asks the server for the quota roots and quotas that apply to the folder's mailbox, addressed by
 * its full name, and returns what getQuotaRoot yields.
 */
package unnamed;

import com.sun.mail.iap.ProtocolException;
import com.sun.mail.iap.ParsingException;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.protocol.IMAPProtocol;

public class GetQuotaRootCommand implements IMAPFolder.ProtocolCommand {

	final IMAPFolder folder;

	public GetQuotaRootCommand(IMAPFolder folder) {
		this.folder = folder;
	}

	@Override
	public Object doCommand(IMAPProtocol p)
			throws ProtocolException, ParsingException {
		return p.getQuotaRoot(folder.getFullName());
	}
}
