/*
 * Turns file-menu action codes and long-press positions into file operations on the folder
 * FileManager shows, and starts the server requests. FileManager calls onItemAction and
 * onItemSelected; select points currentPath and selectedItem at one entry, and reloadPath resets
 * all three path fields to the listed folder whenever it redraws. Copy and cut fill the shared
 * clipboard and cutMode, which a later paste reads. Deletes, new folders, renames and moves reach
 * the screen through reloadPath. Requests go out through enqueue, and each callback object is
 * handed this listener together with the names it needs.
 */
package com.lorrabex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.brimetec.chat.kit.workspace.FileNameDbHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 文件管理的操作。菜单 (FileMenuAdapter) 的动作码：1 复制、2 剪切、3 粘贴、4 删除、15 新建文件夹、5 重命名、
 * 6 价格设置（发布 API 调用条目）、7 上传文档；长按选择 (ItemPickerDialog) 的位置：0 分享、1 多选、
 * 2 数权确权、3 建立索引、4 检索。三条数权服务器调用链从这里开始：上传文档 (AssetStatusCallback)、
 * 价格设置 (PcdataUploadCallback)、数权确权 (OwnershipCheckCallback)。
 */
public class FileOperationListener {
    /**
     * Base address that the getserverIP and getassetstatus query strings are appended to.
     */
    static final String SERVER = "https://service.example/ApiWallet/";

    /**
     * Source of pathView, menuPopup, adapter, the multiSelect flag and messageHandler, all of
     * which are read or changed here.
     */
    public FileManager fileManager;
    /** 正在显示的目录 */
    public String basePath;
    /** 操作对象：选中的文件或文件夹，没有选中时是 basePath */
    public String currentPath;
    /** 点选或长按的条目，没有时为 null */
    public FileListAdapter3.FileInfo selectedItem;

    /** 复制或剪切下来的路径，粘贴时用 */
    final List<String> clipboard = new ArrayList<>();
    /**
     * True after a cut (code 2), so paste moves the entries and then empties the clipboard. After
     * a copy the clipboard is kept, so the same entries can be pasted again.
     */
    boolean cutMode;

