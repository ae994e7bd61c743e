/*
 * Decides whether this install's version code is newer than the one last acknowledged, and builds
 * the change dialogs from the releases in the changelog XML. The constructor reads both codes
 * once. getLogDialog shows releases newer than the acknowledged code; its OK button goes through
 * acknowledge to store the current code, and its neutral button leads to getFullLogDialog.
 */
package com.jalvono.paid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jalvono.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import unnamed.ChangeLogFullListener;
import unnamed.ChangeLogOkListener;

/**
 * Change log (ckChangeLog style): res/xml/changelog.xml lists the releases. Once per app version
 * (isFirstRun) the dialog shows the changes since the version last acknowledged with OK.
 */
public class ChangeLog {
    private static final String TAG = ChangeLog.class.getSimpleName();
    static final String LAST_VERSION_CODE = "changelog_last_version_code";
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Read once here; acknowledge only updates preferences, so isFirstRun on this same instance
     * keeps its answer.
     */
    private final int lastVersionCode;
    private int currentVersionCode;

    public ChangeLog(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        lastVersionCode = prefs.getInt(LAST_VERSION_CODE, 0);
        try {
            // If the package is not found, currentVersionCode stays 0 and isFirstRun is false for
            // any stored code of 0 or more.
            currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
    }

    public static void acknowledge(ChangeLog owner) {
        // commit writes synchronously, so the next ChangeLog built reads the new code.
        owner.prefs.edit().putInt(LAST_VERSION_CODE, owner.currentVersionCode).commit();
    }

    /** True when this app version's changes have not been acknowledged yet. */
    public boolean isFirstRun() {
        // A stored 12 and an installed 14 give true; after acknowledging, a new instance reads 14
        // and gives false.
        return lastVersionCode < currentVersionCode;
    }

    /** The changes since the last acknowledged version: OK acknowledges, the other button opens the full log. */
    public AlertDialog getLogDialog() {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.changelog_title)
                .setMessage(getLog(lastVersionCode))
                .setPositiveButton(android.R.string.ok, new ChangeLogOkListener(this))
                .setNeutralButton(R.string.changelog_show_full, new ChangeLogFullListener(this))
                .create();
    }

    /**
     * Passing 0 lists every release whose versioncode is above 0.
     */
    public AlertDialog getFullLogDialog() {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.changelog_full_title)
                .setMessage(getLog(0))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** The releases newer than sinceVersionCode, newest first. */
    private String getLog(int sinceVersionCode) {
        StringBuilder log = new StringBuilder();
        try (XmlResourceParser xml = context.getResources().getXml(R.xml.changelog)) {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if (xml.getName().equals("release")) {
                    // Stops at the first release that is not newer, so the XML must list releases
                    // newest first: with sinceVersionCode 12 and releases 14, 13, 12, 11, only 14
                    // and 13 appear. A release without versioncode reads as 0 and ends the log.
                    if (xml.getAttributeIntValue(null, "versioncode", 0) <= sinceVersionCode) break;
                    log.append(xml.getAttributeValue(null, "version")).append('\n');
                } else if (xml.getName().equals("change")) {
                    log.append("- ").append(xml.nextText()).append('\n');
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error keeps whatever text was gathered before it.
            Log.e(TAG, "cannot read the change log", e);
        }
        return log.toString();
    }
}
