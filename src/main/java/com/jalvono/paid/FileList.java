package com.jalvono.paid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvono.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FileListLongClickListener;
import unnamed.NonEmptyGribFileFilter;

/**
 * Lists the GRIB files of the GRIB folder; a tap returns the file's absolute path to the caller
 * (extra "file_name"), a long press offers to delete it.
 */
public class FileList extends Activity {
    private List<String> fileNames;
    public ListView listView;
    public String szSelectedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_list);
        listView = (ListView) findViewById(R.id.file_list);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // getDirectory ends with "/", so this forms the full path; it is read at tap time.
            setResult(RESULT_OK, new Intent().putExtra("file_name", getDirectory() + fileNames.get(position)));
            finish();
        });
        listView.setOnItemLongClickListener(new FileListLongClickListener(this));
        refreshFileList();
    }

    /** The GRIB folder, with its trailing "/": preference "my_grib_directory", "download" when empty. */
    public static String getDirectory() {
        String dir = PreferenceManager.getDefaultSharedPreferences(JalvoNoApp.getAppContext())
                .getString("my_grib_directory", "");
        if (dir.length() == 0) dir = "download";
        // E.g. an empty preference gives the external storage path plus "/download/".
        return Environment.getExternalStorageDirectory() + "/" + dir + "/";
    }

    public static List<String> getFileNames(FileList owner) {
        return owner.fileNames;
    }

    /** Lists the .grb/.bz2/.gz files of the folder that are not (nearly) empty, by name. */
    public void refreshFileList() {
        // A new list on each refresh; getFileNames returns the current one.
        fileNames = new ArrayList<>();
        File[] files = new File(getDirectory()).listFiles(new NonEmptyGribFileFilter());
        // listFiles gives null when the folder is missing or unreadable; the list then stays
        // empty.
        if (files != null) for (File file : files) fileNames.add(file.getName());
        // Positions in the list view index fileNames, so the adapter must hold this same sorted
        // list.
        Collections.sort(fileNames);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fileNames));
    }
}
