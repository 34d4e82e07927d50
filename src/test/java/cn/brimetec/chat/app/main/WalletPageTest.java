/*
 * Drives the wallet tab's page inside a launched MainActivity the way its script would. It calls
 * the Java objects that the page's WebView registered under JS names, then reads back the shadow
 * engine's last loaded URL, started Intents, toasts, dialogs, files and databases. The central
 * object is the "JSUserInfoInterface" bridge. Its getOperateInfo takes a numeric command and a
 * string: some codes store ids, and others start a screen whose page is checked by building that
 * screen from the Intent. Other tests cover the start page chosen from stored login data, the file
 * chooser round trip, location pushed through the dsbridge object, link handling and downloads.
 * Most tests drain earlier activity starts first, so nextStarted sees only what the step under
 * test starts.
 */
package cn.brimetec.chat.app.main;

import static cn.brimetec.chat.app.main.WebPages.await;
import static cn.brimetec.chat.app.main.WebPages.call;
import static cn.brimetec.chat.app.main.WebPages.drainStarted;
import static cn.brimetec.chat.app.main.WebPages.engine;
import static cn.brimetec.chat.app.main.WebPages.js;
import static cn.brimetec.chat.app.main.WebPages.nextStarted;
import static cn.brimetec.chat.app.main.WebPages.walletPage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebChromeClient;

import cn.wildfirechat.remote.ChatManager;
import cn.yuntongyl.chat.ntt.R;

import com.lorrabex.NativeDownloadBridge;
import com.lorrabex.WalletInfo;

