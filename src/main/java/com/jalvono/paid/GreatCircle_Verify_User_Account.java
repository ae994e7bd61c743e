/*
 * Reads single values from an account XML file on disk. Each public getter parses the whole file
 * again through read, which gathers the text of every element with the requested tag name, in
 * document order. Validity and subscription use only the first match, while the model list returns
 * all matches. Parse and configuration failures other than I/O are wrapped into IOException, so
 * callers catch a single checked type.
 */
package com.jalvono.paid;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the Great Circle account XML saved by UserAccountUpdateTask:
 * &lt;user_account&gt;&lt;validity&gt;unix seconds&lt;/validity&gt;&lt;subscription&gt;type&lt;/subscription&gt;
 * &lt;models&gt;&lt;model&gt;GFS&lt;/model&gt;...&lt;/models&gt;&lt;/user_account&gt;; an invalid account has no validity.
 */
public class GreatCircle_Verify_User_Account {

    /** Validity end in seconds since 1970, or -1 when the file holds none. */
    public static long getUserAccountValidityDate(String path) throws IOException {
        // A file with no validity element gives -1. Surrounding whitespace is trimmed before
        // parsing, but non-numeric text makes parseLong throw NumberFormatException, which is not
        // an IOException.
        List<String> validity = read(path, "validity");
        return validity.isEmpty() ? -1 : Long.parseLong(validity.get(0).trim());
    }

    public static String getUserAccountSubscriptionType(String path) throws IOException {
        List<String> type = read(path, "subscription");
        // A missing subscription element gives an empty string rather than null.
        return type.isEmpty() ? "" : type.get(0).trim();
    }

    public static List<String> getUserAccountIncludedModels(String path) throws IOException {
        // Texts come back untrimmed and in document order; a file without model elements gives an
        // empty list.
        return read(path, "model");
    }

    private static List<String> read(String path, String tag) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
            // getElementsByTagName matches at any depth, so a tag with this name anywhere in the
            // file is counted.
            NodeList nodes = doc.getElementsByTagName(tag);
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                texts.add(nodes.item(i).getTextContent());
            }
            return texts;
        } catch (IOException e) {
            // Rethrown as it is so that file errors keep their own type instead of being wrapped
            // by the general catch below.
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot read " + path, e);
        }
    }
}
