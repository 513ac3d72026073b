/*
 * Robolectric tests that drive the Device file list through FileMgrActivity the way a user would,
 * by tapping rows, long pressing, pressing bar buttons, picking menu items and answering dialogs.
 * The main looper is idled after each step. Helpers read names and row views from the adapter and
 * views from the fragment, so the assertions check the listing, labels and button visibility
 * alongside the real files under the storage folder. Archive inputs are built in code: a zip with
 * ZipOutputStream and a RAR with storedRar.
 */
package com.quanotra.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotra.filemanager.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Browses the phone's storage root as the Device panel opens it, on a, a/report.txt, b, c.txt and
 * a hidden file.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {

	private File storage;

	private FileMgrActivity activity;

	private FileListFragment list;

	@Before
	public void openDevice() throws IOException {
		// Every test starts from a fresh storage folder with the same five entries.
		storage = PhoneStorage.reset();
		new File(storage, "a").mkdir();
		new File(storage, "b").mkdir();
		write(new File(storage, "a/report.txt"), "report".getBytes());
		write(new File(storage, "c.txt"), "c".getBytes());
		write(new File(storage, ".hidden"), "h".getBytes());
		activity = Robolectric.setupActivity(FileMgrActivity.class);
		openDeviceList();
	}

	private void openDeviceList() {
		activity.device(null);
		idle();
		// The fragment is fetched after idling, once the panel switch has been applied on the main
		// looper.
		list = (FileListFragment) activity.getFragmentManager().findFragmentById(
				R.id.frame_container);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void write(File file, byte[] data) throws IOException {
		Files.write(file.toPath(), data);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.fileListAdapter.getCount(); i++) {
			names.add((String) list.fileListAdapter.getItem(i));
		}
		return names;
	}

	private void tap(String name) {
		// Positions come from the current names, so a tap always hits the named row.
		list.listView.performItemClick(null, names().indexOf(name), 0);
		idle();
	}

	private void longPress(String name) {
		// Calls the listener directly, since the row view itself is not needed.
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null,
				names().indexOf(name), 0);
	}

	private void press(int button) {
		list.hiddenButtons.findViewById(button).performClick();
		idle();
	}

	private boolean shown(int id) {
		return list.getView().findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String label(int id) {
		return ((TextView) list.getView().findViewById(id)).getText().toString();
	}

	/**
	 * Types into the input dialog that the menu item or button opened and confirms it.
	 */
	private void answer(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.input_inputText)).setText(text);
		dialog.findViewById(R.id.input_create_b).performClick();
		idle();
	}

	private Intent startedIntent() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void browseListsFoldersFirstOpensSubfoldersAndGoesBack() {
		// Folders come before files, and .hidden is left out while hidden files are off.
		assertEquals(Arrays.asList("a", "b", "c.txt"), names());
		assertEquals("Device", label(R.id.tvPath));
		tap("a");
		assertEquals(Arrays.asList("report.txt"), names());
		assertEquals("Device/a", label(R.id.tvPath));

		// The first back moves up to Device. The second leaves the list for Home.
		activity.onBackPressed();
		assertEquals(Arrays.asList("a", "b", "c.txt"), names());
		assertEquals("Device", activity.getActionBar().getTitle());
		activity.onBackPressed();
		idle();
		assertEquals("Home", activity.getActionBar().getTitle());

		activity.getSharedPreferences("ManagerPrefsFile", Context.MODE_PRIVATE).edit()
				.putBoolean("hidden", true).commit();
		// The hidden setting is read when the list reopens. .hidden then sorts before c.txt among
		// the files.
		openDeviceList();
		assertEquals(Arrays.asList("a", "b", ".hidden", "c.txt"), names());
	}

	@Test
	public void rowsShowItemCountsSizesAndImageThumbnails() throws IOException {
		// A real PNG is copied in, so the thumbnail path has an image it can decode.
		Files.copy(new File("src/main/res/drawable/appicon.png").toPath(), new File(storage,
				"p.png").toPath());
		openDeviceList();
		// a holds only report.txt.
		assertEquals("1 items", row("a", R.id.bottom_view));
		assertEquals(FileUtils.formatSize(1), row("c.txt", R.id.bottom_view));
		assertEquals(R.drawable.scr_folder, shadowOf(rowImage("a").getDrawable())
				.getCreatedFromResId());
		assertEquals(R.drawable.scr_file, shadowOf(rowImage("c.txt").getDrawable())
				.getCreatedFromResId());
		// Thumbnails are cropped to 40 pixels wide.
		assertEquals(40, ((BitmapDrawable) rowImage("p.png").getDrawable()).getBitmap()
				.getWidth());

		// The next getView call falls back to the plain file icon.
		list.selectionController.setShowThumbnails(false);
		assertEquals(R.drawable.scr_file, shadowOf(rowImage("p.png").getDrawable())
				.getCreatedFromResId());
	}

	private View row(String name) {
		return list.fileListAdapter.getView(names().indexOf(name), null, list.listView);
	}

	private String row(String name, int id) {
		return ((TextView) row(name).findViewById(id)).getText().toString();
	}

	private ImageView rowImage(String name) {
		return (ImageView) row(name).findViewById(R.id.row_image);
	}

	@Test
	public void filesOpenWithAViewerForTheirType() throws Exception {
		// Pairs of a name and the MIME type its viewer intent must carry. An extension is matched
		// in any case, and notes, which has no extension, opens as plain text.
		String[][] files = { { "s.mp3", "audio/*" }, { "s.aac", "audio/*" }, { "p.JPG", "image/*" },
				{ "v.mp4", "video/*" }, { "i.apk", "application/vnd.android.package-archive" },
				{ "w.html", "text/html" }, { "t.txt", "text/plain" }, { "notes", "text/plain" } };
		for (String[] file : files) {
			write(new File(storage, file[0]), new byte[1]);
		}
		// d.pdf is left out of the table, because it is only tried once no viewer exists.
		write(new File(storage, "d.pdf"), new byte[1]);
		openDeviceList();
		for (String[] file : files) {
			tap(file[0]);
			Intent intent = startedIntent();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(file[1], intent.getType());
			assertEquals(Uri.fromFile(new File(storage, file[0])), intent.getData());
		}

		// From here, starting an activity that nothing resolves fails, so the list shows its
		// toasts instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap("d.pdf");
		assertEquals("Sorry, couldn't find a pdf viewer", ShadowToast.getTextOfLatestToast());
		tap("t.txt");
		assertEquals("Sorry, couldn't find a text viewer", ShadowToast.getTextOfLatestToast());
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.View");
		IntentFilter markdown = new IntentFilter(Intent.ACTION_VIEW);
		markdown.addCategory(Intent.CATEGORY_DEFAULT);
		markdown.addDataType("text/markdown");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(notes);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(notes, markdown);
		tap("t.txt");
		Intent intent = startedIntent();
		assertEquals("text/*", intent.getType());
		assertEquals(Uri.fromFile(new File(storage, "t.txt")), intent.getData());
	}

	@Test
	public void menuCreatesAFolderButNotFromAnEmptyName() {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals("Create folder", menu.findItem(0).getTitle());

		shadowOf(activity).clickMenuItem(0);
		answer("x");
		assertTrue(new File(storage, "x").isDirectory());
		assertEquals("Folder x created", ShadowToast.getTextOfLatestToast());
		// The new folder sorts among the folders, ahead of c.txt.
		assertEquals(Arrays.asList("a", "b", "x", "c.txt"), names());

		shadowOf(activity).clickMenuItem(0);
		answer("");
		// An empty name creates nothing. The five entries are a, b, c.txt, .hidden and x, and the
		// dialog still closes.
		assertEquals(5, storage.list().length);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void searchFindsNamesBelowAndOpensTheirFolder() {
		shadowOf(activity).clickMenuItem(2);
		// Menu item 2 is search. An empty keyword shows neither a results dialog nor a toast.
		answer("");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());

		shadowOf(activity).clickMenuItem(2);
		answer("REP");
		AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
		// The uppercase keyword still matches, and results show display paths.
		assertEquals("Device/a/report.txt", shadowOf(results).getItems()[0].toString());
		shadowOf(results).clickOnItem(0);
		assertEquals(new File(storage, "a").getPath(), list.directoryModel.getCurrentDir());
		assertEquals(Arrays.asList("report.txt"), names());
	}

	@Test
	public void multiSelectStartsTogglesSelectsAllAndBackLeaves() {
		longPress("a");
		assertTrue(list.selectionController.isMultiSelect());
		assertTrue(shown(R.id.hidden_buttons));
		// A long press starts multi-select with that row selected, so rename shows.
		assertTrue(shown(R.id.hidden_rename));
		tap("b");
		assertEquals("2 selected", label(R.id.tvSelectionInfo));
		// With two selected, rename hides.
		assertFalse(shown(R.id.hidden_rename));
		tap("b");
		assertEquals("1 selected", label(R.id.tvSelectionInfo));
		press(R.id.hidden_select_all);
		// Select all covers the three listed entries, not the hidden file.
		assertEquals("3 selected", label(R.id.tvSelectionInfo));

		activity.onBackPressed();
		assertFalse(list.selectionController.isMultiSelect());
		assertFalse(list.selectionController.hasSelection());
		assertFalse(shown(R.id.hidden_buttons));
		assertEquals(Arrays.asList("a", "b", "c.txt"), names());
	}

	@Test
	public void renameKeepsTheExtensionAndNeedsExactlyOneEntry() {
		longPress("c.txt");
		press(R.id.hidden_rename);
		answer("d");
		// The typed name gets the old extension, so d becomes d.txt.
		assertTrue(new File(storage, "d.txt").exists());
		assertFalse(new File(storage, "c.txt").exists());
		assertEquals(Arrays.asList("a", "b", "d.txt"), names());

		longPress("a");
		tap("b");
		press(R.id.hidden_rename);
		assertEquals("Select one entry to rename", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copyPastesFoldersWithTheirContentsIntoAnotherFolder() {
		longPress("a");
		tap("c.txt");
		press(R.id.hidden_copy);
		assertTrue(shown(R.id.hidden_paste));
		assertTrue(shown(R.id.hidden_cancel));
		assertFalse(shown(R.id.hidden_copy));

		// While a paste is pending, a tap opens the folder rather than selecting it.
		tap("b");
		press(R.id.hidden_paste);
		// The listing is now b, holding the pasted a and c.txt.
		assertEquals(Arrays.asList("a", "c.txt"), names());
		assertTrue(new File(storage, "b/a/report.txt").exists());
		// A copy leaves the originals in place.
		assertTrue(new File(storage, "a/report.txt").exists());
		assertTrue(new File(storage, "c.txt").exists());
		assertFalse(shown(R.id.hidden_buttons));
	}

	@Test
	public void moveTakesTheEntryAlongAndCancelDropsIt() {
		longPress("c.txt");
		press(R.id.hidden_move);
		tap("a");
		press(R.id.hidden_paste);
		assertTrue(new File(storage, "a/c.txt").exists());
		assertFalse(new File(storage, "c.txt").exists());

		// After the move the list shows a, so report.txt is found there.
		longPress("report.txt");
		press(R.id.hidden_copy);
		press(R.id.hidden_cancel);
		assertFalse(list.selectionController.hasPendingOperation());
		assertFalse(shown(R.id.hidden_buttons));
	}

	@Test
	public void deleteRemovesFoldersWithTheirContents() {
		longPress("a");
		tap("c.txt");
		press(R.id.hidden_delete);
		assertFalse(new File(storage, "a").exists());
		assertFalse(new File(storage, "c.txt").exists());
		assertEquals(Arrays.asList("b"), names());
	}

	@Test
	public void zipThenExtractHereGivesTheEntriesBack() throws IOException {
		longPress("a");
		tap("c.txt");
		press(R.id.hidden_zip);
		// The archive is read as the fourth name, after the two folders and c.txt.
		String zip = names().get(3);
		assertTrue(zip, zip.matches("\\w{3}-\\d{2}-\\d{4}_\\d{2}-\\d{2}-\\d{2}\\.zip"));

		// The originals are removed, so only extraction can bring them back.
		PhoneStorage.delete(new File(storage, "a"));
		new File(storage, "c.txt").delete();
		tap(zip);
		// Item 0 of the archive dialog extracts into the current folder.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("report", new String(Files.readAllBytes(new File(storage, "a/report.txt")
				.toPath())));
		assertEquals("c", new String(Files.readAllBytes(new File(storage, "c.txt").toPath())));
	}

	@Test
	public void shareSendsTheSelectedFiles() {
		longPress("c.txt");
		press(R.id.hidden_share);
		// The chooser wraps the send intent in EXTRA_INTENT.
		Intent send = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(Arrays.asList(Uri.fromFile(new File(storage, "c.txt"))),
				send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void rarExtractsHere() throws IOException {
		write(new File(storage, "r.rar"), storedRar("hello.txt", "hello".getBytes()));
		openDeviceList();
		tap("r.rar");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("hello", new String(Files.readAllBytes(new File(storage, "hello.txt")
				.toPath())));
		assertTrue(names().contains("hello.txt"));
	}

	@Test
	public void filesThatAreNotArchivesAreNotReportedExtracted() throws IOException {
		// These files carry archive extensions but other content, so the listing must stay as it
		// was.
		write(new File(storage, "broken.zip"), "not a zip at all".getBytes());
		write(new File(storage, "broken.rar"), "not a rar".getBytes());
		openDeviceList();
		List<String> before = names();
		for (String name : new String[] { "broken.zip", "broken.rar" }) {
			tap(name);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals("Could not extract " + name, ShadowToast.getTextOfLatestToast());
			assertEquals(before, names());
		}
	}

	@Test
	public void extractToArmsPasteForTheFolderOpenedNext() throws IOException {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(storage, "z.zip")));
		zip.putNextEntry(new ZipEntry("inner.txt"));
		zip.write("inner".getBytes());
		zip.close();
		openDeviceList();
		tap("z.zip");
		// Item 1 only arms paste. The archive is unpacked into whichever folder is open when paste
		// is pressed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(shown(R.id.hidden_paste));

		tap("b");
		press(R.id.hidden_paste);
		assertTrue(new File(storage, "b/inner.txt").exists());
		assertEquals(Arrays.asList("inner.txt"), names());
		assertFalse(shown(R.id.hidden_buttons));
	}

	@Test
	public void exitMenuFinishes() {
		// Menu item 4 exits.
		shadowOf(activity).clickMenuItem(4);
		assertTrue(activity.isFinishing());
	}

	/**
	 * A RAR 4 archive holding one stored (uncompressed) file.
	 */
	private static byte[] storedRar(String name, byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00 }, 0, 7);
		block(out, 0x73, 0, new byte[6]);
		CRC32 crc = new CRC32();
		crc.update(data);
		// The file header body is 25 fixed bytes plus the name. Sizes, CRC and name length are
		// written little-endian.
		ByteBuffer file = ByteBuffer.allocate(25 + name.length()).order(ByteOrder.LITTLE_ENDIAN);
		file.putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue())
				.putInt((40 << 25) | (1 << 21) | (1 << 16)).put((byte) 20).put((byte) 0x30)
				.putShort((short) name.length()).putInt(0x20).put(name.getBytes());
		block(out, 0x74, 0x8000, file.array());
		// The data follows its header unchanged, because the entry is stored.
		out.write(data, 0, data.length);
		// A last block with an empty body follows the data.
		block(out, 0x7B, 0x4000, new byte[0]);
		return out.toByteArray();
	}

	private static void block(ByteArrayOutputStream out, int type, int flags, byte[] body) {
		// Seven header bytes: two left for the CRC, the type, two flag bytes and two size bytes,
		// then the body. The size counts header plus body, so a six-byte body gives 13.
		ByteBuffer block = ByteBuffer.allocate(7 + body.length).order(ByteOrder.LITTLE_ENDIAN);
		block.putShort((short) 0).put((byte) type).putShort((short) flags)
				.putShort((short) (7 + body.length)).put(body);
		byte[] bytes = block.array();
		CRC32 crc = new CRC32();
		// The CRC32 covers every byte after the first two. Its low 16 bits then fill those two
		// bytes, low byte first.
		crc.update(bytes, 2, bytes.length - 2);
		bytes[0] = (byte) crc.getValue();
		bytes[1] = (byte) (crc.getValue() >> 8);
		out.write(bytes, 0, bytes.length);
	}
}
