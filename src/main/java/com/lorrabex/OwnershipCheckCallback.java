/*
 * Handles the server's ownership-check reply for a named folder. For statuses 1 and 2 with
 * operateType 1, it writes a warrant JSON file into filePath, hashes it and uploads it, passing
 * the hash to UploadDbResultCallback, which then continues to AssetConfirmResultCallback. With
 * operateType 0, those statuses open the overwrite popup instead, and other cases post a
 * name-taken notice. The later callbacks reach listener, name, classStr and filePath through this
 * object.
 */
package com.lorrabex;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class OwnershipCheckCallback implements Callback {
 final FileOperationListener listener;
 /**
  * Chooses the branch for statuses 1 and 2: a value of 1 uploads a warrant file and 0 opens the
  * overwrite popup. Any other value falls through to the name-taken notice.
  */
 final int operateType;
 final String name;
 final String classStr;
 final String filePath;
 OwnershipCheckCallback(FileOperationListener listener, int operateType, String name, String classStr, String filePath) {
  this.listener = listener;
  this.operateType = operateType;
  this.name = name;
  this.classStr = classStr;
  this.filePath = filePath;
 }
 @Override
 public void onFailure(Call call, IOException e) {
  System.out.println("Fail");
  Message tMessage = listener.fileManager.messageHandler.obtainMessage();
  tMessage.what = 53;
  tMessage.obj = "网络请求失败，请稍后重试！";
  listener.fileManager.messageHandler.sendMessage(tMessage);
 }
 @Override
 public void onResponse(Call call, Response response) throws IOException {
  String str = response.body().string();
  Log.e("onResponse", str);
  Log.e("onResponse", "成功" + response);
  Object json = null;
  try {
   JSONTokener jsonParser = new JSONTokener(str);
   json = jsonParser.nextValue();
   if (json instanceof org.json.JSONObject) {
    Log.e("onResponse", "==我是JSONObject==");
    JSONObject jsonobject = (JSONObject) json;
    if (jsonobject.has("message")) {
     String re_message = jsonobject.getString("message");
     Log.e("onResponse", re_message);
     int status = Integer.parseInt(jsonobject.getString("status"));
     // Status 2 posts its notice and still goes on to the checks below, so with operateType 1 the
     // upload runs as well.
     if(status==2){
      Message tMessage = listener.fileManager.messageHandler.obtainMessage();
      tMessage.what = 53;
      tMessage.obj = "资产已经确权，重新更新了！";
      listener.fileManager.messageHandler.sendMessage(tMessage);
     }
     if ((status==1 || status==2) && operateType==1) {
      JSONObject json2 = new JSONObject();
      json2.put("userid", WalletInfo.getUserId(listener.fileManager));
      // 创建时间
      Date date = new Date();
      // The creation time is formatted with the device's default locale and time zone.
      json2.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
      json2.put("tname",name);
      json2.put("classstr",classStr);
      // 写入确权权证 json 文件
      File fpath = new File(filePath + "/" + name + "确权权证" + ".json");
      if (!fpath.exists()) {
       fpath.createNewFile();// 不存在则创建
      }
      // FileOutputStream truncates an existing file, so running this again replaces the previous
      // warrant.
      FileOutputStream outp = new FileOutputStream(fpath);
      outp.write(json2.toString().getBytes("UTF-8"));
      outp.flush();
      outp.close();

      // 计算权证文件的哈希值
      String file_Name = filePath + "/" + name + "确权权证" + ".json";
      byte[] digest = new byte[0];
      // If hashing fails, the empty string is passed on as the hash.
      String filedSha256 = "";
      try {
       digest = FileOperationListener.digestOf(file_Name);
       filedSha256 = FileOperationListener.toHex(digest);
       Log.e("onResponse", filedSha256);
      } catch (IOException | NoSuchAlgorithmException e) {
       e.printStackTrace();
      }

      Log.e("onResponse", file_Name);
      OkHttpClient client2 = new OkHttpClient();
      File file2 = new File(file_Name);
      MultipartBody body2 = new MultipartBody.Builder()
              .setType(MultipartBody.FORM)
              .addFormDataPart("uploaduserid", WalletInfo.getUserId(listener.fileManager))
              .addFormDataPart("file", file2.getName(),
                      RequestBody.create(MediaType.parse("application/json"), file2))
              .build();
      //构建请求
      Request request2 = new Request.Builder()
              .url("https://service.example/ApiWallet/newUploaddb")
              .post(body2)
              .build();
      Call call2 = client2.newCall(request2);
      call2.enqueue(new UploadDbResultCallback(this,filedSha256));
     } else if((status==1 || status==2) && operateType==0) {
      listener.showOverwritePopup(FileManager.activityInstance.getWindow().getDecorView(), listener.selectedItem, FileManager.activityInstance, filePath);
     } else {
      Message tMessage = listener.fileManager.messageHandler.obtainMessage();
      tMessage.what = 53;
      tMessage.obj = "数权IP名称已存在！请更名目录或删除同名数权IP后，再上传！";
      listener.fileManager.messageHandler.sendMessage(tMessage);
     }
    }
   } else if (json instanceof org.json.JSONArray) {
    Log.e("trewtrew", "==我是JSONArray==");
   }
  } catch (JSONException e) {
   e.printStackTrace();
   Message tMessage = listener.fileManager.messageHandler.obtainMessage();
   tMessage.what = 53;
   tMessage.obj = "服务器返回数据异常，请稍后重试！";
   listener.fileManager.messageHandler.sendMessage(tMessage);
  }
 }
}
