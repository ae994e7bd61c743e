package com.jalvono.paid;

import java.io.IOException;

public class GreatCircle_Verify_User_Account {

    public static String getUserAccountSubscriptionType(String arg0) throws IOException  {
        throw new UnsupportedOperationException("not yet");
    }

    public static long getUserAccountValidityDate(String arg0) throws IOException  {
        throw new UnsupportedOperationException("not yet");
    }
}
