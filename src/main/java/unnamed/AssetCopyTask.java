package unnamed;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.jalvono.paid.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one asset folder to external storage off the UI thread; params are directory, jalvono
 * mode, overwrite mode.
 */
public class AssetCopyTask extends AsyncTask {

  @Override
  protected Object doInBackground(Object[] params) {

    return copyDirectoryFromAssets((String[]) params);

  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  protected String copyDirectoryFromAssets(String... params) {

    String directory = params[0];

    // Any value except "false" turns jalvono mode on, while overwrite needs exactly "true".
    boolean jalvonoMode = (!params[1].equalsIgnoreCase("false"));
    boolean overwriteMode = (params[2].equalsIgnoreCase("true"));

    if (jalvonoMode) {
      // In jalvono mode files go under /jalvono/<directory>, so the parent is made first because
      // mkdir creates one level only.
      File jalvonoDirectory = new File(Environment.getExternalStorageDirectory() + "/jalvono");
      if (!jalvonoDirectory.exists()) {
        jalvonoDirectory.mkdir();
      }
    }
    File newFile;
    if (jalvonoMode) {
      newFile = new File(Environment.getExternalStorageDirectory() + "/jalvono/" + directory);
    } else {
      newFile = new File(Environment.getExternalStorageDirectory() + "/" + directory);
    }
    boolean mkdirsOK =true;
    // An existing folder counts as success; a failed mkdir skips the copy loop.
    if (!newFile.exists()) mkdirsOK =  newFile.mkdir();

    String[] files = null;
    AssetManager assetManager = FileUtil.getContext().getAssets();
    try {
      files = assetManager.list(directory);
    } catch (IOException e) {
      Log.e(FileUtil.getTag(), "IOException: " + e.getMessage(), e);
      FileUtil.getLogger().error("MainActivity copyDirectoryFromAssets IOException: " + e.getMessage());
      // After a listing failure files stays null and the copy loop is skipped.
      files = null;
    }

    if (mkdirsOK && files != null) {
      for (int i = 0; i < files.length; i++) {
        String full_filename;
        if (jalvonoMode) {
          full_filename = Environment.getExternalStorageDirectory().toString().concat("/jalvono/")
            + directory + "/" + files[i];
        } else {
          full_filename = Environment.getExternalStorageDirectory().toString().concat("/")
            + directory + "/" + files[i];
        }
        try {
          File file = new File(full_filename);
          // Existing files are kept unless overwrite mode is on.
          if (!file.exists() || overwriteMode) {

            try (InputStream in = FileUtil.getContext().getAssets().open(directory + "/" + files[i]);
                 OutputStream out = new FileOutputStream(file)) {

              // Copies in 1 KB chunks; a 3000 byte asset takes three reads.
              byte[] buf = new byte[1024];
              int len;
              while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
              }
            }
            System.out.println("File " + files[i] + " copied.");
          } else {
            System.out.println("File " + files[i] + " already exists.");
          }
        } catch (FileNotFoundException fe) {
          Log.e(FileUtil.getTag(), "FileNotFoundException: " + fe.getMessage(), fe);
          FileUtil.getLogger().error(
            "MainActivity copyDirectoryFromAssets FileNotFoundException: " + fe.getMessage());
          // A missing asset or unwritable target is logged and the next file is copied.

        } catch (IOException e) {
          Log.e(FileUtil.getTag(), "IOException: " + e.getMessage(), e);
          FileUtil.getLogger().error("MainActivity copyDirectoryFromAssets IOException: " + e.getMessage());
        }
      }
    }
    // The return value is constant and carries no status.
    return "toto";
  }
}
