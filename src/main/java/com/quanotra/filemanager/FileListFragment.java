/*
 * Shows one directory as a list and turns taps into navigation, selection, or opening a file in an
 * outside app. onCreateView reads the root path and saved preferences, then builds a
 * DirectoryModel, a SelectionController and a FileListAdapter that point at each other. The
 * package-private fields are state that the small listener classes read and write. extractTarget,
 * clipboardPath and pasteArmed carry an archive from the extract dialog to the paste button.
 * openEntry, navigateUp and the options menu are the entry points for taps, moving up and menu
 * choices.
 */
package com.quanotra.filemanager;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotra.filemanager.comp.DirectoryModel;
import com.quanotra.filemanager.comp.FileListAdapter;
import com.quanotra.filemanager.comp.SelectionController;
import com.quanotra.filemanager.utils.DialogUtils;
import com.quanotra.filemanager.utils.FileUtils;

import java.io.File;

/**
 * Must be created with an argument Bundle holding a "Root_File" path. If that path does not exist,
 * onCreateView shows a toast and returns no view, and the fields below stay unset.
 */
public class FileListFragment extends Fragment {

	// Model and Controller
	DirectoryModel directoryModel;
	/**
	 * Keeps the selection and multi-select state and runs file operations, and it receives clicks
	 * from most hidden buttons. Like directoryModel, it exists only after onCreateView has found
	 * the root directory.
	 */
	SelectionController selectionController;
	/**
	 * Built from selectionController and then handed back to it. openEntry and
	 * ItemLongClickListener call its toggleSelection directly with a row position and path.
	 */
	FileListAdapter fileListAdapter;

	// UI components
	ListView listView;
	/**
	 * Action bar shown by a long press or by the extract dialog's "Extract to..." choice, and
	 * hidden again by HiddenButtonsResetListener.
	 */
	LinearLayout hiddenButtons;
	/**
	 * Shows the display form of the current directory. It is set on creation, on entering a
	 * readable folder and on going up.
	 */
	private TextView pathView;
	private TextView selectionInfoView;
	private SharedPreferences prefs;

	// Layout state
	boolean pasteArmed = false;
	boolean extractToRequested = false;

	// Extract target
	String extractTarget;

	private boolean pickMode = false;// check if a user is selecting specific file
	/**
	 * Set from extractTarget by the extract dialog's second item. It stays null until then, and
	 * the paste button reads it only while pasteArmed is true.
	 */
	String clipboardPath;

	private boolean refreshPending = true;

	/**
	 * Shows a one-off dialog built from input_layout: type 0 asks for a new folder name, and types
	 * 2 and 9 ask for a search keyword. The types match the menu item ids. With
	 * setCancelable(false), back presses and outside taps do nothing, so only the two buttons
	 * close it, and they share this Dialog.
	 */
	private void showDialog(int type) {
		final Dialog dialog = new Dialog(getActivity());
		EditText input;
		Button create, cancel;

		switch (type) {
			case 0:
				// Create new subdirectory
				dialog.setContentView(R.layout.input_layout);
				dialog.setTitle("Create New Directory");
				dialog.setCancelable(false);
				((ImageView) dialog.findViewById(R.id.input_icon))
						.setImageResource(R.drawable.scr_folder);
				((TextView) dialog.findViewById(R.id.input_label))
						.setText(directoryModel.getCurrentDir());
				input = (EditText) dialog.findViewById(R.id.input_inputText);
				cancel = (Button) dialog.findViewById(R.id.input_cancel_b);
				create = (Button) dialog.findViewById(R.id.input_create_b);
				create.setOnClickListener(new CreateFolderListener(this, input, dialog));
				cancel.setOnClickListener(new DismissDialogListener(this, dialog));
				break;

			case 2:
			case 9: // Search
				dialog.setContentView(R.layout.input_layout);
				dialog.setTitle("Search");
				dialog.setCancelable(false);
				((ImageView) dialog.findViewById(R.id.input_icon))
						.setImageResource(android.R.drawable.ic_search_category_default);
				((TextView) dialog.findViewById(R.id.input_label))
						.setText("Search for a file");
				input = (EditText) dialog.findViewById(R.id.input_inputText);
				create = (Button) dialog.findViewById(R.id.input_create_b);
				cancel = (Button) dialog.findViewById(R.id.input_cancel_b);
				create.setText("Search");
				create.setOnClickListener(new SearchDialogListener(this, input, dialog));
				cancel.setOnClickListener(new CancelDialogListener(this, dialog));
				break;
		}
		dialog.show();
	}

