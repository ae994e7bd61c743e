package com.jalvono.paid;

import android.content.Context;
import java.io.File;
import org.apache.log4j.Logger;

public class GreatCircle_Update_User_Acount {
    private static final String TAG = GreatCircle_Update_User_Acount.class.getSimpleName();
    private Context context;
    private String email;
    private File file;
    private String fileName;
    private String filePath;
    private String includeModels;
    private Logger logger;
    private String password;
    private String serverPassword;
    private String serverUser;
    private String softKey;

    public GreatCircle_Update_User_Acount(Context context0, String string1, String string2, String string3, String string4, String string5, String string6) {
    }

    public static Context getContext(GreatCircle_Update_User_Acount owner) {
        return owner.context;
    }

    public static String getEmail(GreatCircle_Update_User_Acount owner) {
        return owner.email;
    }

    public static File getFile(GreatCircle_Update_User_Acount owner) {
        return owner.file;
    }

    public static String getFileName(GreatCircle_Update_User_Acount owner) {
        return owner.fileName;
    }

    public static String getFilePath(GreatCircle_Update_User_Acount owner) {
        return owner.filePath;
    }

    public static String getIncludeModels(GreatCircle_Update_User_Acount owner) {
        return owner.includeModels;
    }

    public static Logger getLogger(GreatCircle_Update_User_Acount owner) {
        return owner.logger;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static String getPassword(GreatCircle_Update_User_Acount owner) {
        return owner.password;
    }

    public static String getServerPassword(GreatCircle_Update_User_Acount owner) {
        return owner.serverPassword;
    }

    public static String getServerUser(GreatCircle_Update_User_Acount owner) {
        return owner.serverUser;
    }

    public static String getSoftKey(GreatCircle_Update_User_Acount owner) {
        return owner.softKey;
    }

    public static void setFile(GreatCircle_Update_User_Acount owner, File arg1) {
        owner.file = arg1;
    }

    public static void setFilePath(GreatCircle_Update_User_Acount owner, String arg1) {
        owner.filePath = arg1;
    }
}
