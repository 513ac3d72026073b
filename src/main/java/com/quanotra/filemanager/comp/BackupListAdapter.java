/*
 * Binds each entry of the backup activity's apps list to a table row showing process name, package
 * name and icon. Views are looked up once per inflated row and cached in a RowHolder set as the
 * row's tag, so reused rows skip findViewById. The activity's apps list must exist when the
 * adapter is constructed, and its packageManager field is read each time a row is drawn.
 */
package com.quanotra.filemanager.comp;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotra.filemanager.R;

/**
 * Used to display list of applications installed on phone
 * 
 * 
 */
class BackupListAdapter extends ArrayAdapter {
final ApplicationBackup backup;

BackupListAdapter(ApplicationBackup backupActivity) {
 super(backupActivity, R.layout.tablerow, backupActivity.apps);
 backup = backupActivity;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {

   ApplicationInfo item = backup.apps.get(position);

   RowHolder holder;
   
   if (convertView == null) {
     convertView = backup.getLayoutInflater().inflate(R.layout.tablerow, parent, false);
    
       /* For loading the holder*/  
    	holder = new RowHolder();
    holder.topView = (TextView)convertView.findViewById(R.id.top_view);
    holder.bottomView = (TextView)convertView.findViewById(R.id.bottom_view);
    holder.multiselectIcon = (ImageView)convertView.findViewById(R.id.multiselect_icon);
    holder.rowImage = (ImageView)convertView.findViewById(R.id.row_image);
    holder.rowImage.setMaxHeight(40);
    convertView.setTag(holder);
   
   } else {
	   holder = (RowHolder)convertView.getTag(); } 
   	
   holder.topView.setText(item.processName);
   holder.bottomView.setText(item.packageName);
  
   // If the package can no longer be found, the lookup throws and the row falls back to the
   // bundled app icon instead of failing.
   try {
	   holder.rowImage.setImageDrawable(backup.packageManager.getApplicationIcon(item.packageName));
   } catch (PackageManager.NameNotFoundException e) {
    holder.rowImage.setImageResource(R.drawable.appicon); 
   }
  
  return convertView;
}
}
