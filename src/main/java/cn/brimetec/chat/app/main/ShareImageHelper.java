/*
 * Turns image URLs or local paths into watermarked JPEGs and opens another app's share screen with
 * them. Each public shareTo method first checks that the target package is installed, then calls
 * shareImages. shareImages works on a background thread: it downloads or reads each input, runs it
 * through addWatermark (which calls saveBitmap), collects the results in imageFiles and hands off
 * to one private sendTo method. That method copies the files into MediaStore and starts a chooser
 * aimed at a fixed package or activity. Callers use getInstance, then setContext, which sets the
 * Context used throughout and clears imageFiles.
 */
package cn.brimetec.chat.app.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All state lives in the shared context and imageFiles fields, so callers should reach this class
 * through getInstance followed by setContext rather than by constructing it.
 */
public class ShareImageHelper {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * Used for downloads, MediaStore inserts, install checks, toasts and startActivity; stays null
     * until setContext is called.
     */
    private Context context = null;

    /**
     * Filled on the background thread in shareImages and read by the sendTo methods; it is emptied
     * only in setContext, which is why each share should start with a setContext call.
     */
    private List<File> imageFiles = new ArrayList<>();

    public static ShareImageHelper instance;

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static ShareImageHelper getInstance() {
        if (instance == null)
            instance = new ShareImageHelper();
        return instance;
    }

    /**
     * Produces an image of the same width and 100 pixels more height, e.g. 720x1280 becomes
     * 720x1380, with the original at the top and two bold lines of text on a white strip below;
     * the result is saveBitmap's file, or null.
     */
    public static File addWatermark(File imageFile) {
        // 读取图片文件
        Bitmap bitmap = imageFile == null ? null : BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        // No file (a failed download), a missing or an undecodable one gives null here, and no
        // output file is written.
        if (bitmap == null) return null;

        // 创建白底区域
        int whiteHeight = 100;
        // ARGB_8888 keeps full colour; the extra 100 rows start transparent and are painted white
        // further down.
        Bitmap whiteBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + whiteHeight, Bitmap.Config.ARGB_8888);

        // 获取画布
        Canvas canvas = new Canvas(whiteBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);

        // 绘制白色背景
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // Covers exactly the added strip, from row bitmap.getHeight() to bitmap.getHeight() + 100,
        // across the full width.
        canvas.drawRect(new Rect(0, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight() + whiteHeight), paint);

        // 绘制文字
        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(18); // 设置文字大小
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // x and y are the pixel widths of the two lines, not coordinates; they are used to centre
        // each line. With a 720-pixel-wide image and a 200-pixel line, the left edge is (720 -
        // 200) / 2 = 260. A line wider than the image gets a negative start and is clipped on both
        // sides.
        int x = (int) textPaint.measureText("欢迎注册数字数据钱包");
        int y = (int) textPaint.measureText("分享流量确权永久分红！");
        // 计算文字在白底区域的水平居中位置
        int xPosition = (bitmap.getWidth() - x ) / 2;
        int xPosition2 = (bitmap.getWidth() - y ) / 2;

        // Baselines sit 40 and 80 pixels below the top of the strip, so both 18-pixel lines fall
        // inside the 100-pixel strip.
        canvas.drawText("欢迎注册数字数据钱包", xPosition, bitmap.getHeight() + 40, textPaint);
        canvas.drawText("分享流量确权永久分红！", xPosition2, bitmap.getHeight() + 80, textPaint);

        // The source pixels are already drawn onto whiteBitmap, so the decoded original can be
        // freed before the slower save.
        bitmap.recycle();

        // 保存增加白底后的图片
        File whiteBitmapFile = saveBitmap(whiteBitmap);

        // 回收位图
        whiteBitmap.recycle();

