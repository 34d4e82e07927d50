/*
 * Second step of the upload chain that AssetStatusCallback starts. The reply's message field is
 * parsed again as JSON holding the server address and the user fields. buildMarkdown turns the
 * folder at basePath into markdown, and the markdown, the name and the user fields are sent as a
 * GET query to OpenSearchPcdata on serverIP0. UploadResultCallback reports the result, while a
 * network failure or a malformed reply at this step is only printed, so the UI receives no
 * message.
 */
package com.lorrabex;

import android.util.Log;

import java.io.File;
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

class ServerIpCallback implements Callback {
 final AssetStatusCallback assetStatus;
 ServerIpCallback(AssetStatusCallback assetStatus) {
  this.assetStatus = assetStatus;
 }
 @Override
 public void onFailure(Call call, IOException e) {
  System.out.println("Fail");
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
     // message is itself a JSON string, so it is parsed a second time; any missing field throws
     // JSONException.
     JSONObject jsonobject2 = new JSONObject(re_message);
     String serverIP0 = jsonobject2.getString("serverIP0");
     String userid = jsonobject2.getString("userid");
     String chatid = jsonobject2.getString("chatid");
     String accountid = jsonobject2.getString("account");
     String username = jsonobject2.getString("username");
     String ufilenameid =  jsonobject2.getString("ufilenameid");
     String txtModeladd = jsonobject2.getString("txtModeladd");
     String classstr = jsonobject2.getString("class");
     // serverIP2 is sent as document_name, and serverIP8 is passed to buildMarkdown.
     String serverIPnum = jsonobject2.getString("serverIP2");
      String serverIP3 = jsonobject2.getString("serverIP8");
     Log.e("onResponse", "成功"+ classstr);
     Log.e("onResponse", "成功"+ username);
     Log.e("onResponse", "成功"+ accountid);
     Log.e("onResponse", "成功"+ serverIP0);
     Log.e("onResponse", "成功"+ userid);
     Log.e("onResponse", "成功"+ ufilenameid);
     Log.e("onResponse", "成功"+ txtModeladd);
     Log.e("onResponse", "成功"+ serverIPnum);

     String ipDirPath = assetStatus.listener.basePath;
     File dirFile = new File(ipDirPath);
     File pathFile = new File(ipDirPath);
     // Adding 16, the length of 00MetaDataWallet, cuts just after the marker, so
     // /s/00MetaDataWallet/a/b yields /a/b. Without the marker, indexOf returns -1 and the cut
     // starts at index 15.
     int startSubIndex = pathFile.getPath().indexOf("00MetaDataWallet");
     String filepath = pathFile.getPath().substring(startSubIndex + 16);
     // 生成文档的 markdown 内容
     String markdown = assetStatus.listener.buildMarkdown(dirFile, filepath,serverIP3,assetStatus.name);
     Log.e("onResponse", "成功"+ markdown);
     // The markdown is encoded once and carried inside the query string, so its whole length ends
     // up in the URL.
     String encodedMessage = URLEncoder.encode(markdown);
     // id is random: Math.random() in [0,1) is scaled to [1,10) and multiplied by 100000, which
     // gives 100000 to 999999. For example, 0.5 gives 550000.
     String url = serverIP0 + "/ApiWallet/OpenSearchPcdata?book_name=" + URLEncoder.encode(assetStatus.name) +"&account=" + URLEncoder.encode(accountid)+"&document_name=" + URLEncoder.encode(serverIPnum) + "&markdown=" + encodedMessage+"&userid=" + URLEncoder.encode(userid) + "&username=" + URLEncoder.encode(username)+"&ufilenameid=" +URLEncoder.encode(ufilenameid)+"&txtModeladd=" +URLEncoder.encode(txtModeladd) +"&id=" + (int) ((Math.random() * 9 + 1) * 100000);
     Log.e("onResponse", url);

     OkHttpClient client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
     Request request = new Request.Builder()
             .url(url)
             .get()
             .build();
     client.newCall(request).enqueue(new UploadResultCallback(this));
    }
   } else if (json instanceof org.json.JSONArray) {
    Log.e("trewtrew", "==我是JSONArray==");
   }
  } catch (JSONException e) {
   e.printStackTrace();
  }
 }
}
