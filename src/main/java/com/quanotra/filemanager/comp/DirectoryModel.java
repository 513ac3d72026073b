package com.quanotra.filemanager.comp;

import com.quanotra.filemanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the folder being shown and the start folder that back leads out of, and lists folders as
 * the entry names the list shows: folders first, then files, each ordered by the sort type.
 */
public class DirectoryModel implements Comparator<File> {

	/**
	 * Sort types: as the file system gives them, by name, by type (extension) or by size.
	 */
	public static final int SORT_NONE = 0;
	public static final int SORT_NAME = 1;
	public static final int SORT_TYPE = 2;
	public static final int SORT_SIZE = 3;

	private final String startDir;

	private String currentDir;

	private boolean showHiddenFiles;

	private int sortType = SORT_NONE;

	public DirectoryModel(String startPath) {
		startDir = startPath;
		currentDir = startPath;
	}

	public void setShowHiddenFiles(boolean showHiddenFiles) {
		this.showHiddenFiles = showHiddenFiles;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public String getCurrentDir() {
		return currentDir;
	}

	public String getCurrentDirPath(boolean hasSelection) {
		return currentDir;
	}

	/**
	 * Moves into the named subfolder, or to the full path, and lists it.
	 */
	public List<String> getNextDir(String name, boolean isFullPath, boolean multiselect) {
		currentDir = isFullPath ? name : new File(currentDir, name).getPath();
		return listDir(currentDir);
	}

	/**
	 * Moves to the parent folder, but never above the start folder, and lists it.
	 */
	public List<String> getPreviousDir(boolean hasSelection) {
		if (!currentDir.equals(startDir)) {
			currentDir = new File(currentDir).getParent();
		}
		return listDir(currentDir);
	}

	/**
	 * True at the start folder, where back leaves the list; false inside a subfolder.
	 */
	public boolean canGoBack(boolean hasSelection) {
		return currentDir.equals(startDir);
	}

	public List<String> reloadDir(String path, boolean showAll) {
		return listDir(path);
	}

	/**
	 * Returns 0 when the folder was made, -1 when not.
	 */
	public int createDir(String parent, String name) {
		return new File(parent + name).mkdir() ? 0 : -1;
	}

	private List<String> listDir(String path) {
		List<File> folders = new ArrayList<File>();
		List<File> files = new ArrayList<File>();
		File[] entries = new File(path).listFiles();
		if (entries != null) {
			for (File entry : entries) {
				if (showHiddenFiles || !entry.getName().startsWith(".")) {
					(entry.isDirectory() ? folders : files).add(entry);
				}
			}
		}
		if (sortType != SORT_NONE) {
			Collections.sort(folders, this);
			Collections.sort(files, this);
		}
		List<String> names = new ArrayList<String>();
		for (File folder : folders) {
			names.add(folder.getName());
		}
		for (File file : files) {
			names.add(file.getName());
		}
		return names;
	}

	/**
	 * Folders have no type or size, so those sorts order them by name.
	 */
	@Override
	public int compare(File a, File b) {
		int order = 0;
		if (sortType == SORT_TYPE && a.isFile()) {
			order = extension(a).compareToIgnoreCase(extension(b));
		} else if (sortType == SORT_SIZE && a.isFile()) {
			order = Long.compare(a.length(), b.length());
		}
		return order != 0 ? order : a.getName().compareToIgnoreCase(b.getName());
	}

	private static String extension(File file) {
		String extension = FileUtils.getFileExtension(file);
		return extension == null ? "" : extension;
	}
}
