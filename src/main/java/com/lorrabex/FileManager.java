/*
 * Activity that browses folders under a wallet directory in external storage, where Back stops at
 * rootDir, and that also offers a background HTTP download. onCreate builds the list adapter, a
 * FileOperationListener that holds the current path and selection, and a menu popup, then loads
 * rootDir; listings come back through show(). A tap opens a folder, selects a file, or toggles a
 * position in multi-select mode; a long press selects the item and opens the action picker. The
 * static activityInstance and messageHandler let other code reach the live screen and post toasts.
 */
package com.lorrabex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件管理：浏览钱包目录（外部存储下的 00MetaDataWallet）。点文件夹进入，点文件选中，长按弹出操作选择
 * (ItemPickerDialog)，菜单按钮弹出文件菜单和数权菜单 (FileMenuPopup)；操作本身在 FileOperationListener。
 * 钱包页的命令 7 (WebViewFragment3) 启动它；页面下载 zip 时它也当下载工具用 (downloadWithProgress)。
 */
public class FileManager extends Activity {
    static final String TAG = "FileManager";

    /** The file manager on screen, for the server replies that open a dialog. */
    public static Activity activityInstance;

    /** Message 53 carries a text (obj) to show: server replies, copy results. */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 53 is handled and any other what is ignored; String.valueOf turns a
            // null obj into the text "null" instead of failing.
            if (msg.what == 53) {
                Toast.makeText(FileManager.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /** 钱包目录，浏览不会超出它 */
    public String rootDir;
    /**
     * When true, tapping a file toggles its position in the adapter's selectedIds instead of
     * making it the single selection.
     */
    public boolean multiSelect;
    public FileOperationListener fileOperator;
    /**
     * Both default to true and are only read through the getters below.
     */
    boolean showSize = true;
    boolean showDate = true;

    TextView pathView;
    ListView listView;
    FileListAdapter3 adapter;
    FileMenuPopup menuPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        setContentView(R.layout.file_manager);
        // The wallet folder sits at the root of the public external storage directory; mkdirs
        // creates it if missing, and its result is not checked.
        rootDir = Environment.getExternalStoragePublicDirectory("").getAbsolutePath() + "/00MetaDataWallet";
        new File(rootDir).mkdirs();
        pathView = findViewById(R.id.file_manager_path);
        listView = findViewById(R.id.file_manager_list);
        // The adapter starts in single-select mode with no data until the first reloadPath
        // delivers a listing.
        adapter = new FileListAdapter3(this, null, FileListAdapter3.SELECT_SINGLE);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        fileOperator = new FileOperationListener(this);
        menuPopup = new FileMenuPopup(this, 160, 300, fileOperator, this);
        findViewById(R.id.file_manager_menu).setOnClickListener(v -> {
            // showAtAnchor declares the checked NoSuchAlgorithmException, which a click-listener
            // lambda cannot throw, so it is rethrown unchecked.
            try {
                menuPopup.showAtAnchor(v);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> onFileClick(position));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // The pressed file is selected before the picker opens, so the picker's actions apply
            // to it.
            fileOperator.select(adapter.getData().fileInfos.get(position));
            new ItemPickerDialog(this).show();
            return true;
        });
        fileOperator.reloadPath(rootDir, 0);
    }

    /**
     * A folder opens; a file becomes the target of the menu, or in multi-select mode is picked or
     * put back.
     */
    void onFileClick(int position) {
        // The position indexes the adapter's current fileInfos, which show() replaces on each
        // folder load.
        FileListAdapter3.FileInfo info = adapter.getData().fileInfos.get(position);
        if (info.isDirectory()) {
            fileOperator.reloadPath(info.getPath(), 0);
        } else if (multiSelect) {
            List<Integer> picked = adapter.getData().selectedIds;
            // Integer.valueOf makes remove work by value, not by index. Tapping position 3 twice
            // adds 3, then removes it; remove(int) would instead drop whatever sits at index 3.
            if (!picked.remove(Integer.valueOf(position))) {
                picked.add(position);
            }
            adapter.notifyDataSetChanged();
        } else {
            fileOperator.select(info);
        }
    }

    /** Shows a folder's listing (on the main thread, from FileOperationListener.reloadPath). */
    void show(FileSelection selection, int position) {
        // Data is replaced before notifyDataSetChanged, and the list is then scrolled to the
        // requested position.
        adapter.setData(selection);
        adapter.notifyDataSetChanged();
        pathView.setText(selection.path);
        listView.setSelection(position);
    }

    @Override
    public void onBackPressed() {
        File parent = new File(fileOperator.basePath).getParentFile();
        // In rootDir/a, Back loads rootDir; in rootDir itself, or where there is no parent, it
        // leaves the activity. Paths are compared as File objects, so they must be written the
        // same way to match.
        if (parent != null && !new File(fileOperator.basePath).equals(new File(rootDir))) {
            fileOperator.reloadPath(parent.getPath(), 0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the adapter's background loader thread with the screen.
        adapter.loaderThread.interrupt();
        // The static is cleared only if it still points here, so a newer FileManager that was
        // created before this one is destroyed keeps its reference.
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    public boolean isShowSize() {
        return showSize;
    }

    public boolean isShowDate() {
        return showDate;
    }

    /**
     * Extensions are stored in lower case, so the caller must lower-case ext before lookup.
     */
    private static final List<String> TEXT = Arrays.asList("txt", "md", "json", "xml", "csv", "log", "html", "htm");
    private static final List<String> DOCUMENT = Arrays.asList("doc", "docx", "pdf", "xls", "xlsx", "ppt", "pptx", "wps");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "aac", "amr", "flac", "ogg", "m4a");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "flv", "wmv");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> ARCHIVE = Arrays.asList("zip", "rar", "7z", "tar", "gz");

    /** The list's type (FileListAdapter3.TYPE_*) of a file by its lower-case extension (null: none). */
    public static int fileTypeOf(String ext, File file) {
        // Directories win before any extension check; a null ext, or one in no list, gives
        // TYPE_UNKNOWN. For example "JPG" is unknown while "jpg" is an image, and "apk" is checked
        // on its own.
        if (file.isDirectory()) {
            return FileListAdapter3.TYPE_FOLDER;
        } else if (ext == null) {
            return FileListAdapter3.TYPE_UNKNOWN;
        } else if (TEXT.contains(ext)) {
            return FileListAdapter3.TYPE_TEXT;
        } else if (DOCUMENT.contains(ext)) {
            return FileListAdapter3.TYPE_DOCUMENT;
        } else if (AUDIO.contains(ext)) {
            return FileListAdapter3.TYPE_AUDIO;
        } else if (VIDEO.contains(ext)) {
            return FileListAdapter3.TYPE_VIDEO;
        } else if (IMAGE.contains(ext)) {
            return FileListAdapter3.TYPE_IMAGE;
        } else if (ext.equals("apk")) {
            return FileListAdapter3.TYPE_APK;
        } else if (ARCHIVE.contains(ext)) {
            return FileListAdapter3.TYPE_ARCHIVE;
        }
        return FileListAdapter3.TYPE_UNKNOWN;
    }

    /**
     * 下载 url 到 path：在后台线程里先写 path.part，完成后改名为 path，每 10% 记一次进度。path 的文件名
     * 按 URL 编码解开；解开后带目录分隔符的名字不下载。
     */
    public void downloadWithProgress(final String url, String path) throws UnsupportedEncodingException {
        File given = new File(path);
        // The file name is URL-decoded before use. A name that decodes to contain "/" (such as
        // "a%2Fb.zip") or that is exactly ".." is logged and nothing is downloaded.
        String name = URLDecoder.decode(given.getName(), "UTF-8");
        if (name.contains("/") || name.equals("..")) {
            Log.e(TAG, "文件名无效: " + name);
            return;
        }
        // The decoded name is placed in the given path's parent folder.
        final File target = new File(given.getParentFile(), name);
        new Thread(() -> {
            // Bytes go to a .part file first, so the target name appears only after a complete
            // transfer and rename.
            File part = new File(target.getPath() + ".part");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-success HTTP status is turned into an IOException so the catch below
                // cleans up and logs.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // The parent folder is created only after the server answered successfully.
                target.getParentFile().mkdirs();
                // contentLength is -1 when the server sends no length, and then no progress is
                // logged.
                long total = response.body().contentLength();
                long done = 0;
                int logged = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // The integer tenths decide logging. With total 1000, reaching done 250
                        // gives 2, above logged 0, so "20%" is logged and logged becomes 2. A read
                        // that jumps from 15% to 35% logs only once, at 30%.
                        if (total > 0 && done * 10 / total > logged) {
                            logged = (int) (done * 10 / total);
                            Log.i(TAG, "下载 " + target.getName() + " " + logged * 10 + "%");
                        }
                    }
                }
                // A failed rename becomes an IOException so the part file is removed like any
                // other failure.
                if (!part.renameTo(target)) {
                    throw new IOException("改名失败 " + target);
                }
                Log.i(TAG, "下载完成 " + target);
            } catch (IOException e) {
                // Any IOException (HTTP status, stream or rename) deletes the partial file and
                // logs with the URL.
                part.delete();
                Log.e(TAG, "下载失败 " + url, e);
            }
        }).start();
    }
}
