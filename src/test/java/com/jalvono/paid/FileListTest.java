/*
 * Runs the FileList screen over its directory, which holds one valid GRIB file, a 5-byte .grb file
 * and a text file. It checks that only the valid file is listed and that a tap returns its
 * absolute path as the result. It also checks that a confirmed long press deletes the file and
 * empties the list.
 */
package com.jalvono.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {

    @Test
    public void listsGribFilesReturnsTheTappedOneAndDeletesOnLongPress() throws Exception {
        File dir = new File(FileList.getDirectory());
        dir.mkdirs();
        File grib = GribTest.writeGrib(dir);
        // This file has the .grb ending, yet the count of 1 below shows it is not listed; the .txt
        // file is left out too.
        Files.write(new File(dir, "empty.grb").toPath(), new byte[5]); // failed download
        Files.write(new File(dir, "notes.txt").toPath(), new byte[50]);

        FileList fileList = Robolectric.buildActivity(FileList.class).setup().get();
        ListView list = fileList.listView;
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("test.grb", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(fileList).getResultCode());
        assertEquals(grib.getAbsolutePath(), shadowOf(fileList).getResultIntent().getStringExtra("file_name"));

        // A long press opens a confirmation dialog, and only its positive button is pressed here.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work that the dialog click queued on the main looper before the file and the
        // adapter are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(grib.exists());
        assertEquals(0, list.getAdapter().getCount());
    }
}
