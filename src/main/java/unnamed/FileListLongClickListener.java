/*
 * Long-press handler for the file list. It stores the pressed file's full path in the list, then
 * asks for confirmation in an alert dialog whose Yes button hands off to FileDeleteListener, which
 * reads that stored path.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.jalvono.R;
import com.jalvono.paid.FileList;

public class FileListLongClickListener implements AdapterView.OnItemLongClickListener {
  final FileList fileList;

  public FileListLongClickListener(FileList fileList) {
    this.fileList = fileList;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
    // Show AlertDialog and delete on OK tap.
    fileList.szSelectedFile = FileList.getDirectory() + FileList.getFileNames(fileList).get(position);

    AlertDialog.Builder alert = new AlertDialog.Builder(fileList);
    alert.setTitle(fileList.getString(R.string.file_list_confirm_deletion_title));
    // The message ends with the name cut at its first dot, e.g. "gfs.grb.bz2" shows as "gfs".
    alert.setMessage(fileList.getString(R.string.file_list_confirm_deletion_message) + "\n"
      + FileList.getFileNames(fileList).get(position).split("\\.")[0]);
    alert.setIcon(android.R.drawable.ic_dialog_alert);
    alert.setPositiveButton(android.R.string.yes, new FileDeleteListener(this));

    alert.setNegativeButton(android.R.string.no, null).show();

    // Returning true consumes the long press.
    return true;
  }

}
