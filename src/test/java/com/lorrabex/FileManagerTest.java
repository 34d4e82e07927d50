/*
 * Tests the FileManager activity on files under 00MetaDataWallet and provides the static helpers
 * that DataRightsCallsTest imports. The helpers create files, start the activity, find a listed
 * name, click rows, long-press into the item picker, pick menu tab entries, answer the latest
 * dialog, and poll for asynchronous results. Each UI helper idles the main looper afterwards so
 * posted work runs before the next step. The tests cover file operations, the picker's share,
 * multi-select, index and search items, the thumbnail loader, and file summaries.
 */
package com.lorrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brimetec.chat.kit.workspace.FileNameDbHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The file manager as wallet command 7 starts it, on files under the wallet folder. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /** On a device the public folder ("") is the storage's root; Robolectric keeps two folders. */
    @Before
    public void oneExternalStorage() {
        // Points the public directory at the external storage directory, so both resolve to one
        // folder.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * Creates parent folders first; a null text makes a folder, otherwise the text is written as
     * UTF-8.
     */
    static File wallet(String path, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "00MetaDataWallet/" + path);
        file.getParentFile().mkdirs();
        if (text != null) {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } else {
            file.mkdirs();
        }
        return file;
    }

    /**
     * setup() runs the lifecycle, and idling lets the initial listing fill the adapter.
     */
    static FileManager start() {
        FileManager fm = Robolectric.buildActivity(FileManager.class,
                new Intent(RuntimeEnvironment.getApplication(), FileManager.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return fm;
    }

    /**
     * Searches the adapter's current list linearly by name; the failure message names the folder
     * being shown.
     */
    static int row(FileManager fm, String name) {
        for (int i = 0; i < fm.adapter.getCount(); i++) {
            if (fm.adapter.getData().fileInfos.get(i).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed in " + fm.fileOperator.basePath);
    }

    static void click(FileManager fm, String name) {
        // The click goes to the list's item listener with a null view and id 0.
        fm.listView.performItemClick(null, row(fm, name), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses name and picks the picker's item. */
    static void pick(FileManager fm, String name, int item) {
        int position = row(fm, name);
        // Calls the long-click listener directly, passing the position as both position and id.
        fm.listView.getOnItemLongClickListener().onItemLongClick(fm.listView, null, position, position);
        // The picker is the latest dialog, and item is a grid position.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.item_picker_grid);
        grid.performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the menu, on the data-rights tab when rights, and clicks its entry. */
    static void menu(FileManager fm, boolean rights, int entry) {
        fm.findViewById(R.id.file_manager_menu).performClick();
        // The entry's view is built by the menu adapter and clicked through its own listener, so
        // entry is an adapter position.
        View content = fm.menuPopup.getContentView();
        content.findViewById(rights ? R.id.rights_menu_tab : R.id.file_menu_tab).performClick();
        ListView list = content.findViewById(R.id.menu_list);
        list.getAdapter().getView(entry, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null text leaves the input as it is, for confirm-only dialogs.
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 polls of 25 ms, about ten seconds, each idling the main looper; the final
        // assert fails the test if the condition never holds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browsesCopiesMovesRenamesDeletesAndMakesFolders() throws Exception {
        File a = wallet("文档/a.txt", "hello");
        File backup = wallet("备份", null);
        FileManager fm = start();
        // Lists the two entries, 文档 and 备份.
        assertEquals(2, fm.adapter.getCount());

        click(fm, "文档");
        View line = fm.adapter.getView(0, null, fm.listView);
        assertEquals("a.txt", ((TextView) line.findViewById(R.id.file_name)).getText().toString());
        // The size column shows the byte count, 5 for "hello".
        assertEquals("5", ((TextView) line.findViewById(R.id.file_size)).getText().toString());

        click(fm, "a.txt");
        // In the file menu, entry 0 copies, 2 pastes, 5 renames, 1 cuts, 3 deletes and 4 makes a
        // folder, as the steps below use them.
        menu(fm, false, 0);
        fm.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(fm, "备份");
        menu(fm, false, 2);
        // The paste is asynchronous, so the wait covers both the toast and the refreshed listing.
        waitFor(() -> toasted("粘贴成功！") && fm.adapter.getCount() == 1);
        assertEquals("hello", new String(Files.readAllBytes(new File(backup, "a.txt").toPath()), StandardCharsets.UTF_8));

        click(fm, "a.txt");
        menu(fm, false, 5);
        answer("b.txt");
        assertTrue(new File(backup, "b.txt").exists());

        click(fm, "b.txt");
        menu(fm, false, 1);
        fm.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(fm, "文档");
        // Pasting after a cut moves the file, so the source copy is gone.
        menu(fm, false, 2);
        assertTrue(new File(a.getParentFile(), "b.txt").exists());
        assertFalse(new File(backup, "b.txt").exists());

        click(fm, "b.txt");
        menu(fm, false, 3);
        answer(null);
        assertFalse(new File(a.getParentFile(), "b.txt").exists());

        menu(fm, false, 4);
        answer("新文件夹");
        assertTrue(new File(a.getParentFile(), "新文件夹").isDirectory());
        assertEquals(2, fm.adapter.getCount());
    }

    /** FileUtils2.copyFile copies nothing when the source is gone. */
    @Test
    public void pasteOfACopiedFileRemovedMeanwhileCreatesNothing() throws Exception {
        File a = wallet("文档/a.txt", "hello");
        wallet("备份", null);
        FileManager fm = start();
        click(fm, "文档");
        click(fm, "a.txt");
        menu(fm, false, 0);
        // The source is removed between copy and paste.
        assertTrue(a.delete());
        fm.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(fm, "备份");
        menu(fm, false, 2);
        waitFor(() -> toasted("粘贴失败！"));
        // A failed paste leaves the target folder empty.
        assertEquals(0, fm.adapter.getCount());
    }

    @Test
    public void pickerSharesPicksSeveralIndexesAndSearches() throws Exception {
        wallet("图片/春天 花园.txt", "spring");
        // 1050 'x' characters make 1050 bytes, which the index later shows as "1.050K".
        File garden = wallet("图片/花园.md", new String(new char[1050]).replace('\0', 'x'));
        FileManager fm = start();
        click(fm, "图片");

        pick(fm, "春天 花园.txt", 0);
        // Picker item 0 starts a chooser wrapping ACTION_SEND, whose stream is a file-provider URI
        // under the "wallet" root.
        Intent send = shadowOf(fm).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://cn.yuntongyl.chat.ntt.fileprovider/wallet/图片/春天 花园.txt", Uri.decode(uri.toString()));

        // Picker item 1 adds the file to a selection, so copying after clicking a second file
        // reports two items.
        pick(fm, "春天 花园.txt", 1);
        click(fm, "花园.md");
        menu(fm, false, 0);
        assertEquals("已复制 2 项", ShadowToast.getTextOfLatestToast());

        fm.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Picker items 3 and 4 on the folder index its two files and then search them by name.
        pick(fm, "图片", 3);
        assertEquals("已建立索引 2 个文件", ShadowToast.getTextOfLatestToast());
        pick(fm, "图片", 4);
        answer("花园");
        assertEquals("花园.md\n春天 花园.txt", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Opens the index that the picker built, to check the stored columns directly.
        FileNameDbHelper index = new FileNameDbHelper(fm, null, null, 1);
        // findIdsByDivide0 matches a word of the name, so only the name containing 春天 is found.
        assertEquals(Arrays.asList("春天 花园.txt"), index.getFileNamesByIds(index.findIdsByDivide0("春天")));
        assertEquals("1.050K", index.getSizeByFileName("花园.md"));
        assertEquals(FileOperationListener.toHex(FileOperationListener.digestOf(garden.getPath())),
                index.getHashByFileName("花园.md"));
        // updateContents reports one changed row, and contents search returns the path relative to
        // the wallet folder.
        assertEquals(1, index.updateContents("花园.md", "园"));
        assertEquals(Arrays.asList("/图片/花园.md"), index.getPathsByContents("园"));
        assertEquals("春天 花园.txt", index.getAllFiles().get(0).getName());
        // The index is also kept as a JSON array in the jsonfile.db file, where the second entry's
        // Divide1 is empty.
        JSONArray saved = new JSONArray(new String(Files.readAllBytes(
                fm.getDatabasePath("jsonfile.db").toPath()), StandardCharsets.UTF_8));
        assertEquals("", saved.getJSONObject(1).getString("Divide1"));

        // A name of fifteen words is kept too.
        index.insertFile("十五词.txt", new ArrayList<>(Collections.nCopies(15, "词")), null, "", "txt", "1B", "/十五词.txt");
        assertEquals(Arrays.asList("十五词.txt"), index.getFileNamesByIds(index.findIdsByDivide0("词")));
    }

    @Test
    public void thumbnailsReachOnlyTheirRowsSurviveARefreshAndStopWithTheScreen() throws Exception {
        wallet("图/a.txt", "a");
        wallet("图/b.txt", "b");
        ActivityController<FileManager> screen = Robolectric.buildActivity(FileManager.class,
                new Intent(RuntimeEnvironment.getApplication(), FileManager.class)).setup();
        FileManager fm = screen.get();
        click(fm, "图");
        FileListAdapter3 adapter = fm.adapter;
        waitFor(() -> adapter.pendingItems.isEmpty());
        FileListAdapter3.FileInfo first = adapter.getData().fileInfos.get(0);
        FileListAdapter3.FileInfo second = adapter.getData().fileInfos.get(1);

        // A row reused for the second file no longer takes the first file's thumbnail.
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        Drawable red = new ColorDrawable(Color.RED);
        first.setThumbnail(red);
        // A message for position 0 must not touch a row that now shows position 1; the image view
        // id comes from getDefaultValue.
        adapter.handler.handleMessage(adapter.handler.obtainMessage(0, 0, 0));
        assertNotSame(red, ((ImageView) row.findViewById(adapter.getDefaultValue())).getDrawable());

        // A permit whose queue a refresh emptied: the loader goes on with the next row.
        adapter.imageSemaphore.release();
        waitFor(() -> adapter.imageSemaphore.availablePermits() == 0);
        second.setThumbnail(null);
        adapter.getView(1, row, null);
        waitFor(() -> second.getThumbnail() != null);

        // Destroying the screen must end the loader thread.
        screen.destroy();
        waitFor(() -> !adapter.loaderThread.isAlive());
    }

    @Test
    public void summaryOfTheSelectedFileIsStoredThenUpdated() throws Exception {
        wallet("文档/a.txt", "hello");
        FileManager fm = start();
        click(fm, "文档");
        click(fm, "a.txt");
        // Rights menu entry 0 opens a summary dialog for the selected file; the first save stores
        // the text, and reopening shows it.
        menu(fm, true, 0);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.summary_input)).setText("第一版");
        answer(null);

        menu(fm, true, 0);
        EditText input = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.summary_input);
        assertEquals("第一版", input.getText().toString());
        input.setText("第二版");
        answer(null);
        // Saving over an existing summary reports an update.
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
    }
}
