/*
 * Shows the entries of a FileSelection as list rows and loads their icons on one background
 * thread. getView binds the name, size and date text. For an item with no thumbnail yet, getView
 * adds it to pendingItems and releases one permit on imageSemaphore. ThumbnailLoader takes queued
 * items, or after getLoadLimit loads (five here) also scans the list for unloaded ones, builds
 * each icon with loadIcon and posts message 0 with the position to the handler, which sets the
 * image only if the row still shows that item. The loader starts only when notifyDataSetChanged is
 * first called; each call also clears the queue and pending updates and asks the handler to drop
 * the kept bitmaps. The FileManager and the type icons are static, so all instances share them.
 */
package com.lorrabex;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.fileops.PathUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

/**
 * Adapter for filling a file list view.
 * Use setData(FileSelection) to change the directory which is displayed.
 */
public class FileListAdapter3 extends BaseAdapter implements IntProvider {

    private static final int DEFAULT_STYLE = 0x00;
    private static final int ALT_STYLE = DEFAULT_STYLE + 1;

    static String TAG = "FileDialog";

    /**
     * Type codes 1 through 9 in order. getTypeIcon maps each code to its icon, and FileInfo stores
     * the code chosen by FileManager.fileTypeOf.
     */
    public static final int TYPE_FOLDER = 0x000000001, TYPE_TEXT = TYPE_FOLDER + 1, TYPE_DOCUMENT = TYPE_TEXT + 1, TYPE_AUDIO = TYPE_DOCUMENT + 1, TYPE_VIDEO = TYPE_AUDIO + 1, TYPE_IMAGE = TYPE_VIDEO + 1, TYPE_APK = TYPE_IMAGE + 1, TYPE_ARCHIVE = TYPE_APK + 1, TYPE_UNKNOWN = 0x000000009;

    /**
     * Shared by every adapter and filled once by loadIcons; they stay null until an adapter has
     * been built with resources.
     */
    public static Drawable folderIcon, textIcon, documentIcon, audioIcon, videoIcon, imageIcon, apkIcon, archiveIcon, unknownIcon;

    protected static final float ICON_SIZE_DP = 32;

    protected static final int ITEM_HEIGHT_DP = 45;

    protected static final int COLOR_TEXT_NORMAL = Color.BLACK;
    protected static final int COLOR_TEXT_SELECTED = 0xff009500;

    /**
     * Static, so all instances read the FileManager of the most recently constructed adapter in
     * getView, bindView and getApkIcon.
     */
    protected static FileManager context;

    public static final int SELECT_SINGLE = 1, SELECT_MULTIPLE = 2;

    protected PackageInfo packageInfo;

    protected FileSelection data;

    protected AbsListView listView = null;

    protected Resources resources;

    protected PackageManager packageManager;

    /**
     * Display density scale; iconSize and thumbSize are derived from it once, in the constructor.
     */
    public final float density;

    protected final int iconSize;

    /**
     * Edge in pixels used to choose the image subsample. Density is rounded to a whole number
     * first and then multiplied by 45, so density 1.5 gives 2 × 45 = 90 and density 2.75 gives 3 ×
     * 45 = 135.
     */
    final int thumbSize;

    protected LayoutInflater inflater;

    protected int style;

    /**
     * Interface definition for a callback to be invoked when a thumbnail of
     * specified adapter item position is loaded.
     */
    public interface OnThumbnailLoadedListener {

        /**
         * Called when the thumbnail of the item with passed position has been loaded.
         *
         * @param position Position of item with thumbnail just loaded
         */
        public void onThumbnailLoaded(int position);
    }

    /**
     * One list entry: name, path, type code, size and date texts filled on demand, the selection
     * flag, the row view it was last bound to, and its icon once loaded.
     */
    public static class FileInfo implements Comparable<FileInfo> {
        String name = null;

        String sizeText = null;

        String path = null;

        String dateText = null;

        int type;

