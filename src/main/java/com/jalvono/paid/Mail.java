package com.jalvono.paid;

public class Mail {

    public Mail(String string0, String string1, String string2, String string3) {
    }

    public boolean send() {
        throw new UnsupportedOperationException("not yet");
    }

    public void setBody(String arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public void setFrom(String arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public void setSubject(String arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public void setTo(String[] arg0) {
        throw new UnsupportedOperationException("not yet");
    }
}