	/**
	 * Handles a tap on the row at position. It turns the row into a File and takes the first
	 * matching action. In multi-select it toggles the row, and on a readable folder it enters it.
	 * Otherwise it picks a MIME type from the extension and sends an ACTION_VIEW intent with a
	 * file Uri.
	 */
	public void openEntry(ListView l, View v, int position, long id) {
		// get item out of Fragment List

		String item = selectionController.getItem(position);
		boolean multiselect = selectionController.isMultiSelect();
		String path = directoryModel.getCurrentDir();
		final File storageDir = FileUtils.getPrimaryStorage();
		final File secondaryStorage = FileUtils.getSecondaryStorage();
		final File file;

		// A row whose text is the full path of the primary or secondary storage root means that
		// root itself; any other row is a name inside the current directory. At "/" the prefix is
		// dropped, so "etc" gives "/etc" rather than "//etc".
		if (storageDir != null && storageDir.exists() && item.equals(storageDir.getPath()))
			file = storageDir;
		else if (secondaryStorage != null && secondaryStorage.exists() && item.equals(secondaryStorage.getPath()))
			file = secondaryStorage;
		else
			file = new File((path.equals("/") ? "" : path) + "/" + item);
		// The path label changes only for a single-select tap on a directory that can be read. In
		// multi-select the tap just toggles the selection.
		if (!selectionController.isMultiSelect() && file.isDirectory() && file.canRead()) {
			this.pathView.setText(FileUtils.getDisplayPath(file
					.getAbsolutePath()));
		}
		// The extension runs from the last dot to the end: "Song.MP3" gives ".MP3", which
		// equalsIgnoreCase matches. With no dot, lastIndexOf gives -1 and substring throws. The
		// extension stays empty, so the file goes to the last branch.
		String extension = "";
		try {
			extension = item.substring(item.lastIndexOf("."),	item.length());
		} catch (IndexOutOfBoundsException e) {
			// no extension
		}

		// Multi-select is checked first, so in that mode a tap on a folder selects it instead of
		// entering it.
		if (multiselect) {
			this.fileListAdapter.toggleSelection(position, file.getPath());
		} else if (file.isDirectory()) {
			if (file.canRead()) {

				selectionController.clearSelection();
				// multiselect is false in this branch, so getNextDir always gets false as its
				// third argument. The new listing then replaces the old one in the controller.
				selectionController.updateDirectory(this.directoryModel.getNextDir(item,
						false, multiselect));

				if (!refreshPending) refreshPending = true;

			} else {
				DialogUtils.showToast(getActivity(),
						"Can't read folder due to permissions");
			}

		} else if (extension.equalsIgnoreCase(".mp3")
				|| extension.equalsIgnoreCase(".aac")) {
			if (this.pickMode) {
				DialogUtils.showToast(getActivity(), "Do for return intent result.");
			} else {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "audio/*");
				startActivity(intent);
			}

		} else if (extension.equalsIgnoreCase(".jpeg")
				|| extension.equalsIgnoreCase(".jpg")
				|| extension.equalsIgnoreCase(".png")
				|| extension.equalsIgnoreCase(".gif")
				|| extension.equalsIgnoreCase(".tiff")) {
			if (file.exists()) {
				if (this.pickMode) {
					DialogUtils.showToast(getActivity(), "Do for return intent result.");
				} else {

					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "image/*");
					startActivity(intent);

				}
			}
		} else if (extension.equalsIgnoreCase(".m4v")
				|| extension.equalsIgnoreCase(".3gp")
				|| extension.equalsIgnoreCase(".wmv")
				|| extension.equalsIgnoreCase(".mp4")
				|| extension.equalsIgnoreCase(".ogg")
				|| extension.equalsIgnoreCase(".wav")) {
			if (file.exists()) {
				if (this.pickMode) {
					DialogUtils.showToast(getActivity(), "Do for return intent result.");
				} else {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "video/*");
					startActivity(intent);
				}
			}
		} else if (extension.equalsIgnoreCase(".zip")
				|| extension.equalsIgnoreCase(".rar")) {
			if (this.pickMode) {
				DialogUtils.showToast(getActivity(), "Do for return intent result.");
			} else {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        getActivity());
				// The archive path is saved before the choice dialog. "Extract to..." arms the paste
				// button with it.
				this.extractTarget = this.directoryModel
						.getCurrentDirPath(selectionController.hasSelection())
						+ "/" + item;
				builder.setTitle("Extract");
				CharSequence[] items = {"Extract here", "Extract to..."};
				// The item order sets the index that ExtractDialogListener switches on. Index 0
				// extracts the bare name into the current directory, and index 1 arms the paste
				// button with the extractTarget saved above.
				builder.setItems(items, new ExtractDialogListener(this, item));
				builder.create().show();
			}
		} else if (extension.equalsIgnoreCase(".gzip")
				|| extension.equalsIgnoreCase(".gz")) {
			if (this.pickMode) {
				DialogUtils.showToast(getActivity(), "Do for return intent result.");
			}
		} else if (extension.equalsIgnoreCase(".pdf")) {
			if (file.exists()) {
				if (this.pickMode) {
					DialogUtils.showToast(getActivity(), "Do for return intent result.");
				} else {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/pdf");

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						DialogUtils.showToast(getActivity(), "Sorry, couldn't find a pdf viewer");
					}
				}
			}
		} else if (extension.equalsIgnoreCase(".apk")) {
			if (file.exists()) {
				if (this.pickMode) {
					DialogUtils.showToast(getActivity(), "Do for return intent result.");
				} else {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					startActivity(intent);
				}
			}
		} else if (extension.equalsIgnoreCase(".html")) {
			if (file.exists()) {
				if (this.pickMode) {
					DialogUtils.showToast(this.getActivity(), "Do for return intent result.");
				} else {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "text/html");
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						DialogUtils.showToast(this.getActivity(), "Sorry, couldn't find a HTML viewer");
					}
				}
			}
		} else if (extension.equalsIgnoreCase(".txt")) {
			if (file.exists()) {
				if (this.pickMode) {
					DialogUtils.showToast(this.getActivity(), "Do for return intent result.");
				} else {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "text/plain");
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// setType alone would clear the file, so the retry sets both.
						intent.setDataAndType(Uri.fromFile(file), "text/*");
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e2) {
							DialogUtils.showToast(this.getActivity(), "Sorry, couldn't find a text viewer");
						}
					}
				}
			}
		} else {
			// Any other extension, or a file with none, is offered as plain text. A toast names
			// the file if no viewer accepts it.
			if (file.exists()) {
				if (this.pickMode) {
					DialogUtils.showToast(this.getActivity(), "Do for return intent result.");
				} else {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "text/plain");
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						DialogUtils.showToast(this.getActivity(), "Sorry, couldn't find anything to open " + file.getName());
					}
				}
			}
		}
	}

	// ===========================================
	// Navigation
	// ===========================================

	public boolean navigateUp() {
		// Returns true when no model exists yet or when multi-select was open. Otherwise it
		// returns canGoBack as measured before the move.
		if (this.directoryModel != null) {
			if (selectionController.isMultiSelect()) {
				// In multi-select, going up acts as a press of the back button instead. A bare
				// View with the back_button id is passed to the controller's click handler, and
				// this method changes no directory.
				View v = new View(getActivity());
				v.setId(R.id.back_button);
				selectionController.onClick(v);
			} else {
				// canGoBack is read before getPreviousDir changes the model, so it describes the
				// directory being left.
				boolean back = this.directoryModel.canGoBack(selectionController.hasSelection());
				selectionController.clearSelection();
				selectionController.updateDirectory(this.directoryModel.getPreviousDir(selectionController.hasSelection()));
				this.pathView.setText(FileUtils.getDisplayPath(this.directoryModel.getCurrentDir()));
				if (back && selectionController.hasSelection()) {
					Toast toast = Toast.makeText(getActivity(), "Multi-select is now off", Toast.LENGTH_SHORT);
					toast.show();
				}
				return back;
			}
		}
		return true;
	}


	/**
	 * Builds the list screen for the "Root_File" directory. Views are looked up first because the
	 * listeners and controller need them. The model, controller and adapter are then created from
	 * the saved preferences and wired together.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_view, container, false);
		setHasOptionsMenu(true);

		this.pathView = (TextView) view.findViewById(R.id.tvPath);
		this.selectionInfoView = (TextView) view.findViewById(R.id.tvSelectionInfo);

		this.listView = (ListView) view.findViewById(android.R.id.list);
		// Both listeners hold the fragment's root view and pass it to openEntry in place of the
		// tapped row view.
		this.listView.setOnItemClickListener(new ItemClickListener(this, view));
		this.listView.setOnItemLongClickListener(new ItemLongClickListener(this, view));

		hiddenButtons = (LinearLayout) view.findViewById(R.id.hidden_buttons);
		registerForContextMenu(this.listView);


		// First we get the the name of the Dir the user wanted to enter
		String filename = this.getArguments().getString("Root_File");

		//FILE NAME
		File rootDir = new File(filename);

		// The toast joins the no_dir_exists string and the absolute path. Returning null means
		// nothing below is created.
		if (rootDir.exists() == false) {
			filename = FileUtils.getString(view.getResources(), R.string.no_dir_exists)
					+ " "
					+ rootDir.getAbsolutePath();
			DialogUtils.showToast(view.getContext(), filename);
			return null;
		} else {
			// The saved defaults are: hidden files off, thumbnails on, list colour white and sort
			// by size.
			this.prefs = this.getActivity().getSharedPreferences("ManagerPrefsFile", Context.MODE_PRIVATE);
			//SAVED SETTINGS
			final boolean showHiddenFiles = this.prefs.getBoolean("hidden", false);
			final boolean useThumbnail = this.prefs.getBoolean("thumbnail", true);
			this.prefs.getInt("sdcard space", 8);
			final int listColor = this.prefs.getInt("color", Color.WHITE);
			final int sortMode = this.prefs.getInt("sort", DirectoryModel.SORT_SIZE);

			this.directoryModel = new DirectoryModel(rootDir.getAbsolutePath());
			// setSortType(sortMode) follows, so the saved sort, or SORT_SIZE by default, is the
			// one left in effect.
			this.directoryModel.setSortType(DirectoryModel.SORT_NAME);
			this.directoryModel.setShowHiddenFiles(showHiddenFiles);
			this.directoryModel.setSortType(sortMode);
			// The controller is built from the model and given the path and info views. The
			// adapter is built from the controller, handed back to it, then given to the ListView.
			this.selectionController = new SelectionController(getActivity(), this.directoryModel);
			selectionController.setTextViews(pathView, selectionInfoView);
			pathView.setText(FileUtils.getDisplayPath(this.directoryModel.getCurrentDir()));
			selectionController.setListColor(listColor);
			selectionController.setShowThumbnails(useThumbnail);
			fileListAdapter = new FileListAdapter(selectionController);
			this.selectionController.setAdapter(fileListAdapter);
			this.listView.setAdapter(this.fileListAdapter);

			// Set up hidden buttons with OnClick listeners
			hiddenButtons.findViewById(R.id.hidden_select_all).setOnClickListener(this.selectionController);
			hiddenButtons.findViewById(R.id.hidden_rename).setOnClickListener(this.selectionController);
			hiddenButtons.findViewById(R.id.hidden_copy).setOnClickListener(this.selectionController);
			hiddenButtons.findViewById(R.id.hidden_move).setOnClickListener(this.selectionController);
			hiddenButtons.findViewById(R.id.hidden_zip).setOnClickListener(this.selectionController);
			hiddenButtons.findViewById(R.id.hidden_delete).setOnClickListener(this.selectionController);
			hiddenButtons.findViewById(R.id.hidden_share).setOnClickListener(this.selectionController);
			hiddenButtons.findViewById(R.id.hidden_cancel).setOnClickListener(this.selectionController);

			// Only paste goes to HiddenButtonsResetListener, which pastes and then resets the bar.
			hiddenButtons.findViewById(R.id.hidden_paste).setOnClickListener(new HiddenButtonsResetListener(this));
			hiddenButtons.setOnClickListener(this.selectionController);

		}
		return view;
	}

	/**
	 * Ids 0 and 2 are also the showDialog types that onOptionsItemSelected passes; 4 is Exit.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(0, 0, 0, "Create folder");
		menu.add(0, 2, 0, "Search");
		menu.add(0, 4, 0, "Exit");
	}

	/**
	 * Returning false for unknown ids lets the activity or other fragments handle the item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case 0:
				// Create a folder
				this.showDialog(0);
				return true;

			case 2:
				// Search
				this.showDialog(2);
				return true;

			case 3:
				return true;

			case 4:
				// Exit
				getActivity().finish();
				return true;

			default:
				return false;
		}
	}

}