        boolean directory = false;

        private View boundView;

        boolean selected = false;

        Drawable thumbnail = null;

        public FileInfo(String name, String path, int type, String fileSize, boolean directory) {
            this.name = name;
            this.sizeText = fileSize;
            this.type = type;
            this.path = path;
            this.directory = directory;
        }

        /**
         * Puts directories before files and otherwise orders by String.compareTo on names, which
         * is case-sensitive. So folder "b" comes before file "a.txt", and "B.txt" comes before
         * "a.txt".
         */
        @Override
        public int compareTo(FileInfo another) {
            if (another.directory) {
                if (!directory)
                    return 1;
                return this.name.compareTo(another.name);
            }

            if (directory)
                return -1;

            return this.name.compareTo(another.name);
        }

        /**
         * The first call reads the file once and fills both texts: sizeText becomes the byte count
         * with thousands separators and dateText the platform's locale form of the modification
         * time. Later calls return the stored text.
         */
        public final String getDateText() {
            if (dateText == null) {
                File file = new File(path);

                sizeText = PathUtils.addThousandsSeparators(String.valueOf(file.length()));
                dateText = new java.sql.Date(file.lastModified()).toLocaleString();
            }

            return dateText;
        }

        public final boolean isDirectory() {
            return directory;
        }

        /**
         * Synchronized with setThumbnail because the loader thread writes the icon while the UI
         * thread reads it.
         */
        public final synchronized Drawable getThumbnail() {
            return thumbnail;
        }

        public final View getBoundView() {
            return boundView;
        }

        public final void toggleSelected() {
            selected = !selected;
        }

        public final boolean isApk() {
            return type == TYPE_APK;
        }

        public final boolean isImage() {
            return type == TYPE_IMAGE;
        }

        public final String getName() {
            return name;
        }

        public final String getPath() {
            return path;
        }

        public final boolean isSelected() {
            return selected;
        }

        public final synchronized void setThumbnail(Drawable thumbnail) {
            this.thumbnail = thumbnail;
        }

        public final void setSelected(boolean selected) {
            this.selected = selected;
        }

        public final void setBoundView(View view) {
            boundView = view;
        }

        /**
         * Reads the file only when no size text exists yet, filling both texts as getDateText
         * does; the path constructor already sets one.
         */
        public final String getSizeText() {
            if (sizeText == null) {
                File file = new File(path);

                sizeText = PathUtils.addThousandsSeparators(String.valueOf(file.length()));
                dateText = new java.sql.Date(file.lastModified()).toLocaleString();
            }

            return sizeText;
        }

        public final int getType() {
            return type;
        }

        /**
         * Builds the entry from disk. The extension after the last dot is lower-cased ("Photo.JPG"
         * gives "jpg", and a name with no dot gives null), then passed with the File to
         * FileManager.fileTypeOf to get the type code.
         */
        public FileInfo(String filePath) {
            File file = new File(filePath);

            name = file.getName();
            sizeText = PathUtils.formatSize(file.length());

            String extension = null;
            int extIndex = name.lastIndexOf('.');

            if (extIndex != -1) {
                extension = name.substring(extIndex + 1).toLowerCase();
            }

            type = FileManager.fileTypeOf(extension, file);
            path = filePath;
            directory = file.isDirectory();
        }

    }

    /**
     * TYPE_UNKNOWN and any code outside 1 to 9 both give unknownIcon. Every result is null until
     * loadIcons has run.
     */
    public static final Drawable getTypeIcon(int type) {
        switch (type) {
            case TYPE_APK:
                return apkIcon;

            case TYPE_AUDIO:
                return audioIcon;

            case TYPE_FOLDER:
                return folderIcon;

            case TYPE_IMAGE:
                return imageIcon;

            case TYPE_ARCHIVE:
                return archiveIcon;

            case TYPE_DOCUMENT:
                return documentIcon;

            case TYPE_TEXT:
                return textIcon;

            case TYPE_VIDEO:
                return videoIcon;

            case TYPE_UNKNOWN:
                return unknownIcon;

            default:
                return unknownIcon;

        }
    }

