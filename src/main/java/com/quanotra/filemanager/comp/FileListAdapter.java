/*
 * Adapts SelectionController's state to list rows. Count and items come from the controller's
 * listing of bare names, and each row is drawn from the file that a name resolves to inside the
 * model's current folder. The controller's selected list of full paths decides which rows show the
 * multiselect icon. toggleSelection edits that same list and then lets the controller refresh the
 * info text, the buttons and this list.
 */
package com.quanotra.filemanager.comp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotra.filemanager.R;
import com.quanotra.filemanager.utils.FileUtils;

import java.io.File;

/**
 * Shows the controller's listing, one tablerow per entry, and marks the selected rows.
 */
public class FileListAdapter extends BaseAdapter {

	private final SelectionController controller;

	public FileListAdapter(SelectionController controller) {
		this.controller = controller;
	}

	@Override
	public int getCount() {
		return controller.listing.size();
	}

	@Override
	public Object getItem(int position) {
		return controller.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they only hold until the controller replaces its listing.
		return position;
	}

	/**
	 * Selects the row's path, or unselects it when it was selected.
	 */
	public void toggleSelection(int position, String path) {
		// List.remove returns false when the path was absent, so one call both unselects and tells
		// whether to add. Paths are full paths, the form getView checks.
		if (!controller.selected.remove(path)) {
			controller.selected.add(path);
		}
		controller.selectionChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder;
		// New rows keep their child views in a RowHolder tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tablerow,
					parent, false);
			holder = new RowHolder();
			holder.topView = (TextView) convertView.findViewById(R.id.top_view);
			holder.bottomView = (TextView) convertView.findViewById(R.id.bottom_view);
			holder.multiselectIcon = (ImageView) convertView.findViewById(R.id.multiselect_icon);
			holder.rowImage = (ImageView) convertView.findViewById(R.id.row_image);
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}

		// The listing holds bare names, so the file is rebuilt against the current folder. For
		// example, report.txt shown inside storage/a becomes storage/a/report.txt.
		File file = new File(controller.model.getCurrentDir(), controller.getItem(position));
		holder.topView.setText(file.getName());
		holder.topView.setTextColor(controller.listColor);
		if (file.isDirectory()) {
			// list() gives null for a folder it can't read, which shows as 0 items. Hidden entries
			// are counted too.
			String[] children = file.list();
			holder.bottomView.setText((children == null ? 0 : children.length) + " items");
			holder.rowImage.setImageResource(R.drawable.scr_folder);
		} else {
			holder.bottomView.setText(FileUtils.formatSize(file.length()));
			// Every branch sets an image, since a recycled row may still carry another file's
			// bitmap.
			Bitmap thumbnail = controller.showThumbnails ? thumbnail(file) : null;
			if (thumbnail != null) {
				holder.rowImage.setImageBitmap(thumbnail);
			} else {
				holder.rowImage.setImageResource(R.drawable.scr_file);
			}
		}
		holder.multiselectIcon.setVisibility(controller.selected.contains(file.getPath())
				? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * A 40 pixel square of an image file, or null for any other file.
	 */
	private static Bitmap thumbnail(File file) {
		String extension = FileUtils.getFileExtension(file);
		if (extension == null || !extension.toLowerCase().matches("jpe?g|png|gif|bmp")) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight and loads no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		// The shorter side divided by 40, at least 1. For example, a 400 x 300 image gives 300 /
		// 40 = 7. A failed bounds decode leaves both sizes at -1, and -1 / 40 = 0 is raised to 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 40);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		// extractThumbnail scales and centre-crops the decoded image to exactly 40 x 40.
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, 40, 40);
	}
}
