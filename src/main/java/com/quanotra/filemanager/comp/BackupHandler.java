/*
 * Applies backup progress messages to the owning activity's progress dialog on this handler's
 * thread. When what is 0, obj holds the status text shown in the dialog. When what is 1, the
 * dialog closes and a completion toast appears. Other values are ignored.
 */
package com.quanotra.filemanager.comp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Updates the backup progress dialog and reports when the backup has finished
 * 
 * 
 */
class BackupHandler extends Handler {
final ApplicationBackup backup;

BackupHandler(ApplicationBackup backupActivity) {
 backup = backupActivity;
}

@Override
public void handleMessage(Message msg) {

  switch (msg.what) {
  
      case 0:
          backup.progressDialog.setMessage((String) msg.obj);
         break;
      
     case 1:
    	 backup.progressDialog.cancel();
    	 Toast.makeText(backup, "Applications have been backed up", Toast.LENGTH_SHORT).show();
    	break;
      
     default:
         break;
     
  }
}
}