    public FileOperationListener(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    /**
     * Makes the tapped entry the target of later actions and shows its path. The next reloadPath
     * puts both fields back to the folder.
     */
    void select(FileListAdapter3.FileInfo item) {
        selectedItem = item;
        currentPath = item.getPath();
        fileManager.pathView.setText(currentPath);
    }

    public void onItemAction(View view, int actionType, Context context) throws NoSuchAlgorithmException {
        // The popup is closed for every code, including codes that match no branch below.
        if (fileManager.menuPopup.isShowing()) {
            fileManager.menuPopup.dismiss();
        }
        // Copy and cut only record paths, and no file changes until paste. The clipboard is
        // replaced, not extended: cutting 3 entries and then copying 2 leaves 2 entries in copy
        // mode.
        if (actionType == 1 || actionType == 2) {
            List<String> picked = pickedPaths();
            if (picked.isEmpty()) {
                toast(context, "请先选择文件");
                return;
            }
            clipboard.clear();
            clipboard.addAll(picked);
            cutMode = actionType == 2;
            toast(context, (cutMode ? "已剪切 " : "已复制 ") + picked.size() + " 项");
        } else if (actionType == 3) {
            paste(context);
        } else if (actionType == 4) {
            // The list is captured now because the dialog's button runs later. The deletion uses
            // the selection as it was when the dialog opened.
            final List<String> picked = pickedPaths();
            if (picked.isEmpty()) {
                toast(context, "请先选择文件");
                return;
            }
            new AlertDialog.Builder(context).setTitle("删除").setMessage("确定删除 " + picked.size() + " 项？")
                    .setPositiveButton("删除", (d, w) -> {
                        for (String path : picked) {
                            deleteTree(new File(path));
                        }
                        // deleteTree ignores delete results, so an entry that could not be removed
                        // is simply still listed after this reload.
                        reloadPath(basePath, 0);
                    })
                    .setNegativeButton("取消", null).show();
        } else if (actionType == 15) {
            // The new folder goes into the shown folder, not the selected one. A name that already
            // exists, or a failed mkdir, makes the action return false, and askName then reports
            // it.
            askName(context, "新建文件夹", "", name -> {
                File dir = new File(basePath, name);
                return !dir.exists() && dir.mkdir() && reloaded();
            });
        } else if (actionType == 5) {
            if (selectedItem == null) {
                toast(context, "请先选择文件");
                return;
            }
            final File from = new File(selectedItem.getPath());
            // The renamed file stays in its own parent folder; only the name comes from the
            // dialog.
            askName(context, "重命名", from.getName(), name -> {
                File to = new File(from.getParentFile(), name);
                return !to.exists() && from.renameTo(to) && reloaded();
            });
        } else if (actionType == 6) {
            // Price setting works on the shown folder, not the selection. It sends the folder's
            // path below the wallet root, its name and the account id, each URL-encoded.
            String name = new File(basePath).getName();
            enqueue(SERVER + "getserverIP?dirname=" + encodeName(relativePath(basePath)) + "&name=" + encodeName(name)
                    + "&account=" + encodeName(WalletInfo.getAccountId(fileManager)), new PcdataUploadCallback(this, name));
        } else if (actionType == 7) {
            String name = new File(basePath).getName();
            // Upload asks for the folder name's asset status; the callback gets the relative path
            // and name so it can continue.
            enqueue(assetStatusUrl(name), new AssetStatusCallback(this, relativePath(basePath), name));
        }
    }

    public void onItemSelected(View view, int position, Context context) throws NoSuchAlgorithmException {
        // Every long-press choice needs a selected entry; without one nothing happens.
        if (selectedItem == null) {
            return;
        }
        File file = new File(selectedItem.getPath());
        if (position == 0) {
            if (file.isDirectory()) {
                toast(context, "只能分享文件");
                return;
            }
            // The share URI comes from the app's FileProvider under the authority package name +
            // ".fileprovider". The read grant flag lets the receiving app open it.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent send = new Intent(Intent.ACTION_SEND).setType("*/*").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(send, "分享"));
        } else if (position == 1) {
            // Both directions clear the picked set. Turning multi-select on pre-picks the
            // long-pressed entry by its position in fileInfos.
            fileManager.multiSelect = !fileManager.multiSelect;
            FileSelection data = fileManager.adapter.getData();
            data.selectedIds.clear();
            if (fileManager.multiSelect) {
                data.selectedIds.add(data.fileInfos.indexOf(selectedItem));
            }
            fileManager.adapter.notifyDataSetChanged();
            toast(context, fileManager.multiSelect ? "多选：点文件选中或取消" : "多选已关闭");
        } else if (position == 2) {
            // The certificate sits in the folder itself for a directory, or beside the file. For
            // /w/a.txt the check is for /w/a.txt确权权证.json.
            String filePath = file.isDirectory() ? file.getPath() : file.getParent();
            String name = file.getName();
            // 权证已在时先问是否覆盖 (0)，否则直接确权 (1)
            requestOwnership(new File(filePath, name + "确权权证.json").exists() ? 0 : 1, name, filePath);
        } else if (position == 3) {
            FileNameDbHelper db = new FileNameDbHelper(context, null, null, 1);
            // The count is the number of plain files inserted. The JSON export runs only after the
            // whole tree is indexed.
            int count = index(db, file);
            db.exportToJson();
            toast(context, "已建立索引 " + count + " 个文件");
        } else if (position == 4) {
            // The lambda returns true, so askName only reports a failure for an empty or invalid
            // search word, never for an empty result.
            askName(context, "检索", "", word -> {
                List<String> names = new FileNameDbHelper(context, null, null, 1).getFileNamesByDivide(word);
                new AlertDialog.Builder(context).setTitle("检索：" + word)
                        .setMessage(names.isEmpty() ? "没有找到" : String.join("\n", names))
                        .setPositiveButton("确定", null).show();
                return true;
            });
        }
    }

    /** Asks the server whether name may be confirmed for this user (OwnershipCheckCallback reads the reply). */
    void requestOwnership(int operateType, String name, String filePath) {
        // The callback gets both the wallet-relative and the absolute folder path for the steps
        // that follow.
        enqueue(assetStatusUrl(name), new OwnershipCheckCallback(this, operateType, name, relativePath(filePath), filePath));
    }

    private String assetStatusUrl(String name) {
        // Both values are URL-encoded, so spaces and Chinese names stay intact in the query
        // string.
        return SERVER + "getassetstatus?userid=" + encodeName(WalletInfo.getUserId(fileManager)) + "&name=" + encodeName(name);
    }

    private static void enqueue(String url, Callback callback) {
        // A new client is built for each request with a 5-second read timeout. OkHttp runs the
        // callback on its own thread, not the main thread.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    /** The picked files in multi-select mode, else the selected one. */
    private List<String> pickedPaths() {
        List<String> paths = new ArrayList<>();
        FileSelection data = fileManager.adapter.getData();
        if (fileManager.multiSelect) {
            // In multi-select, selectedIds are positions into fileInfos, taken in the order they
            // were picked. Otherwise the result is the one selected entry, or an empty list.
            for (int position : data.selectedIds) {
                paths.add(data.fileInfos.get(position).getPath());
            }
        } else if (selectedItem != null) {
            paths.add(selectedItem.getPath());
        }
        return paths;
    }

    /** Copies (FileCopyThread) or moves the clipboard into basePath; never into itself. */
    private void paste(Context context) {
        for (String source : clipboard) {
            // The trailing slashes keep prefixes apart. With basePath /w/a/b, source /w/a is
            // refused because "/w/a/b/" starts with "/w/a/", while source /w/ab is allowed.
            if ((basePath + "/").startsWith(source + "/")) {
                toast(context, "不能粘贴到自身里面");
            } else if (cutMode) {
                File from = new File(source);
                // A move is a rename into basePath under the same name. A false return is reported
                // for that entry, and the rest still go ahead.
                if (!from.renameTo(new File(basePath, from.getName()))) {
                    toast(context, "移动失败：" + from.getName());
                }
            } else {
                // Each copied entry gets its own FileCopyThread running in the background. This
                // method does not reload the list for copies.
                FileCopyThread thread = new FileCopyThread();
                thread.manager = fileManager;
                thread.setTarget(basePath);
                thread.startThread(source);
            }
        }
        if (cutMode) {
            clipboard.clear();
            reloadPath(basePath, 0);
        }
    }

    /**
     * Children go first because File.delete only removes a directory once it is empty. listFiles
     * returns null for a plain file, which ends the recursion.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    interface NameAction {
        /**
         * Returning false makes askName show its failure message.
         */
        boolean apply(String name);
    }

    /**
     * Reloads and then returns true, so it can sit last in an && chain and run only when every
     * earlier step succeeded.
     */
    private boolean reloaded() {
        reloadPath(basePath, 0);
        return true;
    }

    /** Asks for a name; an empty one, one with a separator, or one the action refuses is reported. */
    private void askName(final Context context, final String title, String initial, final NameAction action) {
        final EditText input = new EditText(context);
        input.setText(initial);
        new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton("确定", (d, w) -> {
                    String name = input.getText().toString().trim();
                    // The name is rejected before the action runs if it is empty after trimming,
                    // contains "/" or is "..". The action is only called for names that pass these
                    // checks.
                    if (name.isEmpty() || name.contains("/") || name.equals("..") || !action.apply(name)) {
                        toast(context, title + "失败：名称无效或已存在");
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /** Puts every file under file (or file itself) into the workspace index; answers how many. */
    private int index(FileNameDbHelper db, File file) throws NoSuchAlgorithmException {
        File[] children = file.listFiles();
        // A directory adds up its children's counts, visited in sorted order, and an empty
        // directory gives 0. A plain file counts 1.
        if (children != null) {
            Arrays.sort(children);
            int count = 0;
            for (File child : children) {
                count += index(db, child);
            }
            return count;
        }
        String name = file.getName();
        // Only dot > 0 counts as an extension, so a name such as ".nomedia" keeps its whole name
        // as the stem and gets an empty extension. For example, "年报_v2-终稿.PDF" gives the words 年报,
        // v2 and 终稿 and the extension "pdf".
        int dot = name.lastIndexOf('.');
        ArrayList<String> words = new ArrayList<>();
        for (String word : (dot > 0 ? name.substring(0, dot) : name).split("[\\s_\\-.,，。、()（）\\[\\]【】]+")) {
            // Empty pieces from leading separators are skipped, and at most 14 words are kept.
            if (!word.isEmpty() && words.size() < 14) {
                words.add(word);
            }
        }
        // When separators leave no word at all, the whole file name is used as the single word.
        if (words.isEmpty()) {
            words.add(name);
        }
        String hash;
        try {
            // The hash is of the file's contents. A file that can't be read is still indexed, with
            // an empty hash.
            hash = toHex(digestOf(file.getPath()));
        } catch (IOException e) {
            hash = "";
        }
        db.insertFile(name, words, file, hash, dot > 0 ? name.substring(dot + 1).toLowerCase() : "",
                FileCopyThread.formatSize(file.length()), relativePath(file.getPath()));
        return 1;
    }

    /**
     * Lists path (on the calling thread) and shows it on the main thread, with position as the first
     * row in view; the selection is cleared.
     */
    public void reloadPath(final String path, final int position) {
        // Listing happens on the calling thread; a missing or unreadable folder gives an empty
        // list. The three path fields change in the same posted block that shows the list, so they
        // always match what is on screen.
        File[] files = new File(path).listFiles();
        final ArrayList<FileListAdapter3.FileInfo> infos = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                infos.add(new FileListAdapter3.FileInfo(f.getPath()));
            }
        }
        Collections.sort(infos);
        fileManager.messageHandler.post(() -> {
            basePath = path;
            currentPath = path;
            selectedItem = null;
            fileManager.show(new FileSelection(infos, null, path), position);
        });
    }

    /** The document's markdown: its title, where its files are served and the folder's listing. */
    public String buildMarkdown(File dir, String relPath, String serverIP8, String name) {
        // The link target is serverIP8 followed by relPath encoded as a whole. Its slashes
        // therefore become %2F: relPath "/我的文创资源/合同" appears as "%2F…%2F…" after serverIP8.
        return "# " + name + "\n\n[" + relPath + "](" + serverIP8 + encodeName(relPath) + ")\n"
                + FileCopyThread.buildDirectoryListing(dir, "");
    }

    /**
     * Confirmed after the check that the certificate exists: asks whether to overwrite it, and on yes
     * confirms again with operateType 1. Called off the main thread.
     */
    public void showOverwritePopup(View anchor, final FileListAdapter3.FileInfo item, final Activity activity, final String filePath) {
        final String name = new File(item.getPath()).getName();
        // The dialog is built with runOnUiThread because the caller runs off the main thread.
        // Choosing overwrite starts a fresh asset-status check with operateType 1.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle("数权确权")
                .setMessage(name + " 的确权权证已存在，是否覆盖？")
                .setPositiveButton("覆盖", (d, w) -> requestOwnership(1, name, filePath))
                .setNegativeButton("取消", null).show());
    }

    /** The asset class of a folder: its first folder under the wallet folder. */
    public String resolveClass(String classStr) {
        // "/我的文创资源/a/b" gives "我的文创资源", and a path with no slash left is returned whole.
        String path = classStr.startsWith("/") ? classStr.substring(1) : classStr;
        return path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
    }

    /** The part of path below 00MetaDataWallet, e.g. "/我的文创资源/a". */
    private static String relativePath(String path) {
        // 16 is the length of "00MetaDataWallet". A path that doesn't contain it comes back
        // unchanged.
        int at = path.indexOf("00MetaDataWallet");
        return at < 0 ? path : path.substring(at + 16);
    }

    /** The data-right id of a file (its summary key): the first 31 bits of the SHA-256 of its path. */
    public static int checkOwnership(File file) throws NoSuchAlgorithmException {
        // The path text is hashed, not the contents, so moving or renaming a file changes its id.
        // Masking the first byte with 0x7f clears the sign bit: digest bytes 9A 01 02 03 give
        // 0x1A010203, which is never negative.
        byte[] d = MessageDigest.getInstance("SHA-256").digest(file.getAbsolutePath().getBytes());
        return ((d[0] & 0x7f) << 24) | ((d[1] & 0xff) << 16) | ((d[2] & 0xff) << 8) | (d[3] & 0xff);
    }

    /** SHA-256 of the file's bytes. */
    public static byte[] digestOf(String path) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time until read returns -1. Try-with-resources closes the stream
            // even when the read fails.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        return digest.digest();
    }

    public static String toHex(byte[] bytes) {
        return FileCopyThread.toHex(bytes);
    }

    public static String encodeName(String name) {
        try {
            // URLEncoder turns a space into "+" and "/" into "%2F". UTF-8 is always available, so
            // the catch is not expected to run.
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
