/*
 * Tests, under Robolectric with native graphics, how the app turns images into watermarked gallery
 * copies and hands them to chat apps through the system chooser, and how the map screen starts a
 * map app at a point. Setup registers three package names with the shadow package manager and
 * creates the public Pictures folder, so each share path finds its target app and has a folder to
 * write to. Helpers write solid red PNGs of a chosen size, unwrap the chooser's inner Intent, and
 * list the display names the app inserted into MediaStore in insert order. The tests then decode
 * those saved files and check their heights.
 */
package cn.brimetec.chat.app.main;

import static cn.brimetec.chat.app.main.WebPages.await;
import static cn.brimetec.chat.app.main.WebPages.drainStarted;
import static cn.brimetec.chat.app.main.WebPages.js;
import static cn.brimetec.chat.app.main.WebPages.nextStarted;
import static cn.brimetec.chat.app.main.WebPages.walletPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.yuntongyl.chat.ntt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import stubserver.StubServerRule;

/**
 * Sharing the page's images to other apps (the wallet page's JS object "test"), and the map screen
 * the 我 tab's 地图 opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndMapTest {
    /**
     * The stub server serves files placed under its data folder for hosts such as wallet.example,
     * which is how the page-share test gets an image it can fetch.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void phone() {
        // These are the packages that the share and map Intents are later asserted to target.
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.autonavi.minimap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // Creating the Pictures folder up front lets the tests find a saved gallery image there by
        // its display name.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
    }

    /**
     * Writes a w×h bitmap filled with red as a lossless PNG, creating the parent folders first,
     * and returns the same file so calls can nest, as in image(...).getPath().
     */
    private static File image(File file, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The share the app handed to the system chooser. */
    private static Intent shared() throws InterruptedException {
        // await keeps idling the main looper until an activity start is recorded, so any work the
        // share posts back to the main thread gets to run first.
        Intent chooser = await(WebPages::nextStarted);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share is the chooser's EXTRA_INTENT, and the tests assert on that rather than
        // on the chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The names of the images put into the gallery, in order. */
    private static List<String> galleryNames() {
        List<String> names = new ArrayList<>();
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The shadow resolver records every insert in call order, so index 0 is the first image
        // the app saved.
        for (ShadowContentResolver.InsertStatement s : resolver.getInsertStatements()) {
            ContentValues v = s.getContentValues();
            names.add(v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        return names;
    }

    @Test
    public void watermarkAddsAHundredPixelStripBelow() throws Exception {
        File src = image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png"), 300, 40);
        Bitmap out = BitmapFactory.decodeFile(ShareImageHelper.addWatermark(src).getPath());
        assertEquals(300, out.getWidth());
        // 140 = 40 source rows + a 100-pixel strip; the width stays at 300.
        assertEquals(140, out.getHeight());
        // Row 138 lies inside the added strip (rows 40 to 139), which is white.
        assertEquals(Color.WHITE, out.getPixel(2, 138));
        // A missing file and a null argument both give null instead of throwing.
        assertNull(ShareImageHelper.addWatermark(new File("/nonexistent.png")));
        assertNull(ShareImageHelper.addWatermark(null));
    }

    @Test
    public void pageSharesAServedImageToQq() throws Exception {
        // Writing under the server's data path wallet.example/share/a.png makes the image
        // reachable at the https URL passed to the page's "test" object below.
        image(server.data().resolve("wallet.example/share/a.png").toFile(), 200, 50);
        MainActivity a = MainActivityTest.launch();
        drainStarted();

        WebPages.call(js(walletPage(a).webView, "test"), "hello", "%\uffe5#https://wallet.example/share/a.png");
        Intent share = shared();

        // The share is addressed to the QQ jump activity by its component.
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("image/*", share.getType());
        List<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // Removing a trailing "/<id>" leaves the external images table Uri, so the stream is a
        // MediaStore row and not a file Uri.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), streams.get(0).toString().replaceAll("/\\d+$", ""));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), galleryNames().get(0));
        // 150 = 50 source rows + the 100-pixel strip, which shows that the gallery copy is the
        // watermarked image.
        assertEquals(150, BitmapFactory.decodeFile(saved.getPath()).getHeight());
    }

    @Test
    public void twoImagesToWeChatChatAndToQq() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Two cache images, 20×20 and 20×30, whose different heights identify them after
        // watermarking.
        String[] two = {image(new File(dir, "1.png"), 20, 20).getPath(), image(new File(dir, "2.png"), 20, 30).getPath()};
        MainActivity a = MainActivityTest.launch();
        drainStarted();

        ShareImageHelper helper = new ShareImageHelper();
        // The context is set again before each share call.
        helper.setContext(a);
        helper.shareToWeChat(two);
        Intent chat = shared();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", chat.getComponent().getClassName());
        // The chat share carries a single stream even though two paths were given.
        assertEquals(1, chat.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // QQ takes every image, each its own watermarked file.
        helper.setContext(a);
        helper.shareToQq(two);
        Intent qq = shared();
        assertEquals(2, qq.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        List<String> names = galleryNames();
        // Three inserts so far: the one from the chat share and one for each of the two QQ images.
        assertEquals(3, names.size());
        // Each QQ image gets its own name, so the second does not replace the first.
        assertNotEquals(names.get(1), names.get(2));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // 130 = 30 + 100, so the last insert is the watermarked 20×30 image.
        assertEquals(130, BitmapFactory.decodeFile(new File(pictures, names.get(2)).getPath()).getHeight());

        // An image that can't be read is left out; the others are still shared.
        helper.setContext(a);
        helper.shareToQq(new String[]{"/nonexistent.png", two[0]});
        // The unreadable path is skipped and only two[0] is shared.
        assertEquals(1, shared().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void mapButtonOpensTheMapAppAtThePoint() throws Exception {
        // fromMeTab launches the main screen, opens the 我 tab, clicks the gpsview entry and
        // returns the Intent that entry started; the map screen is built from it.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, WebPages.fromMeTab(R.id.gpsview)).setup().get();

        map.findViewById(R.id.gotoAMap).performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.autonavi.minimap", open.getPackage());
        // The whole route URI is compared as a string, so any change in how dlat and dlon are
        // formatted (for example, trailing zeros) fails this check.
        assertEquals("amapuri://route/plan/?sourceApplication=amap&dlat=22.609875&dlon=114.0295&dev=0&t=0", open.getDataString());
    }
}