        return whiteBitmapFile;
    }

    /**
     * Returns the versionCode of an installed package; any exception, including a package that is
     * not installed, is printed and gives 0.
     */
    public static int getVersionCode(Context ctx, String packageName) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = null;
            pi = pm.getPackageInfo(packageName, 0);
            int version = pi.versionCode;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * The name carries the second of the save and a number that keeps saves of the same second
     * apart. Returns null if the write throws.
     */
    private static File saveBitmap(Bitmap bitmap) {
        // 保存位图到文件
        String currentDate = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The prefix ends in an underscore so that the digits createTempFile adds come after the
        // timestamp and before the .jpg suffix.
        String fileName = "modified_image_" + currentDate + "_";
        // Shared public Pictures directory; if it cannot be written, createTempFile throws
        // IOException, which is caught below.
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        try {
            File file = File.createTempFile(fileName, ".jpg", directory);
            FileOutputStream outputStream = new FileOutputStream(file);
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compared with the versionCode of WECHAT_PACKAGE in sendToWeChatTimeline; below it, the
     * multi-image intent form is used.
     */
    private static final int WECHAT_VERSION_THRESHOLD = 1380;

    /**
     * Sends every file in imageFiles as a multi-image share to one fixed activity of the named
     * package.
     */
    private void sendToQq(Context context, ArrayList<Uri> imageUris) {
        System.out.println(imageFiles.get(0));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // NEW_TASK lets startActivity run from the Context held in the field, which need not be an
        // Activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ArrayList<Uri> imageUris1 = new ArrayList<>();
        for (int i = 0; i < imageFiles.size(); i++) {
            Uri parse = null;
            try {
                // insertImage copies the file into the media store and returns its content URI as
                // a string; a FileNotFoundException leaves a null entry at that position in the
                // list.
                Uri contentProviderUrl = Uri.parse(
                        MediaStore.Images.Media.insertImage(
                                context.getContentResolver(), imageFiles.get(i).getAbsolutePath(), imageFiles.get(i).getName(), null
                        )
                );
                parse = contentProviderUrl;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            imageUris1.add(parse);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris1);

        shareIntent.setType("image/*");
        shareIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }

    private void sendToQZone(Context context, ArrayList<Uri> imageUris) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ArrayList<Uri> imageUris1 = new ArrayList<>();
        for (int i = 0; i < imageFiles.size(); i++) {
            Uri parse = null;
            try {
                Uri contentProviderUrl = Uri.parse(
                        MediaStore.Images.Media.insertImage(
                                context.getContentResolver(), imageFiles.get(i).getAbsolutePath(), imageFiles.get(i).getName(), null
                        )
                );
                parse = contentProviderUrl;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            imageUris1.add(parse);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris1);

        shareIntent.setType("image/*");
        // Explicit component: only that activity of the named package can receive the intent.
        shareIntent.setComponent(new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity"));
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));

    }

    private void sendToWeibo(Context context, ArrayList<Uri> imageUris) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ArrayList<Uri> imageUris1 = new ArrayList<>();
        for (int i = 0; i < imageFiles.size(); i++) {
            Uri parse = null;
            try {
                Uri contentProviderUrl = Uri.parse(
                        MediaStore.Images.Media.insertImage(
                                context.getContentResolver(), imageFiles.get(i).getAbsolutePath(), imageFiles.get(i).getName(), null
                        )
                );
                parse = contentProviderUrl;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            imageUris1.add(parse);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris1);

        shareIntent.setType("image/*");
        // setPackage limits resolution to this package but lets it pick the receiving activity,
        // unlike the explicit components used by the other send methods.
        shareIntent.setPackage("com.sina.weibo");
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));

    }

    private void sendToWeChatChat(Context context, ArrayList<Uri> imageUris) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ArrayList<Uri> imageUris1 = new ArrayList<>();
        // Runs exactly once on index 0, so this share carries only the first watermarked image,
        // however many inputs were given.
        for (int i = 0; i < 1; i++) {
            Uri parse = null;
            try {
                Uri contentProviderUrl = Uri.parse(
                        MediaStore.Images.Media.insertImage(
                                context.getContentResolver(), imageFiles.get(0).getAbsolutePath(), imageFiles.get(0).getName(), null
                        )
                );
                parse = contentProviderUrl;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            imageUris1.add(parse);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris1);

        shareIntent.setType("image/*");
        shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }

    private void sendToWeChatTimeline(final Context context, final ArrayList<Uri> t) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArrayList<Uri> imageUris = new ArrayList<>();

        // t is the list built in shareImages, which holds one Uri, so this loop inserts only
        // imageFiles.get(0).
        for (int i = 0; i < t.size(); i++) {
            Uri parse = null;
            try {
                Uri contentProviderUrl = Uri.parse(
                        MediaStore.Images.Media.insertImage(
                                context.getContentResolver(), imageFiles.get(i).getAbsolutePath(), imageFiles.get(i).getName(), null
                        )
                );
                parse = contentProviderUrl;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            imageUris.add(parse);
        }
        // When the lookup fails, the result is 0, which is below the threshold, so the multi-image
        // branch is taken.
        int version = getVersionCode(context, WECHAT_PACKAGE);
        // 旧版微信支持多图，新版朋友圈只接收单张图片
        if (version < WECHAT_VERSION_THRESHOLD) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            // The single-image form puts one Uri in EXTRA_STREAM rather than a list.
            intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
        }

        intent.setType("image/*");
        intent.setComponent(new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        context.startActivity(Intent.createChooser(intent, "分享图片"));
    }

    /**
     * Type codes map to send methods: 0 sendToWeChatChat, 1 sendToWeChatTimeline, 2 sendToQZone, 3
     * sendToQq, and any other value sendToWeibo. Downloading, decoding and saving run on a new
     * thread, so this returns at once.
     */
    public void shareImages(final String[] urls, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < urls.length; i++) {
                    final File file1;
                    if (urls[0].contains("http")) {
                        file1 = addWatermark(ShareUtils.downloadFile(context, urls[i]));
                    } else {
                        file1 = addWatermark(new File(urls[i]));
                    }
                    // An image that could not be had or saved is left out of the share.
                    if (file1 != null) {
                        imageFiles.add(file1);
                    }
                }
                // If every input failed, nothing is launched and the user sees no message.
                if (imageFiles.isEmpty()) {
                    return;
                }

                final ArrayList<Uri> imageUris = new ArrayList<>();
                // Only the first file's Uri is passed on; the send methods read imageFiles
                // themselves.
                imageUris.add(Uri.fromFile(imageFiles.get(0)));
                if (type == 0)
                    sendToWeChatChat(context, imageUris);
                else if (type == 1)
                    sendToWeChatTimeline(context, imageUris);
                else if (type == 2)
                    sendToQZone(context, imageUris);
                else if (type == 3)
                    sendToQq(context, imageUris);
                else
                    sendToWeibo(context, imageUris);
            }
        }).start();
    }

    /**
     * Must run before any share method. It returns the static instance, so calls chain as
     * getInstance().setContext(ctx).shareToQq(uris).
     */
    public ShareImageHelper setContext(Context context) {
        this.context = context;
        imageFiles.clear();
        return instance;
    }

    public void shareToWeChatTimeline(String[] uris) {
        // The install check and the toast run on the caller's thread before any background work
        // starts; a missing app ends the call with no share.
        if (!ShareUtils.isAppInstalled(context, "com.tencent.mm")) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        shareImages(uris, 1);
    }

    public void shareToQq(String[] uris) {
        if (!ShareUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
            Toast.makeText(context, "您还没有安装QQ", Toast.LENGTH_SHORT).show();
            return;
        }
        shareImages(uris, 3);
    }

    public void shareToQZone(String[] uris) {
        if (!ShareUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
            Toast.makeText(context, "您还没有安装QQ", Toast.LENGTH_SHORT).show();
            return;
        }
        // Type 2 selects sendToQZone in shareImages.
        shareImages(uris, 2);
    }

    public void shareToWeibo(final String[] urls) {
        if (!ShareUtils.isAppInstalled(context, "com.sina.weibo")) {
            Toast.makeText(context, "您还没有安装微博", Toast.LENGTH_SHORT).show();
            return;
        }
        shareImages(urls, 4);
    }

    public void shareToWeChat(final String[] urls) {
        if (!ShareUtils.isAppInstalled(context, "com.tencent.mm")) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // Type 0 selects sendToWeChatChat, which sends only the first image.
        shareImages(urls, 0);
        System.out.println("zhixing");
    }
}
