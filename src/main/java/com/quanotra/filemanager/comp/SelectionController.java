/*
 * Keeps the state of one file list's multi-select mode and acts on it. The names in listing come
 * from DirectoryModel and are shown by FileListAdapter. selected holds full paths, which the
 * adapter toggles and onClick reads when a bar button is pressed. Copy and move only snapshot the
 * selection into pending and swap the bar to paste and cancel; pasteInto later writes those
 * entries into the chosen folder. setTextViews and setAdapter must come before any selection
 * change or listing update, because selectionChanged, showButtons and updateDirectory use those
 * views.
 */
package com.quanotra.filemanager.comp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.junrar.Junrar;
import com.quanotra.filemanager.R;
import com.quanotra.filemanager.utils.DialogUtils;
import com.quanotra.filemanager.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Owns the listing shown, the selected paths and the copy or move waiting to be pasted, and
 * handles the hidden bar's buttons, the rename dialog and the search results.
 */
public class SelectionController implements View.OnClickListener, DialogInterface.OnClickListener {

	/**
	 * Shared with the adapter, which resolves row names against its current folder.
	 */
	final DirectoryModel model;

	/**
	 * Bare names of the current folder in display order, replaced whole by updateDirectory.
	 */
	List<String> listing;

	/**
	 * Full paths built from the folder shown when each entry was selected.
	 */
	final List<String> selected = new ArrayList<String>();

	int listColor;

	boolean showThumbnails;

	private final Context context;

	private TextView pathView;

	private TextView selectionInfoView;

	private FileListAdapter adapter;

	private boolean multiSelect;

	/**
	 * Paths copied or moved, waiting for paste. Null while nothing waits.
	 */
	private List<String> pending;

	/**
	 * True for move and false for copy. It is only read while pending is non-null.
	 */
	private boolean pendingMove;

	private Dialog renameDialog;

	private EditText renameInput;

	/**
	 * Filled by search and indexed by the results dialog's click with the chosen row.
	 */
	private List<String> searchResults;

	public SelectionController(Context context, DirectoryModel model) {
		this.context = context;
		this.model = model;
		// DirectoryModel.reloadDir ignores the showAll flag. Hidden entries follow its
		// setShowHiddenFiles instead.
		listing = model.reloadDir(model.getCurrentDir(), true);
	}

	public void setTextViews(TextView pathView, TextView selectionInfoView) {
		this.pathView = pathView;
		this.selectionInfoView = selectionInfoView;
	}

	public void setListColor(int listColor) {
		this.listColor = listColor;
	}

	public void setShowThumbnails(boolean showThumbnails) {
		this.showThumbnails = showThumbnails;
	}

