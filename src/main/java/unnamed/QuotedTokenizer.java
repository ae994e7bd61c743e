/*
 * Splits a string into whitespace-separated tokens, where '=' is always a token of its own and a
 * double-quoted run is one token with its quotes removed. Tokens in the pushback vector are handed
 * out before any further scanning of the input.
 */
package unnamed;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Tokenizer that supports quoted tokens and '=' as a token.
 */
public class QuotedTokenizer {
    private String input;
    private int length;
    /**
     * Used as a stack: nextToken removes and returns the last element first.
     */
    private Vector tokens = new Vector(); // tokens that have been pushed back
    private int position = 0;

    public QuotedTokenizer(String input) {
	this.input = input;
	length = input.length();
    }

    private void skipWhitespace() {
	while (position < length &&
	       Character.isWhitespace(input.charAt(position)))
	    position++;
    }

    /**
     * Skipping whitespace here advances position, so the next nextToken call starts at the token
     * itself.
     */
    public boolean hasMoreTokens() {
	if (tokens.size() > 0)
	    return true;
	skipWhitespace();
	if (position < length)
	    return true;
	return false;
    }

    public String nextToken() {
	int start, size;
	char c;
	boolean needsfixing = false;
	String tok;

	if ((size = tokens.size()) > 0) {
	    // check for pushback tokens
	    tok = (String)tokens.elementAt(size - 1);
	    tokens.removeElementAt(size - 1);
	    return tok;
	}
	// no pushback tokens
	skipWhitespace();
	if (position >= length)
	    throw new NoSuchElementException();
	start = position;
	c = input.charAt(start);
	// Example: a="x\"y" yields a, then =, then x"y, with the escaping backslash dropped.
	if (c == '\"') {
	    position++;
	    while (position < length) {
		c = input.charAt(position++);
		// A backslash skips the following character, so an escaped quote does not end the token; a
		// backslash that is the last character of the input is kept as is.
		if (c == '\\' && position < length) {
		    position++;
		    needsfixing = true;
		} else if (c == '\"') {
		    if (needsfixing) {
			// remove each escaping backslash, keeping the char it escapes
			StringBuffer sb = new StringBuffer();
			for (int i = start + 1; i < position - 1; i++) {
			    char cc = input.charAt(i);
			    if (cc == '\\')
				cc = input.charAt(++i);
			    sb.append(cc);
			}
			return sb.toString();
		    } else
			return input.substring(start + 1, position - 1);
		}
	    }
	} else if ("=".indexOf(c) >= 0) {
	    position++;
	} else {
	    // An unquoted token stops at whitespace or '=', so a=b gives three tokens.
	    while (position < length && "=".indexOf(input.charAt(position)) < 0
		   && !Character.isWhitespace(input.charAt(position)))
		position++;
	}
	// An unterminated quote falls out of the loop and reaches this line, returning everything from
	// the opening quote to the end, quote included.
	return input.substring(start, position);
    }

}