    /**
     * Row state stored as the row view's tag, so that getView for a recycled row and the handler
     * can find it again; child views are looked up on first use and cached.
     */
    protected class ViewHolder {
        private ImageView icon = null;

        private TextView nameView = null;

        private TextView sizeView = null;

        private TextView dateView = null;

        /**
         * Whether the name is currently drawn in the selected color; getView uses it to reset only
         * rows it colored itself.
         */
        boolean selected;

        /** The item the row shows now, set by getView. */
        FileInfo info;

        private View itemView;

        ViewHolder(View view) {
            itemView = view;
            view.setTag(this);
        }

        public final void select() {
            selected = true;
        }

        public final void deselect() {
            selected = false;
        }

        public final TextView getDateView() {
            if (dateView == null) {
                dateView = (TextView) itemView.findViewById(ResIds.ViewIds.file_date);
            }

            return dateView;
        }

        /**
         * The first call caches the view found for iconId, and later calls return that view
         * whatever iconId they pass.
         */
        public final ImageView getIcon(int iconId) {
            if (icon == null) {
                icon = (ImageView) itemView.findViewById(iconId);
            }

            return icon;
        }

        public final TextView getNameView() {
            if (nameView == null) {
                // getMinValue is the id of the name view.
                nameView = (TextView) itemView.findViewById(getMinValue());
            }

            return nameView;
        }

        public final TextView getSizeView() {
            if (sizeView == null) {
                sizeView = (TextView) itemView.findViewById(ResIds.ViewIds.file_size);
            }

            return sizeView;
        }

        public final boolean isSelected() {
            return selected;
        }
    }

    /**
     * Loads the nine type icons only while folderIcon is still null, so all adapters share one set
     * per process.
     */
    private void loadIcons() {
        Resources resources = this.resources;

        if (resources != null && FileListAdapter3.folderIcon == null) {
            folderIcon = resources.getDrawable(ResIds.DrawableIds.ic_folder);
            textIcon = this.resources.getDrawable(ResIds.DrawableIds.ic_text);
            documentIcon = this.resources.getDrawable(ResIds.DrawableIds.ic_document);
            audioIcon = this.resources.getDrawable(ResIds.DrawableIds.ic_audio);
            videoIcon = this.resources.getDrawable(ResIds.DrawableIds.ic_video);
            imageIcon = this.resources.getDrawable(ResIds.DrawableIds.ic_image);
            apkIcon = this.resources.getDrawable(ResIds.DrawableIds.ic_apk);
            archiveIcon = this.resources.getDrawable(ResIds.DrawableIds.ic_archive);
            unknownIcon = this.resources.getDrawable(ResIds.DrawableIds.ic_other);
        }
    }

    /**
     * Body of loaderThread; it loops until interrupted while waiting for a permit.
     */
    class ThumbnailLoader implements Runnable {

        /**
         * Counts the load and makes sure the item has a bound view, inflating a detached row when
         * it has none. It then builds the icon, posts message 0 with pos as arg1, and calls the
         * listener on this loader thread.
         */
        private void loadThumbnail(FileInfo info, int pos) {
            loadingCount++;

            View view = info.getBoundView();

            if (view == null) {
                // A row inflated here gets a holder whose info stays null, so the handler's item
                // check drops the update until getView binds the item to a real row.
                view = inflater.inflate(getMaxValue(), null, false);
                ViewHolder viewHolder = new ViewHolder(view);
                info.setBoundView(view);
            } else {
                info.setBoundView(view);
            }

            loadIcon(info);
            Message message = handler.obtainMessage(0, pos, 0);
            handler.sendMessage(message);

            OnThumbnailLoadedListener currentListener = listener;

            if (currentListener != null) {
                currentListener.onThumbnailLoaded(pos);
            }
        }

