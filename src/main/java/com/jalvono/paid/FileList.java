package com.jalvono.paid;

import android.app.Activity;
import android.widget.ListView;
import java.util.List;

public class FileList extends Activity {
    private List<String> fileNames;
    public ListView listView;
    public String szSelectedFile;

    public static String getDirectory() {
        throw new UnsupportedOperationException("not yet");
    }

    public static List<String> getFileNames(FileList owner) {
        return owner.fileNames;
    }

    public void refreshFileList() {
        throw new UnsupportedOperationException("not yet");
    }
}
