/*
 * Confirmation button listener that deletes the file whose path is stored in the parent's file
 * list, then refreshes that list and redraws its views.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

class FileDeleteListener implements DialogInterface.OnClickListener {
  final FileListLongClickListener parent;

  FileDeleteListener(FileListLongClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    File file = new File(parent.fileList.szSelectedFile);
    if (file.exists()) file.delete();
    // update the fileList
    parent.fileList.refreshFileList();
    // Invalidating makes the list view redraw its rows after the refresh.
    parent.fileList.listView.invalidateViews();
  }
}