        @Override
        public void run() {
            FileInfo nextItem = null;
            int pos = 0;

            try {
                while (true) {
                    // true when the item comes from the pending queue and must be removed from it
                    boolean unload = true;
                    // Set on each pass and not cleared anywhere in this class; isRunning reads it.
                    running = true;

                    // Each permit is released by getView together with one added pending item, so
                    // a successful tryAcquire means the queue has a head to take, unless a refresh
                    // emptied the queue in between.
                    if (imageSemaphore.tryAcquire()) {
                        try {
                            nextItem = pendingItems.get(0);
                        } catch (IndexOutOfBoundsException e) {
                            // a refresh emptied the queue after this permit was taken
                            continue;
                        }
                        pos = data.fileInfos.indexOf(nextItem);
                    } else {
                        // No queued item is waiting. After a reset loadingCount is 0, so the first
                        // five loads come only from getView's queue; from the sixth load on, the
                        // worker fills idle time by scanning from nextLoadIndex for an item with
                        // no row or no icon.
                        unload = true;
                        int count = getCount();

                        // scan for items still to load only once the load limit is reached
                        if (loadingCount < getLoadLimit()) {
                            unload = true;
                        } else {
                            for (int i = nextLoadIndex; i < count; i++) {
                                nextItem = data.fileInfos.get(i);
                                View boundView = nextItem.getBoundView();

                                // if NextItem already has a View associated
                                // and thumbnail is already loaded do nothing
                                if (boundView == null || nextItem.getThumbnail() == null) {
                                    // A hit is loaded without touching pendingItems, and the next
                                    // scan resumes just after it.
                                    unload = false;
                                    pos = i;
                                    nextLoadIndex = i + 1;
                                    break;
                                }
                            }
                        }

                        if (unload) {

                            // When the scan has passed the end, it restarts from the top instead
                            // of blocking, and loopCount counts these wraps. Otherwise the worker
                            // blocks on acquire below until getView queues an item.
                            if (count > 0 && nextLoadIndex >= count) {
                                nextLoadIndex = 0;
                                loopCount++;

                                continue;
                            }

                            imageSemaphore.acquire();
                            try {
                                nextItem = pendingItems.get(0);
                            } catch (IndexOutOfBoundsException e) {
                                continue;
                            }
                            pos = data.fileInfos.indexOf(nextItem);
                        }
                    }

                    if (unload) {
                        // remove(Object) deletes only the first matching entry. An item that
                        // repeated getView calls queued twice stays in the queue with its second
                        // permit, and its second load returns the stored icon.
                        pendingItems.remove(nextItem);
                    }

                    loadThumbnail(nextItem, pos);
                }
            } catch (InterruptedException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Class constructor
     *
     * @param context       File manager activity for access to resources
     * @param fileSelection Initial file selection
     * @param selectMode    Style value kept by the adapter
     */
    public FileListAdapter3(FileManager context, FileSelection fileSelection, int selectMode) {
        // Assigned before the null check because the fallback selection reads rootDir through this
        // static field.
        FileListAdapter3.context = context;

        data = fileSelection;

        if (data == null) {
            data = new FileSelection(new ArrayList<FileInfo>(), null, FileListAdapter3.context.rootDir);
        }

        resources = context.getResources();
        packageManager = context.getPackageManager();
        density = resources.getDisplayMetrics().density;
        // 32 dp rounded to pixels; density 1.5 gives 48.
        iconSize = (int) (ICON_SIZE_DP * density + 0.5f);
        thumbSize = (int) (density + 0.5f) * ITEM_HEIGHT_DP;

        inflater = LayoutInflater.from(context);

        style = selectMode;
        // Needs resources, which is set above.
        loadIcons();
    }

    /**
     * Reads an APK's own icon through framework classes reached by reflection. PackageParser
     * parses the file to get its ApplicationInfo. An AssetManager pointed at the APK then backs a
     * new Resources with the current metrics and configuration, so info.icon resolves inside that
     * APK. Returns null if the package declares no icon, or if any of these classes, constructors,
     * methods or fields is absent in this form on the running system, in which case the exception
     * is printed.
     */
    public Drawable getApkIcon(String apkPath) {
        Drawable icon = null;

        try {
            if (apkPath == null) {
                return null;
            }

            String PATH_PackageParser = "android.content.pm.PackageParser";
            String PATH_AssetManager = "android.content.res.AssetManager";

            Class<?> pkgParserCls = Class.forName(PATH_PackageParser);
            Class<?>[] typeArgs = new Class[1];
            typeArgs[0] = String.class;

            Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);
            Object pkgParser = pkgParserCt.newInstance(apkPath);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();

            typeArgs = new Class[4];
            typeArgs[0] = File.class;
            typeArgs[1] = String.class;
            typeArgs[2] = DisplayMetrics.class;
            typeArgs[3] = Integer.TYPE;

            Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs);

            Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, new File(apkPath), apkPath, displayMetrics,
                    0);

            Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
            ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);

