package unnamed;

import com.sun.mail.iap.Literal;
import com.sun.mail.iap.ProtocolException;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.protocol.IMAPProtocol;

import java.util.Date;

import javax.mail.Flags;

/**
 * Implements IMAPFolder.ProtocolCommand
 */
public class AppendMessageCommand implements IMAPFolder.ProtocolCommand {

	/**
	 * The folder is addressed by its full name when the command runs, not when it is built.
	 */
	final IMAPFolder folder;
	/** Flags to be used */
	private final Flags flags;
	/** Date to be used */
	private final Date date;
	/** Message to append */
	private final Literal message;
	/**
	 * Constructor, initialize the local variables from passed in parameters.
	 * 
	 * @param folder Parent folder.
	 *
	 * @param flags
	 * @param date
	 * @param message
	 */
	public AppendMessageCommand(IMAPFolder folder, Flags flags, Date date, Literal message) {
		this.folder = folder;
		this.flags = flags;
		this.date = date;
		this.message = message;
	}

	/**
	 * Do the append
	 *
	 * @param p
	 *            IMAPProtocol object to append to
	 * @return null object
	 */
	@Override
	public Object doCommand(IMAPProtocol p) throws ProtocolException {
		// The server's reply is discarded and null is always returned, so no UID of the appended
		// message is reported.
		p.append(folder.getFullName(), flags, date, message);
		return null;
	}
}
