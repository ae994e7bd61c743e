/*
 * Runs the test package's own IMAP commands through IMAPFolder.doCommand against an in-process
 * GreenMail server. The commands cover appending with and without a returned UID, listing all,
 * matching and subscribed folders, setting and reading a quota, and two ACL commands the server
 * must reject. The store, INBOX and root folder are shared by every step, so later assertions rely
 * on the messages and folders made earlier.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.mail.iap.BadCommandException;
import com.sun.mail.iap.Literal;
import com.sun.mail.imap.AppendUID;
import com.sun.mail.imap.DefaultFolder;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;
import com.sun.mail.imap.protocol.ListInfo;

import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Quota;
import javax.mail.Session;
import javax.mail.Store;

import org.junit.Test;

/** The IMAP protocol commands run through IMAPFolder.doCommand against GreenMail on loopback. */
public class ImapCommandsTest {

    /**
     * The size must match the bytes that writeTo sends, since IMAP announces a literal's length
     * before its data.
     */
    private static Literal literal(final byte[] b) {
        return new Literal() {
            public int size() { return b.length; }
            public void writeTo(OutputStream os) throws java.io.IOException { os.write(b); }
        };
    }

    /**
     * Expects the command result to be a ListInfo array and joins the folder names with single
     * spaces, in the order the server listed them.
     */
    private static String names(Object listInfos) {
        StringBuilder sb = new StringBuilder();
        for (ListInfo li : (ListInfo[]) listInfos) sb.append(li.name).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void commandsRunAgainstImapServer() throws Exception {
        // Port 0 leaves the choice of port to the system; the port actually in use is read back
        // when connecting.
        GreenMail server = new GreenMail(new ServerSetup(0, "127.0.0.1", "imap"));
        // Quota support is switched on for the SETQUOTA and GETQUOTAROOT steps below.
        server.setQuotaSupported(true);
        server.start();
        try {
            server.setUser("skipper@localhost", "skipper", "secret");
            Store store = Session.getInstance(new Properties()).getStore("imap");
            store.connect("127.0.0.1", server.getImap().getPort(), "skipper", "secret");
            IMAPFolder inbox = (IMAPFolder) store.getFolder("INBOX");
            DefaultFolder root = (DefaultFolder) store.getDefaultFolder();
            // Grib is created and subscribed so the full, pattern and subscription listings have a
            // second folder to tell apart from INBOX.
            store.getFolder("Grib").create(Folder.HOLDS_MESSAGES);
            store.getFolder("Grib").setSubscribed(true);

            byte[] msg = "Subject: gfs\r\n\r\nsend gfs:40N,50N,10W,0E\r\n".getBytes("US-ASCII");
            assertEquals(null, inbox.doCommand(new AppendMessageCommand(inbox, new Flags(Flags.Flag.SEEN), new Date(), literal(msg))));
            // This is the second message in INBOX, so the server gives it UID 2, and the
            // UIDVALIDITY it returns must equal the folder's.
            AppendUID uid = (AppendUID) inbox.doCommand(new AppendMessageUidCommand(inbox, new Flags(), new Date(), literal(msg)));
            assertEquals(2, uid.uid);
            inbox.open(Folder.READ_ONLY);
            assertEquals(inbox.getUIDValidity(), uid.uidvalidity);
            assertEquals(2, inbox.getMessageCount());
            assertEquals("gfs", inbox.getMessage(1).getSubject());
            assertTrue(inbox.getMessage(1).isSet(Flags.Flag.SEEN));
            inbox.close(false);

            assertEquals("INBOX Grib", names(root.doCommand(new ListFoldersCommand(root, "*"))));
            // The % wildcard does not cross a hierarchy level, so G% matches only the top-level
            // Grib.
            assertEquals("Grib", names(inbox.doCommand(new ListImapFolderCommand(inbox, "G%"))));
            // Only Grib was subscribed, so INBOX is absent from this list.
            assertEquals("Grib", names(root.doCommand(new ListSubscribedFoldersCommand(root, "*"))));

            Quota quota = new Quota("INBOX");
            quota.setResourceLimit("STORAGE", 512);
            assertEquals(null, inbox.doCommand(new SetQuotaCommand(inbox, quota)));
            Quota[] roots = (Quota[]) inbox.doCommand(new GetQuotaRootCommand(inbox));
            assertEquals("INBOX", roots[0].quotaRoot);
            assertEquals("STORAGE", roots[0].resources[0].name);
            assertEquals(512, roots[0].resources[0].limit);

            // GreenMail announces no ACL capability, so javax.mail refuses both ACL commands.
            assertFalse(((IMAPStore) store).hasCapability("ACL"));
            // Each ACL command must fail with a MessagingException caused by a
            // BadCommandException; fail() catches one that goes through.
            for (IMAPFolder.ProtocolCommand acl : new IMAPFolder.ProtocolCommand[] {
                    new GetAclCommand(inbox), new DeleteAclCommand(inbox, "anyone") }) {
                try {
                    inbox.doCommand(acl);
                    fail();
                } catch (MessagingException e) {
                    assertTrue(e.getCause() instanceof BadCommandException);
                }
            }
            store.close();
        } finally {
            // The server is stopped in finally, so a failed assertion still frees its port.
            server.stop();
        }
    }
}
