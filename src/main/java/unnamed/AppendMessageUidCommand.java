/*
 * Appends one message literal to the folder's mailbox with the given flags and internal date. It
 * returns the protocol's appenduid result instead of null, so the caller receives the server's UID
 * information for the new message.
 */
package unnamed;

import com.sun.mail.iap.Literal;
import com.sun.mail.iap.ProtocolException;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.protocol.IMAPProtocol;

import java.util.Date;

import javax.mail.Flags;

public class AppendMessageUidCommand implements IMAPFolder.ProtocolCommand {

	/**
	 * Only the folder's full name is used, and it is read when doCommand runs, not when the
	 * command is built.
	 */
	final IMAPFolder folder;
	private final Flags flags;
	private final Date date;
	private final Literal message;

	public AppendMessageUidCommand(IMAPFolder folder, Flags flags, Date date, Literal message) {
		this.folder = folder;
		this.flags = flags;
		this.date = date;
		this.message = message;
	}

	@Override
	public Object doCommand(IMAPProtocol p) throws ProtocolException {
		return p.appenduid(folder.getFullName(), flags, date, message);
	}
}
