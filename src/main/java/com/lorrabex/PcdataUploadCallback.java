/*
 * Handles the reply to a data-generation request for bookName. The message field holds a nested
 * JSON object with the server address and the user fields. From these and the folder at
 * listener.basePath, the code builds markdown that describes two paid API calls. It sends that
 * markdown with the user fields as a GET query to OpenSearchPcdata on serverIP0. The result of
 * that second request, a parse failure or a network failure is reported to the UI handler as
 * message 53.
 */
package com.lorrabex;

import android.os.Message;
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

class PcdataUploadCallback implements Callback {
 final FileOperationListener listener;
 /**
  * The book name is sent as book_name, appears in both API section headings and is encoded as the
  * ipname and filename values.
  */
 final String bookName;
 PcdataUploadCallback(FileOperationListener listener, String bookName) {
  this.listener = listener;
  this.bookName = bookName;
 }
 @Override
 public void onFailure(Call call, IOException e) {
  System.out.println("Fail");
  Message tMessage = listener.fileManager.messageHandler.obtainMessage();
  tMessage.what = 53;
  tMessage.obj = "生成失败！";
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
    // A JSON object without message, or an array, ends here with no message to the UI.
    if (jsonobject.has("message")) {
     String re_message = jsonobject.getString("message");
     Log.e("onResponse", re_message);
     // message is itself a JSON string and is parsed a second time. A missing key below throws
     // JSONException and the handler posts the failure text.
     JSONObject jsonobject2 = new JSONObject(re_message);
     String serverIP0 = jsonobject2.getString("serverIP0");
     String userid = jsonobject2.getString("userid");
     String chatid = jsonobject2.getString("chatid");
     String accountid = jsonobject2.getString("account");
     String username = jsonobject2.getString("username");
     String ufilenameid =  jsonobject2.getString("ufilenameid");
     String txtModeladd = jsonobject2.getString("txtModeladd");
     String classstr = jsonobject2.getString("class");
     String serverIP5 = jsonobject2.getString("serverIP5");
     Log.e("onResponse", "成功"+ classstr);
     Log.e("onResponse", "成功"+ username);
     Log.e("onResponse", "成功"+ accountid);
     Log.e("onResponse", "成功"+ serverIP0);
     Log.e("onResponse", "成功"+ userid);
     Log.e("onResponse", "成功"+ ufilenameid);
     Log.e("onResponse", "成功"+ txtModeladd);
     Log.e("onResponse", "成功"+ serverIP5);
     String ipDirPath = listener.basePath;
     File dirFile = new File(ipDirPath);
     // The marker file is never created; only its path is used. For example, basePath
     // /s/00MetaDataWallet/a/b gives /s/00MetaDataWallet/a/b/00b111.txt.
     File markerFile = new File(ipDirPath + "/00" + dirFile.getName() + "111.txt");
     // If the path does not contain 00MetaDataWallet, indexOf returns -1, and the cut below then
     // starts at index 15 of the full path.
     int startSubIndex = markerFile.getPath().indexOf("00MetaDataWallet");
      {
      // 以 00MetaDataWallet 之后的相对路径生成两个 API 调用说明
      String apiPath = "API:" + markerFile.getPath().substring(startSubIndex + 16);
      // The cut skips 16 characters, the length of 00MetaDataWallet, so the example becomes
      // API:/a/b/00b111.txt. This line then keeps everything up to the last slash, which gives
      // API:/a/b/.
      String apiDirPath = apiPath.substring(0, apiPath.lastIndexOf("/") + 1);
      // These encoded values go into the link URLs, and the whole markdown is URL-encoded again
      // further down.
      String urlEncodedBookName = FileOperationListener.encodeName(bookName);
      String urlEncodedJsonPath = FileOperationListener.encodeName(apiDirPath + "getdata.json");
      // Section 1 holds a heading, the API path ending in getdata, and a link priced at 45 that
      // carries the account, the chatid and the getdata.json path.
      String appendStringdate = "\n##" + bookName + "功能函数1API调用\n";
      appendStringdate = appendStringdate + "\n" + String.format("%s\n\n", apiDirPath + "getdata");
         appendStringdate = appendStringdate + "[getdata 调用支付45元](https://service.example/index/down.html?apicode=getdata&account=" + accountid + "&ipname=" + urlEncodedBookName + "&filename=" + urlEncodedBookName + "&filepath=" + urlEncodedJsonPath + "&type=5&a=down&urlkey=&chatid=" + chatid + "&price=45&param=333@444)";

      // Section 2 uses the same layout for the 000001-0001-02 API, with its own .json path.
      String urlEncodedBookName2 = FileOperationListener.encodeName(apiDirPath + "000001-0001-02.json");
      String appendStringdate2 = "\n##" + bookName + "功能函数2API调用\n";
      appendStringdate2 = appendStringdate2 + "\n" + String.format("%s\n\n", apiDirPath + "000001-0001-02");
         appendStringdate2 = appendStringdate2 + "[000001-0001-02 调用支付45元](https://service.example/index/down.html?apicode=000001-0001-02&account=" + accountid + "&ipname=" + urlEncodedBookName + "&filename=" + urlEncodedBookName + "&filepath=" + urlEncodedBookName2 + "&type=5&a=down&urlkey=&chatid=" + chatid+ "&price=45&param=333@444)";
         // The two sections are joined and encoded once more, so the markdown travels as a single
         // query parameter.
         String encodedMessage = URLEncoder.encode(appendStringdate+appendStringdate2);
      // serverIP5 is sent as document_name and id is fixed at 1000, while classstr is only logged.
      String url = serverIP0 + "/ApiWallet/OpenSearchPcdata?book_name=" + URLEncoder.encode(bookName) +"&account=" + URLEncoder.encode(accountid)+"&document_name=" + URLEncoder.encode(serverIP5) + "&markdown=" + encodedMessage+"&userid=" + URLEncoder.encode(userid) + "&username=" + URLEncoder.encode(username)+"&ufilenameid=" +URLEncoder.encode(ufilenameid)+"&txtModeladd=" +URLEncoder.encode(txtModeladd) +"&id=1000";
      Log.e("onResponse", url);

      // A read that takes longer than the 5-second timeout reaches onFailure below.
      OkHttpClient client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
      Request request = new Request.Builder()
              .url(url)
              .get()
              .build();
      // A successful HTTP response posts the success text. An error status, a transport
      // failure or a timeout posts the failure text.
      client.newCall(request).enqueue(new Callback() {
       @Override
       public void onFailure(Call call, IOException e) {
        Message tMessage = listener.fileManager.messageHandler.obtainMessage();
        tMessage.what = 53;
        tMessage.obj = "生成失败！";
        listener.fileManager.messageHandler.sendMessage(tMessage);
       }
       @Override
       public void onResponse(Call call, Response response) throws IOException {
        Log.e("onResponse", "成功11111111111111111111111111111" + response);
        Message tMessage = listener.fileManager.messageHandler.obtainMessage();
        tMessage.what = 53;
        tMessage.obj = response.isSuccessful() ? "生成成功！" : "生成失败！";
        // The body is never read, so the response is closed here to release its connection.
        response.close();
        listener.fileManager.messageHandler.sendMessage(tMessage);
       }
      });
     }
    }
   } else if (json instanceof org.json.JSONArray) {
    Log.e("trewtrew", "==我是JSONArray==");
   }
  } catch (JSONException e) {
   // This catch covers a body that is not JSON, a message that is not itself JSON and any missing
   // field.
   e.printStackTrace();
   Message tMessage = listener.fileManager.messageHandler.obtainMessage();
   tMessage.what = 53;
   tMessage.obj = "生成失败！";
   listener.fileManager.messageHandler.sendMessage(tMessage);
  }
 }
}
