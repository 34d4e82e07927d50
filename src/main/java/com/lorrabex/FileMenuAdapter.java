/*
 * Backs the popup file menu's ListView, showing each FileMenuItem as an icon and a label and
 * turning a tap into an action. A tap reads the row's position from the view tag. Depending on
 * menuMode, it either maps that position to a numeric action code sent to the
 * FileOperationListener's onItemAction, or, for the first rights item, opens a dialog that edits a
 * summary kept in a database file under external storage. The owning popup swaps the item list
 * with setItems and sets menuMode, so list and mode must change together for positions to reach
 * the right actions. The summary and fileId fields carry state from the click into the dialog's
 * upload handler.
 */
package com.lorrabex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class FileMenuAdapter extends BaseAdapter {
    private Context context;
    private List<FileMenuItem> items;
    /**
     * Public so the popup can reassign it before each show; taps in both modes go through it, and
     * the summary dialog also reads its currentPath.
     */
    public FileOperationListener listener;
    FileManager fileManager;

    /**
     * Chooses how a tapped position is read: 1 for the six file operations, 2 for the three rights
     * items; any other value makes taps do nothing.
     */
    public int menuMode;

    /**
     * Holds the last text submitted in the summary dialog; only the upload button writes it.
     */
    String summary="";
    /**
     * Id of the file whose summary the open dialog edits; set when the dialog opens and read again
     * by its upload button.
     */
    int fileId = 0;
    /**
     * Location of the summary database, built once per adapter from the external storage root.
     */
    final String dbPath = Environment.getExternalStorageDirectory() + "/00MetaDataWallet/文档数权/文档数据库/summary.db";
    /**
     * FileMenuPopup.showAtAnchor assigns the listener again on every show.
     */
    public FileMenuAdapter(Context context, List<FileMenuItem> items, FileOperationListener fileItemClickListener, FileManager fileManager) {
        this.context = context;
        this.items = items;
        this.listener = fileItemClickListener;
        this.fileManager = fileManager;
    }

    /**
     * Pass-through that hands the tapped view, the action code and this adapter's context to the
     * listener; the checked exception propagates so each caller decides how to handle it.
     */
    public void notifyItemAction(FileOperationListener item,View view ,int actionType) throws NoSuchAlgorithmException{
        item.onItemAction(view,actionType,context);
    }

    /**
     * Replaces the backing list without refreshing; callers follow with notifyDataSetChanged so
     * the ListView re-reads getCount and getView.
     */
    public void setItems(List<FileMenuItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items carry no identity of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when the ListView supplies one, otherwise a new one is
        // inflated; either way the icon, text, click listener and tag are all reset below, because
        // a recycled row still holds another position's values.
        if (convertView == null) {
            // 使用布局文件来创建视图
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.file_menu_item, parent, false);
        }

        // 获取子视图
        ImageView icon = (ImageView) convertView.findViewById(R.id.menu_item_icon);
        TextView textView = (TextView) convertView.findViewById(R.id.menu_item_text);
        // 获取当前项
        FileMenuItem item = items.get(position);

        // 设置子视图
        icon.setImageResource(item.getIconResId());
        textView.setText(item.getText());

        // 处理Item的点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the tag rather than the getView parameter, so the position is whichever
                // row this view was last bound to; the tag is set at the end of getView.
                int position = (int) view.getTag();
                System.out.println(position);
                // 根据模式和点击位置执行对应的操作
                if (menuMode == 1) {// 第1个面板,文件相关菜单
                    // Position-to-code table for file operations: 0→1, 1→2, 2→3, 3→4, 4→15, 5→5,
                    // so tapping the fifth item sends 15, not 5.
                    if (position == 0) { //复制
                        try {
                            notifyItemAction(listener,view,1);
                        }catch (NoSuchAlgorithmException e){
                            // onClick cannot declare checked exceptions, so
                            // NoSuchAlgorithmException is rethrown unchecked.
                            throw new RuntimeException(e);
                        }
                    } 
                    else if (position == 1) { // 剪切操作
                        try {
                            notifyItemAction(listener,view,2);
                        }catch (NoSuchAlgorithmException e){
                            throw new RuntimeException(e);
                        }
                    } else if (position == 2) { // 粘贴操作
                        try {
                            notifyItemAction(listener,view,3);
                        }catch (NoSuchAlgorithmException e){
                            throw new RuntimeException(e);
                        }
                    } else if (position == 3) { // 删除操作
                        try {
                            notifyItemAction(listener,view,4);
                        }catch (NoSuchAlgorithmException e){
                            throw new RuntimeException(e);
                        }
                    } else if (position == 4) { // newFolder操作
                        try {
                            notifyItemAction(listener,view,15);
                        }catch (NoSuchAlgorithmException e){
                            throw new RuntimeException(e);
                        }
                    } else if (position == 5) { // 重命名操作
                        try {
                            notifyItemAction(listener,view,5);
                        }catch (NoSuchAlgorithmException e){
                            throw new RuntimeException(e);
                        }
                    }
                }
                // 第2个面板,数权菜单
                if (menuMode == 2) {
                    // Handled here instead of through the listener: opens a dialog prefilled with
                    // the stored summary for the current file.
                    if (position == 0) { // 设置摘要
                        SummaryDatabase summaryDatabase = new SummaryDatabase(context,dbPath);
                        File currentFile = new File(listener.currentPath);
                        try{
                        // The file id comes from checkOwnership on the listener's current path;
                        // this value keys the lookup now and the insert or update later.
                        fileId = FileOperationListener.checkOwnership(currentFile);}catch (NoSuchAlgorithmException e){
                            throw new RuntimeException(e);
                        }
                        // Passed to buildSummaryView as the field's initial text.
                        String exist_summary = summaryDatabase.getSummary(fileId);
                        // 创建一个 AlertDialog.Builder 对象
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        // 设置对话框标题和内容
                        AlertDialog dialog = builder
                            .setTitle("摘要设置")
                            .setIcon(R.drawable.ic_summary)
                            .setView(buildSummaryView(exist_summary,context))
                            .setPositiveButton("上传", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // 点击“上传”按钮后，根据 summary内容进行数据库操作
                                    EditText et = (EditText) ((AlertDialog) dialog).findViewById(R.id.summary_input);
                                    summary = et.getText().toString();
                                    // Queried again at upload time instead of reusing
                                    // exist_summary; a null result takes the insert path with the
                                    // type from getDefaultType, otherwise the existing row is
                                    // updated.
                                    if(summaryDatabase.getSummary(fileId)==null){
                                        long rowId = summaryDatabase.insertSummary(fileId,summary,summaryDatabase.getDefaultType(fileId));// 在弹框中输入的信息
                                        // A row id of -1 is logged as a failed insert; success is
                                        // only logged, not shown to the user, unlike the update
                                        // path's toast.
                                        if (rowId != -1) {
                                            Log.d("Database", "Inserted with row ID: " + rowId);
                                        } else {
                                            Log.e("Database", "Failed to insert row.");
                                        }
                                    }else{
                                        int count = summaryDatabase.updateSummary(fileId,summary);
                                        // Zero updated rows is reported to the user as a failure.
                                        if(count>0){
                                            Toast.makeText(context,"更新成功", Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(context,"更新失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // 点击“取消”按钮的操作
                                    dialog.dismiss(); // 关闭对话框
                                }
                            })
                            .create();

                        // 显示对话框
                        dialog.show();
                    } else if (position == 1) { // 价格设置
                        // Rights menu codes: position 1 sends 6 and position 2 sends 7.
                        try {
                            notifyItemAction(listener,view,6);
                        }catch (NoSuchAlgorithmException e){
                            throw new RuntimeException(e);
                        }
                    } else if (position == 2) { // 上传文档
                        try {
                            notifyItemAction(listener,view,7);
                        }catch (NoSuchAlgorithmException e){
                            throw new RuntimeException(e);
                        }
                    } 
                }
            }

        });

        // 设置每个Item的tag为当前位置
        convertView.setTag(position);

        return convertView;
    }

    /**
     * Builds the dialog body in code: a vertical container holding an EditText with
     * R.id.summary_input, which the upload handler needs to read the text back. Padding and height
     * are raw pixel values, so their on-screen size varies with screen density.
     */
    private View buildSummaryView(String summary, Context ctx) {
        LinearLayout parent = new LinearLayout(ctx);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setPadding(16, 46, 16, 16);
        
        EditText inputServer = new EditText(ctx);
        
        inputServer.setText(summary);
        inputServer.setGravity(Gravity.NO_GRAVITY);
        inputServer.setBackgroundResource(R.drawable.summary_input_bg);
        inputServer.setId(R.id.summary_input);
        inputServer.setPadding(10, 10, 10, 10);
        inputServer.setHeight(500);
        parent.addView(inputServer);
        return parent;
    }
}
