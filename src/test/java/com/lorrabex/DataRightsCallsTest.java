/*
 * Covers asset ownership confirmation and the data-rights uploads started from the file manager's
 * item picker and menu, against an HTTP server from StubServerRule. Setup signs in as user u1 with
 * account acc1, whose record names the hosts and document folders later calls write to. Each step
 * works asynchronously, so results are polled with waitFor, which idles the main looper between
 * checks, and are read from toasts and the documents stored on the server.
 */
package com.lorrabex;

import static com.lorrabex.FileManagerTest.click;
import static com.lorrabex.FileManagerTest.menu;
import static com.lorrabex.FileManagerTest.pick;
import static com.lorrabex.FileManagerTest.toasted;
import static com.lorrabex.FileManagerTest.waitFor;
import static com.lorrabex.FileManagerTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServerRule;

/** The data-rights calls from the file manager's picker and menu, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DataRightsCallsTest {

    /**
     * server.put seeds a path the app will fetch, and server.get reads back what the app uploaded.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        // Reuses the file manager setup so that public and external storage resolve to one folder.
        new FileManagerTest().oneExternalStorage();
        WalletInfo.setUserId(RuntimeEnvironment.getApplication(), "u1");
        WalletInfo.setAccountId(RuntimeEnvironment.getApplication(), "acc1");
        // From the assertions below: serverIP0 is the host for the markdown documents, serverIP2
        // and serverIP5 name their folders, and serverIP8 is the base of the file links.
        server.put("service.example/ApiWallet/accounts/acc1.json", "{\"userid\":\"u1\",\"chatid\":\"c1\","
                + "\"username\":\"张三\",\"serverIP0\":\"https://data.example\",\"serverIP2\":\"doc2\","
                + "\"serverIP5\":\"doc5\",\"serverIP8\":\"https://service.example/files\"}");
    }

    @Test
    public void confirmsOwnershipThenUploadsTheFolderAndPublishesItsApi() throws Exception {
        File a = wallet("我的文创资源/花园/a.txt", "a");
        // A fixed modification time lets the listing line for a.txt be matched exactly in the
        // uploaded markdown.
        assertTrue(a.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 15:04:05").getTime()));
        wallet("我的文创资源/花园/图/b.txt", "b");
        wallet("我的文创资源/花园/文/c.txt", "c");
        FileManager fm = FileManagerTest.start();
        click(fm, "我的文创资源");
        // Picker item 2 on a folder starts ownership confirmation; it ends with the success toast
        // and the file manager opening the folder.
        pick(fm, "花园", 2);
        waitFor(() -> toasted("资产确权成功！") && fm.fileOperator.basePath.endsWith("花园"));
        File certificate = new File(fm.rootDir, "我的文创资源/花园/花园确权权证.json");
        // The certificate is uploaded under the user's id, and the asset record links to that
        // copy, stores the parent folder as exclass, and holds the local certificate's hash made
        // with the same digest helper.
        assertEquals("u1", new JSONObject(server.get("service.example/uploads/u1/花园确权权证.json")).getString("userid"));
        JSONObject asset = new JSONObject(server.get("service.example/ApiWallet/assets/花园.json"));
        assertEquals("https://service.example/uploads/u1/花园确权权证.json", asset.getString("filename"));
        assertEquals("我的文创资源", asset.getString("exclass"));
        assertEquals(FileOperationListener.toHex(FileOperationListener.digestOf(certificate.getPath())),
                asset.getString("txtModelHash"));

        fm.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        // Picking an already confirmed folder asks for confirmation in a dialog before the chain
        // runs again.
        pick(fm, "花园", 2);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> toasted("资产确权成功！") && fm.fileOperator.basePath.endsWith("花园"));

        // Rights menu entry 2 uploads the folder's listing as markdown into the serverIP2 folder.
        menu(fm, true, 2);
        waitFor(() -> toasted("恭喜！成功上传！"));
        String markdown = server.get("data.example/ApiWallet/OpenSearchPcdata/doc2/花园.md");
        assertTrue(markdown, markdown.startsWith("# 花园\n\n[/我的文创资源/花园](https://service.example/files"));
        // Splitting on the section separator and subtracting one counts the sections, four here.
        assertEquals(4, markdown.split("\n##\n").length - 1);
        // The line for a.txt carries its path under the wallet, a 1, and the fixed time formatted
        // the same way.
        assertTrue(markdown, markdown.contains("/我的文创资源/花园/a.txt, 1, 2024-01-02 15:04:05"));
        // A second upload under the same name is refused with the duplicate-name toast.
        menu(fm, true, 2);
        waitFor(() -> toasted("有重名称！请重新设置目录名称再上传！！"));

        // Entry 1 generates the API document in the serverIP5 folder, including the payment line.
        menu(fm, true, 1);
        waitFor(() -> toasted("生成成功！"));
        assertTrue(server.get("data.example/ApiWallet/OpenSearchPcdata/doc5/花园.md").contains("[getdata 调用支付45元]"));
    }

    @Test
    public void assetsOfOtherUsersAndUnregisteredOnesAreRefused() throws Exception {
        wallet("我的文创资源/花园/a.txt", "a");
        FileManager fm = FileManagerTest.start();
        click(fm, "我的文创资源");
        click(fm, "花园");
        // With no asset record on the server, the upload asks for registration first.
        menu(fm, true, 2);
        waitFor(() -> toasted("请登记资产与审核通过后，再上传！"));

        // An asset record owned by another user blocks the upload, and a later confirmation pick
        // on the same name is refused.
        server.put("service.example/ApiWallet/assets/花园.json", "{\"userid\":\"u2\"}");
        menu(fm, true, 2);
        waitFor(() -> toasted("资产IP已被占用！"));
        fm.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        pick(fm, "花园", 2);
        waitFor(() -> toasted("数权IP名称已存在！请更名目录或删除同名数权IP后，再上传！"));
    }

    @Test
    public void aNetworkErrorLateInTheOwnershipChainIsReported() throws Exception {
        FileManager fm = FileManagerTest.start();
        // Builds the callback chain by hand with no request made; a failure at either link posts
        // the same network-error toast.
        UploadDbResultCallback upload = new UploadDbResultCallback(
                new OwnershipCheckCallback(fm.fileOperator, 1, "花园", "我的文创资源", fm.rootDir), "");
        upload.onFailure(null, new IOException("reset"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络请求失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        new AssetConfirmResultCallback(upload).onFailure(null, new IOException("reset"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络请求失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadHelperSavesTheZipUnderItsDecodedName() throws Exception {
        server.put("data.example/files/地图.zip", "PK zip");
        File target = new File(Environment.getExternalStorageDirectory(), "00MetaDataWallet/我的地标确权/下载/地图.zip");
        // The download URL and the target path both carry the percent-encoded name, yet the file
        // is saved under the decoded name.
        new FileManager().downloadWithProgress("https://data.example/files/%E5%9C%B0%E5%9B%BE.zip",
                target.getParent() + "/%E5%9C%B0%E5%9B%BE.zip");
        waitFor(target::exists);
        assertEquals("PK zip", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