import app.fileops.DebugJsInterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/**
 * The wallet tab's page (WebViewFragment3) as the start shows it, driven through the objects it
 * registers for its page.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPageTest {
    /**
     * The stub server answers the wallet.example requests made by the download tests.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Casts the object registered as "JSUserInfoInterface" to the bridge type, so commands can be
     * called directly instead of by reflection.
     */
    private static ResourceActivity.OperateInfoBridge commands(MainActivity a) {
        return (ResourceActivity.OperateInfoBridge) js(walletPage(a).webView, "JSUserInfoInterface");
    }

    /** The screen an Intent starts, built, and the page it shows. */
    private static String pageOf(Intent intent) throws Exception {
        // asSubclass throws if the started class is not a ResourceActivity, which fails the test.
        Class<? extends ResourceActivity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(ResourceActivity.class);
        // Building the screen with the same Intent runs its setup, which loads its page, so the
        // engine's last loaded URL is that page.
        ResourceActivity screen = Robolectric.buildActivity(cls, intent).setup().get();
        return engine(screen.webView).getLastLoadedUrl();
    }

    @Test
    public void commandsStoreTheIdsAndOpenTheirScreensWithTheirPages() throws Exception {
        MainActivity a = MainActivityTest.launch();
        ResourceActivity.OperateInfoBridge page = commands(a);
        drainStarted();

        // Command 101 returns the string unchanged and stores parts of the comma list: from
        // "n,m,acc7,x,uid9", the third field becomes the account id and the fifth becomes the user
        // id.
        assertEquals("n,m,acc7,x,uid9", page.getOperateInfo(101, "n,m,acc7,x,uid9"));
        assertEquals("uid9", WalletInfo.getUserId(a));
        assertEquals("acc7", WalletInfo.getAccountId(a));
        // The chat id is the ChatManager's current user.
        assertEquals(ChatManager.getInstance().getUserId(), WalletInfo.getChatId(a));

        // Each row pairs a command code with the page the started screen loads; codes 1 to 3 share
        // one page and 15, 17 and 18 share another. Codes missing here, such as 4 and 12, are
        // covered by other tests.
        Object[][] screens = {
                {1, "https://app.example/explore"}, {2, "https://app.example/explore"}, {3, "https://app.example/explore"},
                {5, a.getString(R.string.page_project)}, {6, a.getString(R.string.page_transaction)},
                {8, a.getString(R.string.page_asset)}, {9, a.getString(R.string.page_bank)},
                {10, a.getString(R.string.page_privacy)}, {11, a.getString(R.string.page_picture)},
                {13, a.getString(R.string.page_chain)}, {14, a.getString(R.string.page_wallet)},
                {15, a.getString(R.string.page_helping)}, {17, a.getString(R.string.page_helping)},
                {18, a.getString(R.string.page_helping)},
        };
        for (Object[] s : screens) {
            // Every code gets the same operate string, so the page can depend only on the code.
            page.getOperateInfo((Integer) s[0], "x");
            // The message names the code, so a failure shows which command went wrong.
            assertEquals("command " + s[0], s[1], pageOf(nextStarted()));
        }

        // An unknown code such as 99 echoes its string and starts nothing.
        assertEquals("echo", page.getOperateInfo(99, "echo"));
        assertNull(nextStarted());

        // 30: the agreement page the operate string names; 31: it loads the wallet home again and
        // the second agreement screen opens.
        page.getOperateInfo(30, "https://wallet.example/agr.html");
        // For command 30 the screen loads the URL given as the operate string.
        assertEquals("https://wallet.example/agr.html", pageOf(nextStarted()));
        page.getOperateInfo(31, "y");
        // AgrActivity.webView is static and is set by the screen built for command 30, so command
        // 31 must come after 30; it reloads that view with the wallet home URL.
        assertEquals(WebViewFragment3.homeUrl, engine(AgrActivity.webView).getLastLoadedUrl());
        assertEquals(a.getString(R.string.page_agr_pro), pageOf(nextStarted()));
    }

    @Test
    public void exitButtonAndCommand4CloseThePageScreen() throws Exception {
        MainActivity a = MainActivityTest.launch();
        // The exit button finishes the hosting activity.
        walletPage(a).getView().findViewById(R.id.btn_exit).performClick();
        assertTrue(a.isFinishing());

        MainActivity b = MainActivityTest.launch();
        // A fresh activity is used because a is already finishing; command 4 finishes it the same
        // way.
        commands(b).getOperateInfo(4, "x");
        assertTrue(b.isFinishing());
    }

    @Test
    public void command12MakesTheTableConfigDatabaseInsideTheWalletFolderOnly() throws Exception {
        MainActivity a = MainActivityTest.launch();
        ResourceActivity.OperateInfoBridge page = commands(a);
        drainStarted();
        // The wallet folder sits at the root of public external storage.
        File wallet = new File(Environment.getExternalStoragePublicDirectory(""), "00MetaDataWallet");
        // The fields are split by "@@@@". As the assertions read them, the second and third fields
        // give the file 表单/book.db, the fourth is run as SQL creating t1, and "1,2", t1 and v1 are
        // stored as SQLIndex, TableName and Version.
        String info = "https://wallet.example/f?a=1@@@@表单@@@@book@@@@create table t1(a text)@@@@1,2@@@@t1@@@@v1";

        page.getOperateInfo(12, info);
        // The command is sent twice, yet tableconfig holds one row, so a repeat adds no duplicate
        // entry.
        page.getOperateInfo(12, info);

        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(wallet, "表单/book.db").getPath(), null, 0);
             Cursor c = db.rawQuery("select TableName, Version, SQLIndex from tableconfig", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("t1 v1 1,2", c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
            // t1 exists and is still empty.
            assertEquals(0, db.rawQuery("select * from t1", null).getCount());
        }
        // One start is expected, a ToolActivity on its home page; it is drained before the
        // rejected cases.
        assertEquals(ToolActivity.homeUrl, pageOf(nextStarted()));
        drainStarted();

        // A folder of "../x" would leave the wallet folder; nothing may appear beside it.
        page.getOperateInfo(12, "u@@@@../x@@@@book@@@@create table t1(a text)@@@@1@@@@t1@@@@v1");
        assertFalse(new File(wallet.getParentFile(), "x").exists());
        // A statement that is not a create table (here an attach) leaves no database file behind.
        page.getOperateInfo(12, "u@@@@表单@@@@book2@@@@attach database 'y.db' as y@@@@1@@@@t2@@@@v1");
        assertFalse(new File(wallet, "表单/book2.db").exists());
        // Neither rejected command starts a screen.
        assertNull(nextStarted());
    }

    @Test
    public void theFirstPageFollowsLoginAndTheStoredOpenPage() throws Exception {
        MainActivity a = MainActivityTest.launch();
        // With nothing stored, the start page is wallet_home_url plus chat query parameters for
        // the self user, whose display name is sent in escaped form.
        assertEquals(a.getString(R.string.wallet_home_url) + "?chatid=self&chataccount=&chatname=self&displayName=\\u73\\u65\\u6c\\u66",
                engine(walletPage(a).webView).getLastLoadedUrl());

        Context app = RuntimeEnvironment.getApplication();
        // With a stored user, account and open page "1", the start page is the login URL carrying
        // the account and a redirect to the share-code page.
        WalletInfo.setUserId(app, "u1");
        WalletInfo.setAccountId(app, "acc1");
        WalletInfo.setOpenPage(app, "1");
        assertEquals("https://wallet.example/Login/login.html?islogintype=4000&account=acc1&redirect_url=https://wallet.example/User/Sharecode.html",
                engine(walletPage(MainActivityTest.launch()).webView).getLastLoadedUrl());
        // With login data stored but an empty open page, the start page is the user centre page.
        WalletInfo.setOpenPage(app, "");
        assertEquals("https://wallet.example/login/mycenter.html", engine(walletPage(MainActivityTest.launch()).webView).getLastLoadedUrl());
    }

    @Test
    public void pageFileInputGetsTheChosenFile() throws Exception {
        MainActivity a = MainActivityTest.launch();
        // onShowFileChooser needs the engine's android WebView, which sits inside the X5 view.
        android.webkit.WebView view = WebPages.engineView(walletPage(a).webView);
        // A one-element array lets the callback lambda hand its result out.
        Uri[][] got = new Uri[1][];
        drainStarted();

        engine(walletPage(a).webView).getWebChromeClient().onShowFileChooser(view, uris -> got[0] = uris,
                WebPages.chooser(WebChromeClient.FileChooserParams.MODE_OPEN));
        // The chooser is started for a result, so the shadow can deliver one back to the same
        // Intent.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://files/1");
        // Returning RESULT_OK with a data Uri must reach the page callback as a one-element array.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertArrayEquals(new Uri[]{picked}, got[0]);
    }

    @Test
    public void locationUpdatesReachTheVuePageThroughDsBridge() throws Exception {
        // The permission is granted before launch, so the activity can register for location
        // updates while it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = MainActivityTest.launch();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5);
        here.setLongitude(114.25);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Idling the main looper delivers the simulated fix.
        shadowOf(Looper.getMainLooper()).idle();

        // This dsbridge object is on the main activity's own WebView, not on the wallet page.
        Object dsBridge = engine(a.webView).getJavascriptInterface("_dsbridge");
        call(dsBridge, "call", "showToast", "{\"data\":\"hi\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // After showToast, the last URL is a JS call carrying the latest fix as two quoted
        // strings, 22.5 and 114.25.
        assertEquals("javascript:callJsFunction('22.5', '114.25')", engine(a.webView).getLastLoadedUrl());
        assertEquals("vue发送过来消息", ShadowToast.getTextOfLatestToast());

        // testSyn answers synchronously with code 0 and the sent data with a suffix appended.
        assertEquals("{\"code\":0,\"data\":\"hi［syn call］\"}", call(dsBridge, "call", "testSyn", "{\"data\":\"hi\"}"));
        call(dsBridge, "call", "onFinishActivity", "{}");
        assertTrue(a.isFinishing());
    }

    @Test
    public void debugAndDownloadBridges() throws Exception {
        MainActivity a = MainActivityTest.launch();
        com.tencent.smtt.sdk.WebView view = walletPage(a).webView;
        assertTrue(js(view, "androidInterface") instanceof WebJsBridge);
        assertTrue(js(view, "JSUserInfoInterface2") instanceof WebJsBridge);
        // openDebugX5 makes the view load the debug URL checked below.
        call(js(view, "Android"), "openDebugX5");
        assertTrue(js(view, "Android") instanceof DebugJsInterface);
        assertEquals("http://debugx5.qq.com", engine(view).getLastLoadedUrl());

        // A link to another site opens in the browser, away from the page's objects.
        drainStarted();
        android.webkit.WebViewClient client = engine(view).getWebViewClient();
        // true means the app handles the link itself: a link to another site starts an Intent with
        // the URL as data, while a wallet.example link returns false and stays in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(WebPages.engineView(view), WebPages.request("https://outside.example/a")));
        assertEquals(Uri.parse("https://outside.example/a"), nextStarted().getData());
        assertFalse(client.shouldOverrideUrlLoading(WebPages.engineView(view), WebPages.request("https://wallet.example/b")));

        // A text file the page offers: the dialog's yes hands it to the download bridge.
        server.put("wallet.example/files/note.txt", "地标 note");
        String url = "https://wallet.example/files/note.txt";
        // A download shows a confirmation dialog; its positive button is clicked next.
        engine(view).getDownloadListener().onDownloadStart(url, "ua", "", "text/plain", 9);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The yes loads a javascript: URL calling Android1.download with the URL JSON-escaped
        // (slashes as \/), so the page calls back into the download bridge.
        assertEquals("javascript:Android1.download(\"https:\\/\\/wallet.example\\/files\\/note.txt\")", engine(view).getLastLoadedUrl());

        ((NativeDownloadBridge) js(view, "Android1")).download(url);
        File saved = new File(Environment.getExternalStoragePublicDirectory(""), NativeDownloadBridge.TEMP_DIR + "/note.txt");
        // await waits until some toast appears, because the download finishes after this call
        // returns.
        await(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("下载成功，/00MetaDataWallet/我的地标确权/临时目录下", ShadowToast.getTextOfLatestToast());
        // The saved bytes match the served body read as UTF-8.
        assertEquals("地标 note", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // A zip goes to the file manager's download into the download folder.
        server.put("wallet.example/files/pack.zip", "PK zip");
        // An application/zip offer takes a different route: the file lands in the download folder,
        // not in the temporary folder.
        engine(view).getDownloadListener().onDownloadStart("https://wallet.example/files/pack.zip", "ua", "", "application/zip", 6);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File zip = new File(Environment.getExternalStoragePublicDirectory(""), "00MetaDataWallet/我的地标确权/下载/pack.zip");
        // await polls until the zip file exists.
        await(zip::exists);
        assertEquals("PK zip", new String(Files.readAllBytes(zip.toPath()), StandardCharsets.UTF_8));
    }
}