	public void setAdapter(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	public String getItem(int position) {
		return listing.get(position);
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void startMultiSelect() {
		multiSelect = true;
	}

	public boolean hasSelection() {
		return !selected.isEmpty();
	}

	public void clearSelection() {
		selected.clear();
		selectionChanged();
	}

	public boolean hasPendingOperation() {
		return pending != null;
	}

	public void updateDirectory(List<String> listing) {
		this.listing = listing;
		// The label always shows the model's current folder, so callers move the model before
		// passing in its listing.
		pathView.setText(FileUtils.getDisplayPath(model.getCurrentDir()));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Rename shows only while exactly one entry is selected.
	 */
	void selectionChanged() {
		// For example, three paths give "3 selected", and an empty selection clears the text.
		selectionInfoView.setText(selected.isEmpty() ? "" : selected.size() + " selected");
		showButtons(selected.size() == 1 ? View.VISIBLE : View.GONE, R.id.hidden_rename);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Copies or moves the pending entries, folders with their contents, into dir.
	 */
	public void pasteInto(String dir) {
		// Counts only entries that reached the target. Skipped self-pastes and failed copies are
		// left out, so the toast can read "1 of 2 copied".
		int done = 0;
		for (String path : pending) {
			File source = new File(path);
			File target = new File(dir, source.getName());
			// Pasting where the entry already is would overwrite it with itself
			if (target.equals(source)) {
				continue;
			}
			try {
				// A move first tries renameTo. When that fails, for example across file systems,
				// it falls back to copy then delete. A copy always goes straight to copy.
				if (!pendingMove || !source.renameTo(target)) {
					copy(source, target);
					if (pendingMove) {
						// The source is deleted only after copy returned without an IOException,
						// so a failed copy leaves the original in place.
						delete(source);
					}
				}
				done++;
			} catch (IOException e) {
			}
		}
		DialogUtils.showToast(context, done + " of " + pending.size()
				+ (pendingMove ? " moved" : " copied"));
		// Clearing pending ends paste mode. The listing shown is then the target folder.
		pending = null;
		updateDirectory(model.reloadDir(dir, true));
	}

	/**
	 * Unpacks the archive at path into dir.
	 */
	public void pasteFrom(String path, String dir) {
		unpack(new File(path), dir);
	}

	/**
	 * Unpacks the archive of that name in the current folder into dir.
	 */
	public void extract(String name, String dir) {
		unpack(new File(model.getCurrentDir(), name), dir);
	}

	/**
	 * Shows the paths in and below the current folder whose names hold the keyword, case ignored.
	 */
	public void search(String keyword) {
		searchResults = new ArrayList<String>();
		// The keyword is lowercased once, and find lowercases each name, so REP matches
		// report.txt.
		find(new File(model.getCurrentDir()), keyword.toLowerCase());
		if (searchResults.isEmpty()) {
			DialogUtils.showToast(context, "No files found for " + keyword);
			return;
		}
		String[] items = new String[searchResults.size()];
		for (int i = 0; i < items.length; i++) {
			// Rows show display paths, while searchResults keeps the full paths in the same order
			// for the click.
			items[i] = FileUtils.getDisplayPath(searchResults.get(i));
		}
		new AlertDialog.Builder(context).setTitle("Search results").setItems(items, this).show();
	}

	/**
	 * A chosen search result opens the folder that holds it.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The parent is passed as a full path, so getNextDir replaces currentDir instead of
		// appending to it.
		clearSelection();
		updateDirectory(model.getNextDir(new File(searchResults.get(which)).getParent(), true,
				false));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hidden_select_all:
			selected.clear();
			// Replaces any earlier selection with the full path of every listed name. Hidden
			// entries are included only when they are listed.
			for (String name : listing) {
				selected.add(new File(model.getCurrentDir(), name).getPath());
			}
			selectionChanged();
			break;

		case R.id.hidden_rename:
			// The button only shows for a single selection, but this check still guards the press.
			if (selected.size() != 1) {
				DialogUtils.showToast(context, "Select one entry to rename");
				break;
			}
			renameDialog = new Dialog(context);
			renameDialog.setContentView(R.layout.input_layout);
			renameDialog.setTitle("Rename");
			((ImageView) renameDialog.findViewById(R.id.input_icon))
					.setImageResource(R.drawable.scr_file);
			((TextView) renameDialog.findViewById(R.id.input_label)).setText(new File(selected
					.get(0)).getName());
			// Kept in fields because the dialog's buttons come back to this same listener, which
			// reads the new name from here.
			renameInput = (EditText) renameDialog.findViewById(R.id.input_inputText);
			Button rename = (Button) renameDialog.findViewById(R.id.input_create_b);
			rename.setText("Rename");
			rename.setOnClickListener(this);
			renameDialog.findViewById(R.id.input_cancel_b).setOnClickListener(this);
			renameDialog.show();
			break;

		case R.id.input_create_b:
			renameDialog.dismiss();
			// The selection still holds the single path, since the dialog's buttons don't change
			// it. FileUtils.renameFile's result picks the toast.
			endOperation(FileUtils.renameFile(selected.get(0), renameInput.getText().toString())
					? "Renamed" : "Could not rename");
			break;

		case R.id.input_cancel_b:
			renameDialog.dismiss();
			break;

		case R.id.hidden_copy:
		case R.id.hidden_move:
			// The selection is copied, because clearSelection just below empties the shared list.
			pending = new ArrayList<String>(selected);
			pendingMove = v.getId() == R.id.hidden_move;
			multiSelect = false;
			clearSelection();
			// Until paste or cancel, only paste and cancel remain on the bar.
			showButtons(View.GONE, R.id.hidden_select_all, R.id.hidden_rename, R.id.hidden_copy,
					R.id.hidden_move, R.id.hidden_delete, R.id.hidden_zip, R.id.hidden_share);
			showButtons(View.VISIBLE, R.id.hidden_paste, R.id.hidden_cancel);
			break;

		case R.id.hidden_cancel:
			pending = null;
			leaveMultiSelect();
			break;

		case R.id.hidden_delete:
			for (String path : selected) {
				delete(new File(path));
			}
			// The count is taken before endOperation clears the selection.
			endOperation(selected.size() + " deleted");
			break;

		case R.id.hidden_zip:
			// Named by FileUtils.getTimestamp in the current folder, so the archive appears in the
			// reloaded listing.
			File zipFile = new File(model.getCurrentDir(), FileUtils.getTimestamp() + ".zip");
			try {
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
				try {
					for (String path : selected) {
						// Each selected entry goes under its own name at the archive root, and
						// folders recurse below it.
						zip(out, new File(path), new File(path).getName());
					}
				} finally {
					// Closed in finally, so a failing entry still releases the file and its
					// IOException reaches the catch.
					out.close();
				}
				endOperation("Created " + zipFile.getName());
			} catch (IOException e) {
				endOperation("Could not create " + zipFile.getName());
			}
			break;

		case R.id.hidden_share:
			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (String path : selected) {
				// Only files are shared; selected folders are skipped.
				if (new File(path).isFile()) {
					uris.add(Uri.fromFile(new File(path)));
				}
			}
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("*/*");
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			context.startActivity(Intent.createChooser(intent, "Share"));
			break;

		case R.id.back_button:
			leaveMultiSelect();
			break;
		}
	}

	/**
	 * Leaves multi-select and hides the bar, its buttons as a new selection finds them.
	 */
	private void leaveMultiSelect() {
		multiSelect = false;
		clearSelection();
		// Restores the bar's buttons for the next multi-select, then hides rename, paste, cancel
		// and the bar itself.
		showButtons(View.VISIBLE, R.id.hidden_select_all, R.id.hidden_copy, R.id.hidden_move,
				R.id.hidden_delete, R.id.hidden_zip, R.id.hidden_share);
		showButtons(View.GONE, R.id.hidden_rename, R.id.hidden_paste, R.id.hidden_cancel,
				R.id.hidden_buttons);
	}

	private void endOperation(String message) {
		DialogUtils.showToast(context, message);
		leaveMultiSelect();
		updateDirectory(model.reloadDir(model.getCurrentDir(), true));
	}

	private void showButtons(int visibility, int... ids) {
		// Buttons are found under the parent of selectionInfoView, so every id passed must live
		// under that view.
		View screen = (View) selectionInfoView.getParent();
		for (int id : ids) {
			screen.findViewById(id).setVisibility(visibility);
		}
	}

	private void unpack(File archive, String dir) {
		try {
			// A file that is not an archive throws nothing: it only yields no entries
			boolean extracted = false;
			if (archive.getName().toLowerCase().endsWith(".rar")) {
				// An empty result from Junrar.extract counts as nothing extracted.
				extracted = !Junrar.extract(archive, new File(dir)).isEmpty();
			} else {
				ZipInputStream in = new ZipInputStream(new FileInputStream(archive));
				try {
					// Each entry's data is read from the same stream by write, right after
					// getNextEntry.
					for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in
							.getNextEntry()) {
						extracted = true;
						// Entry names keep their folder part, so a/report.txt lands in
						// dir/a/report.txt.
						File target = new File(dir, entry.getName());
						if (entry.isDirectory()) {
							target.mkdirs();
						} else {
							// The parent is made here, since a file entry may come before its
							// folder entry or without one.
							target.getParentFile().mkdirs();
							write(in, target);
						}
					}
				} finally {
					in.close();
				}
			}
			DialogUtils.showToast(context, extracted ? "Extracted to " + FileUtils.getDisplayPath(dir)
					: "Could not extract " + archive.getName());
		} catch (Exception e) {
			DialogUtils.showToast(context, "Could not extract " + archive.getName());
		}
		// Reloads even after a failure, so a partial extract into the current folder still shows.
		updateDirectory(model.reloadDir(model.getCurrentDir(), true));
	}

	/**
	 * Depth first. A matching folder is both added and searched, and a folder whose listFiles
	 * returns null is skipped.
	 */
	private void find(File dir, String keyword) {
		File[] entries = dir.listFiles();
		if (entries == null) {
			return;
		}
		for (File entry : entries) {
			if (entry.getName().toLowerCase().contains(keyword)) {
				searchResults.add(entry.getPath());
			}
			if (entry.isDirectory()) {
				find(entry, keyword);
			}
		}
	}

	/**
	 * A folder's entries are listed before its copy is made, so a folder pasted into itself stops.
	 */
	private static void copy(File source, File target) throws IOException {
		if (source.isDirectory()) {
			File[] children = source.listFiles();
			target.mkdirs();
			for (File child : children) {
				copy(child, new File(target, child.getName()));
			}
		} else {
			InputStream in = new FileInputStream(source);
			try {
				write(in, target);
			} finally {
				in.close();
			}
		}
	}

	private static void delete(File file) {
		// Children go first, since File.delete only removes empty folders. A plain file lists as
		// null and is deleted directly.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	private static void zip(ZipOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			// The trailing slash marks a folder, which ZipEntry.isDirectory reports when unpack
			// reads the archive.
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			for (File child : file.listFiles()) {
				// Joined names give the path inside the archive, for example a/report.txt.
				zip(out, child, name + "/" + child.getName());
			}
		} else {
			out.putNextEntry(new ZipEntry(name));
			InputStream in = new FileInputStream(file);
			try {
				pipe(in, out);
			} finally {
				in.close();
			}
			out.closeEntry();
		}
	}

	private static void write(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			pipe(in, out);
		} finally {
			out.close();
		}
	}

	private static void pipe(InputStream in, OutputStream out) throws IOException {
		// Writes only the n bytes each read returned, until read gives -1 at the end of the
		// stream.
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
