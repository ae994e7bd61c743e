package com.jalvono.paid;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Plain-text mail sent by SMTP (JavaMail) to the given host and port, e.g. the xGate or Axcess
 * Point relay on this device.
 */
public class Mail extends Authenticator {
    private final String user;
    private final String password;
    private final String host;
    private final String port;
    /**
     * Empty until the setters run; with no recipients set, no TO address is added.
     */
    private String[] to = new String[0];
    private String from = "";
    private String subject = "";
    private String body = "";

    public Mail(String user, String password, String host, String port) {
        this.user = user;
        this.password = password;
        this.host = host;
        this.port = port;
    }

    /**
     * Hands the message to the SMTP server; throws when the server cannot be reached or refuses
     * it.
     */
    public boolean send() throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        // Makes the session authenticate, calling getPasswordAuthentication on this object for
        // user and password.
        props.put("mail.smtp.auth", "true");
        MimeMessage msg = new MimeMessage(Session.getInstance(props, this));
        msg.setFrom(new InternetAddress(from));
        for (String address : to) {
            msg.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
        }
        msg.setSubject(subject);
        msg.setText(body);
        Transport.send(msg);
        // Never returns false: any failure arrives as the thrown exception.
        return true;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The array is kept as given, so changing it before send changes the recipients.
     */
    public void setTo(String[] to) {
        this.to = to;
    }
}
