/*
 * Reads the server's reply about an asset's status. When the status is 2, it asks the server for
 * the upload target and the user data, and ServerIpCallback handles that reply. ServerIpCallback
 * keeps this object so it can reach the listener, the name and the path. Statuses 0 and 1 post a
 * notice as handler message 53, and a network failure posts a retry notice.
 */
package com.lorrabex;

import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class AssetStatusCallback implements Callback {
 final FileOperationListener listener;
 final String dirPath;
 final String name;

 AssetStatusCallback(FileOperationListener listener, String dirPath, String name) {
  this.listener = listener;
  this.dirPath = dirPath;
  this.name = name;
 }
 @Override
 public void onFailure(Call call, IOException e) {
  System.out.println("Fail");
  Message tMessage = listener.fileManager.messageHandler.obtainMessage();
  tMessage.what = 53;
  tMessage.obj = "网络连接失败，请稍后重试！";
  listener.fileManager.messageHandler.sendMessage(tMessage);
 }
 @Override
 public void onResponse(Call call, Response response) throws IOException {
  // A response body can be read only once, so its text is kept in str for parsing.
  String str = response.body().string();
  Log.e("onResponse", str);
  Log.e("onResponse", "成功" + response);
  Object json = null;
  try {
   JSONTokener jsonParser = new JSONTokener(str);
   json = jsonParser.nextValue();
   // Only a JSON object with a message key is acted on. An array, any other value or a reply
   // without message posts nothing to the UI.
   if (json instanceof org.json.JSONObject) {
    Log.e("onResponse", "==我是JSONObject==");
    JSONObject jsonobject = (JSONObject) json;
    if (jsonobject.has("message")) {
     String re_message = jsonobject.getString("message");
     Log.e("onResponse", re_message);
     // The status is read as a string and then parsed. A missing key throws JSONException, which
     // is only printed. A non-numeric value throws NumberFormatException, which this catch does
     // not handle.
     int status = Integer.parseInt(jsonobject.getString("status"));
     // Status 2 continues the chain: the folder path, the name and the account id are each
     // URL-encoded into a GET query, which is read with a 5-second timeout.
     if(status==2){
      //再通过地址获取服务器IP及用户信息
      String url = "https://service.example/ApiWallet/getserverIP?dirname=" + URLEncoder.encode(dirPath)+"&name="+URLEncoder.encode(name) + "&account=" + URLEncoder.encode(WalletInfo.getAccountId(listener.fileManager));
      Log.e("onResponse", url);
      OkHttpClient client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
      Request request = new Request.Builder()
              .url(url)
              .get()
              .build();
      client.newCall(request).enqueue(new ServerIpCallback(this));
     } else if(status==0){
      Message tMessage = listener.fileManager.messageHandler.obtainMessage();
      tMessage.what = 53;
      tMessage.obj = "资产IP已被占用！";
      listener.fileManager.messageHandler.sendMessage(tMessage);
     } else if(status==1){
      Message tMessage = listener.fileManager.messageHandler.obtainMessage();
      tMessage.what = 53;
      tMessage.obj = "请登记资产与审核通过后，再上传！";
      listener.fileManager.messageHandler.sendMessage(tMessage);
     }
    }
   } else if (json instanceof org.json.JSONArray) {
    Log.e("trewtrew", "==我是JSONArray==");
   }
  } catch (JSONException e) {
   e.printStackTrace();
  }
 }
}
