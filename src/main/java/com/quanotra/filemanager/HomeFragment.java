/*
 * Builds the home screen: a grid of menu entries backed by MainGridAdapter, plus a used/total
 * label and usage bar for the primary and secondary storage. Each storage block is filled the same
 * way and on its own, so a failure in one hides only that block.
 */
package com.quanotra.filemanager;

import android.app.Fragment;
import android.os.Bundle;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotra.filemanager.utils.FileUtils;

import java.io.File;

// Home fragment - initial screen with grid of menu options
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        final GridView gridview = rootView.findViewById(R.id.gridview);
        // The cast requires this fragment to be hosted by FileMgrActivity.
        FileMgrActivity activity = (FileMgrActivity) getActivity();
        gridview.setAdapter(new MainGridAdapter(activity));

        gridview.setVisibility(View.VISIBLE);

        File dir = FileUtils.getPrimaryStorage();
        File sdcardDir = FileUtils.getSecondaryStorage();
        StatFs stat;
        final LinearLayout storageLayout = rootView.findViewById(R.id.device_info);


        // Setup device storage representation
        if(dir != null){
            // Any exception while reading sizes hides the whole block, including division by zero
            // from a zero block count. A null or missing directory leaves the block as the layout
            // defines it.
            try {
                if(dir.exists()){
                    storageLayout.setVisibility(View.VISIBLE);
                    String storageSize = FileUtils.getInternalStorageSize();
                    // StatFs reports on the filesystem that holds this path.
                    stat = new StatFs(dir.getPath());
                    // Counts are held in long, so blocks times block size is computed in 64 bits
                    // and large volumes do not overflow int.
                    long blockSize = stat.getBlockSize();
                    long availableSize = stat.getAvailableBlocks();
                    long totalSize = stat.getBlockCount();
                    availableSize = availableSize * blockSize;
                    totalSize = totalSize * blockSize;
                    final TextView t = rootView.findViewWithTag("deviceSize");
                    long used = totalSize - availableSize;
                    // The label shows used bytes over the reported storage size.
                    String usedSpace = FileUtils.formatSize(used);
                    t.setText(usedSpace + "/" + storageSize);
                    final ProgressBar pg = rootView.findViewWithTag("deviceProgressBar");
                    // Percent used, truncated. For example, 1000 blocks of 4096 bytes with 250
                    // free gives 3,072,000 used of 4,096,000 bytes, so progress is 75.
                    pg.setProgress((int)((used * 100)/totalSize));

                }
            } catch (Exception e) {
                storageLayout.setVisibility(View.GONE);
            }
        }

        final LinearLayout sdcardLayout = rootView.findViewById(R.id.sdcard_info);

        // Setup sdcard storage representation
        if(sdcardDir != null){
            try {
                if(sdcardDir.exists()){
                    sdcardLayout.setVisibility(View.VISIBLE);
                    // The secondary storage mirrors the block above, with its own size string,
                    // tags and layout.
                    String storageSize = FileUtils.getExternalStorageSize();
                    stat = new StatFs(sdcardDir.getPath());
                    long blockSize = stat.getBlockSize();
                    long availableSize = stat.getAvailableBlocks();
                    long totalSize = stat.getBlockCount();
                    availableSize = availableSize * blockSize;
                    totalSize = totalSize * blockSize;
                    final TextView t = rootView.findViewWithTag("sdcardSize");
                    long used = totalSize - availableSize;
                    String usedSpace = FileUtils.formatSize(used);
                    t.setText(usedSpace + "/" + storageSize);
                    final ProgressBar pg = rootView.findViewWithTag("sdcardProgressBar");
                    pg.setProgress((int)((used * 100)/totalSize));

                }
            } catch (Exception e) {
                sdcardLayout.setVisibility(View.GONE);
            }
        }

        return rootView;
    }
}
