/*
 * Holds the inputs of one account update and starts UserAccountUpdateTask on itself as the last
 * step of the constructor. The task gets no real parameters, only this object. Static accessors
 * that take the owner expose the fields to other classes. setFile and setFilePath are the only
 * writers of file and filePath, which stay null until something calls them.
 */
package com.jalvono.paid;

import android.content.Context;
import java.io.File;
import org.apache.log4j.Logger;

import unnamed.UserAccountUpdateTask;

public class GreatCircle_Update_User_Acount {
    private static final String TAG = GreatCircle_Update_User_Acount.class.getSimpleName();
    private Context context;
    private String email;
    /**
     * Left null by the constructor; only setFile assigns it.
     */
    private File file;
    private String fileName;
    /**
     * Like file, null until setFilePath is called.
     */
    private String filePath;
    private String includeModels;
    private Logger logger;
    private String password;
    private String serverPassword;
    private String serverUser;
    private String softKey;

    /**
     * Fetches the account of email/password from the Great Circle service (basic authentication
     * with serverUser/serverPassword) into fileName and tells its validity.
     */
    public GreatCircle_Update_User_Acount(Context context, String serverUser, String serverPassword, String email,
            String password, String includeModels, String fileName) {
        this.context = context;
        this.serverUser = serverUser;
        this.serverPassword = serverPassword;
        this.email = email;
        this.password = password;
        this.includeModels = includeModels;
        this.fileName = fileName;
        this.softKey = ""; // no software key in this build
        // Set last among the fields, still before the task starts below, so every getter already
        // returns its value once the task runs.
        this.logger = Logger.getLogger(GreatCircle_Update_User_Acount.class);
        // the task casts its raw parameters to String[]
        new UserAccountUpdateTask(this).execute((Object[]) new String[0]);
    }

    /**
     * These accessors are static and take the owner rather than being instance methods; each one
     * simply reads or writes that owner's field.
     */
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

    /**
     * The tag is the class's simple name, shared by every instance.
     */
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

    public static void setFile(GreatCircle_Update_User_Acount owner, File value) {
        owner.file = value;
    }

    public static void setFilePath(GreatCircle_Update_User_Acount owner, String value) {
        owner.filePath = value;
    }
}