            Class<?> assetMagCls = Class.forName(PATH_AssetManager);
            Constructor<?> assetMagCt = assetMagCls.getConstructor((Class[]) null);
            Object assetMag = assetMagCt.newInstance((Object[]) null);
            typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", typeArgs);
            Object[] valueArgs = new Object[1];
            valueArgs[0] = apkPath;
            assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);
            Resources res = context.getResources();
            typeArgs = new Class[3];
            typeArgs[0] = assetMag.getClass();
            typeArgs[1] = res.getDisplayMetrics().getClass();

            typeArgs[2] = res.getConfiguration().getClass();

            Constructor<Resources> resCt = Resources.class.getConstructor(typeArgs);
            valueArgs = new Object[3];
            valueArgs[0] = assetMag;
            valueArgs[1] = res.getDisplayMetrics();
            valueArgs[2] = res.getConfiguration();
            res = (Resources) resCt.newInstance(valueArgs);
            CharSequence label = null;

            if (info.labelRes != 0) {
                label = res.getText(info.labelRes);
            }

            if (info.icon != 0) {
                icon = res.getDrawable(info.icon);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return icon;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount() {
        return data.fileInfos.size();
    }

    public FileSelection getData() {
        return data;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the adapter.
     * Message 0 carries a position in arg1 and applies a loaded icon; message 1 empties bitmaps.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // Drops updates whose position is past the end of the current list, for
                    // example after the list shrank, or whose item is no longer in it (-1).
                    if (msg.arg1 < 0 || msg.arg1 >= getCount()) {
                        return;
                    }

                    FileInfo fileInfo = data.fileInfos.get(msg.arg1);
                    View view = fileInfo.getBoundView();
                    ViewHolder holder;

                    if (view == null) {
                        // An item without a row gets a detached one here, whose holder has no
                        // info, so the check below returns for it.
                        view = inflater.inflate(getMaxValue(), null, false);
                        holder = new ViewHolder(view);
                        fileInfo.setBoundView(view);
                    } else {
                        fileInfo.setBoundView(view);
                        holder = (ViewHolder) view.getTag();
                    }

                    // The row may have been reused for another item since this load was queued.
                    if (holder.info != fileInfo) {
                        return;
                    }

                    Drawable thumb = fileInfo.getThumbnail();

                    // getDefaultValue is the id of the icon view.
                    ImageView imageView = holder.getIcon(getDefaultValue());

                    if (imageView == null) {
                        return;
                    }

                    imageView.setImageDrawable(thumb);

                    break;

                case 1:
                    // Removes only the list's references to the decoded bitmaps; thumbnails that
                    // draw them still hold them.
                    int count = bitmaps.size();

                    for (int i = count; i > 0; i--) {
                        bitmaps.remove(0);
                    }

                    break;

                default:
                    break;
            }

        }
    };

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ListAdapter#getItem(int)
     */
    @Override
    public Object getItem(int index) {
        // Returns the position itself, boxed, not the FileInfo; callers look items up in
        // getData().fileInfos.
        return index;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ListAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The three IntProvider values are the name view id, the row layout id and the icon view id,
     * and every lookup and inflation in this adapter uses them.
     */
    @Override
    public int getMinValue() {
        return ResIds.ViewIds.file_name;
    }

    @Override
    public int getMaxValue() {
        return ResIds.LayoutIds.file_item;
    }

    @Override
    public int getDefaultValue() {
        return ResIds.ViewIds.file_icon;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An empty selection yields no view.
        if (data.fileInfos.size() == 0) {
            return null;
        }

        FileInfo info = (FileInfo) data.fileInfos.get(position);

        ViewHolder holder;
        View view;

        if (convertView == null) {
            view = inflater.inflate(getMaxValue(), null, false);
            holder = new ViewHolder(view);
            info.setBoundView(view);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
            info.setBoundView(view);
        }

        // Records which item the row now shows, so the handler can drop icons loaded for the row's
        // previous item.
        holder.info = info;
        bindView(holder, info);

        Drawable thumb = info.getThumbnail();
        ImageView imageView = holder.getIcon(getDefaultValue());

        if (thumb == null) {
            // Each queued item is paired with exactly one permit, as ThumbnailLoader expects; an
            // item shown again before its icon loads is queued again.
            pendingItems.add(info);
            imageSemaphore.release();
        } else {
            imageView.setImageDrawable(thumb);
        }

        // In multi-select mode, selection is by position in selectedIds. Rows are set back to the
        // normal color only if the holder was marked selected, so a new row keeps its layout's
        // text color.
        if (context.multiSelect) {
            TextView nameView = holder.getNameView();

            if (data.selectedIds.contains(position)) {
                nameView.setTextColor(COLOR_TEXT_SELECTED);

                holder.select();
            } else if (holder.selected) {
                holder.deselect();
                nameView.setTextColor(COLOR_TEXT_NORMAL);
            }
        } else {
            TextView nameView = holder.getNameView();

            if (holder.selected) {
                holder.deselect();

                nameView.setTextColor(COLOR_TEXT_NORMAL);
            }
        }

        return view;
    }

    /**
     * Load icon for passed FileInfo
     *
     * @param fileInfo FileInfo object, which icon will be loaded
     * @return Drawable icon
     */
    public Drawable loadIcon(FileInfo fileInfo) {
        // A stored icon is returned at once, so repeated loads of one item are cheap.
        Drawable drawable = fileInfo.getThumbnail();

        if (drawable != null) {
            return drawable;
        }

        switch (fileInfo.type) {
            case TYPE_APK:
                drawable = getApkIcon(fileInfo.path);

                if (drawable == null) {
                    drawable = getTypeIcon(fileInfo.type);
                }

                break;

            case TYPE_IMAGE:
                String filePath = fileInfo.getPath();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel and has no alpha.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // The first pass decodes only the image bounds into outWidth and outHeight,
                // without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);

                options.inJustDecodeBounds = false;

                int w = options.outWidth;
                int h = options.outHeight;

                // The sample size is the longer side divided by thumbSize. A 4000 × 3000 photo
                // with thumbSize 90 gives 44, which the decoder lowers to the power of two 32,
                // giving about 125 × 94 pixels. An image smaller than thumbSize gives 0 and is
                // decoded at full size.
                if (w > h) {
                    options.inSampleSize = w / thumbSize;
                } else {
                    options.inSampleSize = h / thumbSize;
                }

                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                drawable = new BitmapDrawable(resources, bitmap);

                // Kept here until message 1 from notifyDataSetChanged empties the list.
                bitmaps.add(bitmap);

                break;

            case TYPE_FOLDER:
                drawable = folderIcon;
                break;

            default:
                drawable = getTypeIcon(fileInfo.type);
                break;
        }

        fileInfo.setThumbnail(drawable);

        return drawable;
    }

    /**
     * Number of loads after a reset before the loader also starts scanning the list on its own.
     */
    protected int getLoadLimit() {
        return 5;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * Set list view
     *
     * @param listView The absolute list view which will use this adapter
     */
    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    /**
     * Where the loader's next scan starts; it moves past each scanned hit and goes back to 0 on a
     * wrap or a reset.
     */
    protected int nextLoadIndex = 0;

    protected boolean paused = false;

    protected boolean running = false;

    OnThumbnailLoadedListener listener = null;

    /**
     * Resetting first means later getView calls queue into a fresh queue rather than one about to
     * be cleared. The loader thread is started on the first call only. Message 1 is posted last,
     * behind any update already queued.
     */
    @Override
    public void notifyDataSetChanged() {
        resetLoading();

        if (!loaderThread.isAlive()) {
            loaderThread.start();
        }

        super.notifyDataSetChanged();

        handler.sendEmptyMessage(1);
    }

    private void resetLoading() {
        loopCount = 0;
        loadingCount = 0;
        nextLoadIndex = 0;

        // Drops icon updates that are still waiting with positions from the old list.
        handler.removeMessages(0);

        while (imageSemaphore.tryAcquire()) ;

        // Permits are drained before the queue is cleared; a permit the worker took just before
        // meets an empty queue, which it skips.
        pendingItems.clear();
    }

    /**
     * Fair and starts with no permits; the number of permits tracks the queued items, and the
     * loader blocks on it when idle.
     */
    protected Semaphore imageSemaphore = new Semaphore(0, true);

    /**
     * Copy-on-write, so the UI thread can add and clear while the loader thread reads, without
     * locks; it may hold one item several times.
     */
    protected CopyOnWriteArrayList<FileInfo> pendingItems = new CopyOnWriteArrayList<FileInfo>();

    /**
     * One loader per adapter, created with the adapter and started by the first
     * notifyDataSetChanged.
     */
    protected Thread loaderThread = new Thread(new ThumbnailLoader());

    private int loopCount = 0;

    /**
     * Loads since the last reset, compared with getLoadLimit.
     */
    private int loadingCount = 0;

    /**
     * Clear the queue of thumbnails which loading pending
     */
    public final void clearLoadQueue() {
        // Unlike resetLoading, this leaves nextLoadIndex, loopCount and waiting handler messages
        // as they are; it likewise drains the permits before clearing the queue.
        loadingCount = 0;

        while (imageSemaphore.tryAcquire()) ;

        pendingItems.clear();
    }

    /**
     * Decoded thumbnails from loadIcon, held until the handler handles message 1.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public void setPath(String path) {

        // Changes only the path of the current selection; the items shown stay the same.
        data.path = path;

    }

    /**
     * Swaps the selection without resetting the load queue or refreshing the list;
     * notifyDataSetChanged has to follow so that queued items and positions match the new data.
     */
    public void setData(FileSelection fileSelection) {
        data = fileSelection;
    }

    protected void bindView(final ViewHolder holder, final FileInfo info) {
        TextView sizeView = holder.getSizeView();

        // A Typeface is created from the "ziti.ttf" asset on every bind.
        sizeView.setTypeface(Typeface.createFromAsset(context.getAssets(), "ziti.ttf"));

        // The size shows only for files, and only when the FileManager's size setting is on; the
        // date shows for folders too when its setting is on.
        if (context.isShowSize()) {
            if (!info.directory) {
                sizeView.setText(info.getSizeText());
            } else {
                sizeView.setText("");
            }
        } else {
            sizeView.setText("");
        }

        TextView dateView = holder.getDateView();

        if (context.isShowDate()) {
            dateView.setText(info.getDateText());
        } else {
            dateView.setText("");
        }

        TextView nameView = holder.getNameView();

        nameView.setText(info.name);
    }
}
