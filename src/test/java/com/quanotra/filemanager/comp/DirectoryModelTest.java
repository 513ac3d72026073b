/*
 * Runs plain JUnit tests of DirectoryModel against real files in a temporary folder. They check
 * the listing order for each sort mode, the filtering of hidden entries, and back navigation
 * around the start folder.
 */
package com.quanotra.filemanager.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class DirectoryModelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes size zero bytes, so SORT_SIZE order follows the sizes given.
	 */
	private void write(String name, int size) throws Exception {
		Files.write(new File(folder.getRoot(), name).toPath(), new byte[size]);
	}

	@Test
	public void sortModesKeepFoldersFirstAndHideDotEntries() throws Exception {
		write("b.txt", 3);
		write("a.zip", 10);
		write("C.doc", 1);
		write(".h", 1);
		folder.newFolder("z");
		DirectoryModel model = new DirectoryModel(folder.getRoot().getPath());
		String path = model.getCurrentDir();

		// Folder z always leads. Names sort ignoring case (a, b, C), types sort by extension (doc,
		// txt, zip) and sizes sort ascending (1, 3, 10), so d.bin at 2 bytes lands between C.doc
		// and b.txt.
		model.setSortType(DirectoryModel.SORT_NAME);
		assertEquals(Arrays.asList("z", "a.zip", "b.txt", "C.doc"), model.reloadDir(path, true));
		model.setSortType(DirectoryModel.SORT_TYPE);
		assertEquals(Arrays.asList("z", "C.doc", "b.txt", "a.zip"), model.reloadDir(path, true));
		model.setSortType(DirectoryModel.SORT_SIZE);
		assertEquals(Arrays.asList("z", "C.doc", "b.txt", "a.zip"), model.reloadDir(path, true));
		write("d.bin", 2);
		assertEquals(Arrays.asList("z", "C.doc", "d.bin", "b.txt", "a.zip"), model.reloadDir(path,
				true));
		model.setShowHiddenFiles(true);
		assertTrue(model.reloadDir(path, true).contains(".h"));
	}

	@Test
	public void backLeavesAtTheStartFolderButListsTheParentInsideIt() throws Exception {
		// Inside z, canGoBack(false) is false, and getPreviousDir returns to the start folder,
		// listing z. Calling it again at the start folder stays there and lists z again.
		folder.newFolder("z", "y");
		DirectoryModel model = new DirectoryModel(folder.getRoot().getPath());
		assertTrue(model.canGoBack(false));
		assertEquals(Arrays.asList("y"), model.getNextDir("z", false, false));
		assertFalse(model.canGoBack(false));
		assertEquals(Arrays.asList("z"), model.getPreviousDir(false));
		assertEquals(Arrays.asList("z"), model.getPreviousDir(false));
		assertEquals(folder.getRoot().getPath(), model.getCurrentDir());
	}
}
