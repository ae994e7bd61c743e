/*
 * Sends a quota setting to the server and returns null. The target quota root comes from the Quota
 * object itself, so the stored folder does not select it.
 */
package unnamed;

import com.sun.mail.iap.ProtocolException;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.protocol.IMAPProtocol;

import javax.mail.Quota;

/**
 * SetQuotaCommand class - implements IMAPFolder.ProtocolCommand
 */
public class SetQuotaCommand implements IMAPFolder.ProtocolCommand {

	final IMAPFolder folder;

	private final Quota quota;

	public SetQuotaCommand(IMAPFolder folder, Quota quota) {
		this.folder = folder;
		this.quota = quota;
	}

	@Override
	public Object doCommand(IMAPProtocol p)
			throws ProtocolException {
		p.setQuota(quota);
		return null;
	}
}
