/*
 * Runs one HTTP exchange per task on AsyncTask's background thread and reports the outcome to a
 * ServiceSyncListener on the UI thread. Before execute, the caller sets httpType to "get", "post",
 * "download" or "upload", together with that type's inputs: jsonObject for post, fileUrl and
 * saveFilePath for download, and inputStream and fileName for upload. doInBackground picks the
 * handler, and onPostExecute routes the resulting ActionResponse by its code, where 0 means
 * success. Transport and parse failures are folded into a code -1 response, so the listener sees
 * them through onError rather than as thrown exceptions.
 */
package com.ixlaren.clcw.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 异步请求服务器
 *
 */
public class AsyncRequestTask extends AsyncTask<Object, String, ActionResponse> {

    private static final String TAG = "AsyncRequestTask";
    /**
     * Holds only the most recently created task; instance() replaces it on every call.
     */
    private static AsyncRequestTask instance;
    public String getHttpType() {
        return httpType;
    }

    public void setHttpType(String httpType) {
        this.httpType = httpType;
    }

    /**
     * Compared with equals against lowercase literals, so the match is case-sensitive.
     */
    private String httpType;

    /**
     * Returns a fresh task on each call because an AsyncTask can be executed only once; a returned
     * object must not be reused for a second request.
     */
    public static AsyncRequestTask instance() {
        instance = new AsyncRequestTask();
        return instance;
    }

    //上传文件的输入流
    private InputStream inputStream;

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    private String fileType;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getPathKey() {
        return pathKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    private String pathKey;
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 回调接口
     */
    protected ServiceSyncListener listener;

    //http请求地址
    private String serverUrl;

    //http请求参数
    protected ArrayList<NameValuePair> postParams;

    //Post请求的Json参数
    protected Object jsonObject;

    //文件下载URL
    protected String fileUrl;

    //文件保存位置
    protected String saveFilePath;

    protected Context context;

    @Override
    protected void onPreExecute() {
        // Every get and post request goes to this one endpoint; upload posts to its own fixed
        // address and download reads from fileUrl.
        serverUrl = "http://www.service.example/ServiceServlet";
        if ("get".equals(httpType)||"post".equals(httpType)) {
        }else if ("download".equals(httpType)) {

        }

        super.onPreExecute();
    }

    @Override
    protected ActionResponse doInBackground(Object... params) {
        Log.e(TAG, "Request Url: " + serverUrl);
        ActionResponse response = null;
        try {
            //根据请求类型处理
            if ("get".equals(httpType)) {
                response = doGetAction();
            } else if ("post".equals(httpType)) {
                response = doPostAction();
            } else if ("download".equals(httpType)) {
                response = doDownLoadAction();
            }else if ("upload".equals(httpType)) {
            	response = doUpLoadAction(inputStream, fileName);
            }
        } catch (AppException e) {
            e.printStackTrace();
            // An AppException from any handler becomes code -1 carrying its message, which
            // onPostExecute then passes to onError.
            response = new ActionResponse(-1, e.getMessage());
        }
        return response;
    }

    /**
     * @return 返回应答内容
     * doPostAction:(处理Post请求，请求的内容为jsonObject参数)
     *
     */
    private ActionResponse doPostAction() throws AppException{
        // Sends the text of jsonObject as the body and reads the outcome from both response
        // headers and body; only HTTP 200 yields a parsed response, and any other status gives
        // code 500.
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        HttpPost httpPost = new HttpPost(serverUrl);
        httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
        httpPost.setHeader("te_method", "doAction");
        httpPost.setHeader("te_version", "v1.0");
        ActionResponse returnObject = null;
        String strMessage = "";
        int code = -1;
        try {
            Log.d(TAG, "Request result：" + jsonObject);
            // jsonObject must be non-null; a null throws NullPointerException, which the generic
            // catch below rethrows as AppException.
            byte[] entityBytes = jsonObject.toString().getBytes("UTF-8");
            httpPost.setEntity(new ByteArrayEntity(entityBytes));
            HttpResponse response = httpclient.execute(httpPost);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                final String strResult = EntityUtils.toString(response.getEntity());
                Log.d(TAG, "Response result：" + strResult);
                // The log copy is written on a separate thread so SD-card I/O does not delay this
                // request; its failures are only printed and never change the response.
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            AppUtils.saveStringToSDCard("jsonLog.txt", strResult.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                
                // The outcome code comes from the "code" response header, not the HTTP status. If
                // the header is absent, code stays -1, so onPostExecute calls onError even on HTTP
                // 200. A non-numeric value throws NumberFormatException, which ends as
                // AppException.
                Header[] headersCode = response.getHeaders("code");
                if (headersCode.length > 0) {
                    code = Integer.parseInt(headersCode[0].getValue());
                }
                System.out.println("code=====>"+code);
                Header[] headersMsg = response.getHeaders("message");
                if (headersMsg.length > 0) {
                    // The header value is Base64 text decoded with the platform default charset; a
                    // missing header leaves the message empty.
                    strMessage = new String(Base64.decode(headersMsg[0].getValue(), Base64.DEFAULT));
                }
                // The body must be a JSON object, or JSONException ends the request as
                // AppException. The "data" member is passed on as a string when present, so
                // {"data":[1,2]} yields the text [1,2].
                JSONObject responseData = new JSONObject(strResult);
                if (responseData.has("data")) {
                    returnObject = new ActionResponse(code, strMessage, responseData.getString("data"));
                } else {
                    returnObject = new ActionResponse(code, strMessage);
                }
            }else {
                Log.e(TAG, "Error Response: " + response.getStatusLine().toString());
                returnObject = new ActionResponse(500, "请求失败");
            }
        } catch (ClientProtocolException e) {
        	Log.d(TAG, "Error Response: " + e.getMessage());
            throw new AppException("HTTP异常：", e);
        } catch (IOException e) {
        	Log.d(TAG, "Error Response: " + e.getMessage());
            throw new AppException("异常：" + e.getMessage(), e);
        }catch (Exception e) {
        	Log.d(TAG, "Error Response: " + e.getMessage());
            throw new AppException("异常：" + e.getMessage(), e);
        }
        httpclient.getConnectionManager().shutdown();
        return returnObject;
    }

    /**
     * @return 返回应答内容
     * doGetAction:(处理Get请求，请求地址为serverUrl)
     *
     */
    private ActionResponse doGetAction() throws AppException{
        // Issues a GET to serverUrl. On HTTP 200 the whole body must parse as a JSON object and is
        // returned with code 0, so any parseable 200 response counts as success whatever its
        // content.
        HttpGet httpRequest = new HttpGet(serverUrl);
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpRequest);

            ActionResponse returnObject = null;
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                JSONObject responseData = new JSONObject(strResult);
                returnObject = new ActionResponse(0, responseData);
                Log.e(TAG, "Response result：" + strResult);
            } else {
                Log.d(TAG, "Error Response: " + httpResponse.getStatusLine().toString());
                returnObject = new ActionResponse(500, "请求失败");
            }

            return returnObject;
        } catch (ClientProtocolException e) {
        	Log.d(TAG, "Error Response: " + e.getMessage());
            throw new AppException("HTTP异常：", e);
        } catch (IOException e) {
        	Log.d(TAG, "Error Response: " + e.getMessage());
            throw new AppException("异常：" + e.getMessage(), e);
        }catch (Exception e) {
        	Log.d(TAG, "Error Response: " + e.getMessage());
            throw new AppException("异常：" + e.getMessage(), e);
        }
    }

    /**
     * 根据应答码回调Listener接口
     * @param returnObject
     */

    @Override
    protected void onPostExecute(ActionResponse returnObject) {
        // Only code 0 reaches onSuccess. A 500 from a non-200 status, a -1 from an exception or a
        // missing code header, and any other code sent by the server all go to onError. The
        // listener must be set before the task runs.
        if (returnObject.getCode()== 0) {
            listener.onSuccess(returnObject);
        } else {
            listener.onError(returnObject);
        }
    }

    //用于记录当前文件下载了多少数据
    private int count;
    /**
     * 文件相应流程：http请求 -- 传入请求结果 -- 保存相应内容 -- 返回内容
     * @return 返回应答内容
     *
     */
    private ActionResponse doDownLoadAction() throws AppException {
        // Streams fileUrl into saveFilePath in 10240-byte chunks, overwriting any existing file.
        // The response starts as -1 and becomes 0 only after the read loop reaches end of stream.
        // Any exception is printed, not rethrown, and so leaves the failure response in place.
        InputStream inputStream = null;
        FileOutputStream out = null;
        ActionResponse returnObject =  new ActionResponse(-1, "文件下载失败");

        // Parent directories are created first because FileOutputStream cannot create missing
        // folders; saveFilePath must therefore have a parent.
        File file = new File(saveFilePath);
        try {
            if (!file.exists()) {//文件不存在则创建
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            byte[] buf = new byte[10240];
            out = new FileOutputStream(file);
            while (true) {//下载文件
                int length = inputStream.read(buf);
                if (length == -1)
                    break;
                // Running total of bytes written; for example, reads of 10240, 10240 and 4520
                // bytes leave it at 25000.
                count += length;
                out.write(buf, 0, length);
            }
            returnObject.setCode(0);
            returnObject.setMessage("文件下载成功");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whatever happened, and close errors are ignored so they
            // cannot change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {

                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }
        return returnObject;
    }
    
  /**
  * @return 返回应答内容
  * doUpLoadAction:(根据InputStream和fileName结合Base64编码上传文件到服务器)
  */
    private ActionResponse doUpLoadAction(InputStream instream, String fileName) throws AppException {
        // Posts the raw stream bytes to a separate upload endpoint, with the file name carried in
        // a header, and expects a JSON body holding file_id.
        String strMessage = "";
  		try {
  			ActionResponse returnObject = null;
  			int code = -1;
  			// instream must be non-null; the declared content length is whatever
  			// instream.available() reports at this moment.
  			InputStreamEntity inputStreamEntity = new InputStreamEntity(instream, instream.available()); 
  			HttpPost httpPost = new HttpPost("http://www.service.example/UploadFilesServlet");
  			// The name is Base64-encoded over its UTF-8 bytes so that non-ASCII names can travel
  			// in an HTTP header.
  			fileName = it.sauronsoftware.base64.Base64.encode(fileName, "UTF-8");
  			httpPost.setEntity(inputStreamEntity);
  			httpPost.setHeader("fileName", fileName); //上传文件名
  			httpPost.setHeader("Accept", "application/octet_stream");
  			httpPost.setHeader("filePath", "jokesAttachment"); 
  			DefaultHttpClient httpclient = new DefaultHttpClient();
  			HttpContext localContext = new BasicHttpContext();
  			HttpResponse httpResponse = httpclient.execute(httpPost, localContext);
  	        // 根据服务器返回值判断
  	        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
  	        	byte[] responseBytes = EntityUtils.toByteArray(httpResponse.getEntity()); 
                String response = new String(responseBytes, 0, responseBytes.length, "UTF-8");
                Log.d("response", "response JSON:\n" + new String(responseBytes, 0, responseBytes.length, "UTF-8"));
                
                //获取状态码
                Header[] headersCode = httpResponse.getHeaders("code");
                // Same rule as for post: without a "code" header the result stays -1 and is
                // reported through onError.
                if (headersCode.length > 0) {
                    code = Integer.parseInt(headersCode[0].getValue());
                }
                Header[] headersMsg = httpResponse.getHeaders("message");
                if (headersMsg.length > 0) {
                    strMessage = new String(Base64.decode(headersMsg[0].getValue(), Base64.DEFAULT));
                }
                JSONObject responseData = new JSONObject(response);
                // file_id is required. If the body lacks it, getString throws, the catch below
                // turns this into AppException, and doInBackground reports it as code -1.
                returnObject = new ActionResponse(code, strMessage, responseData.getString("file_id"));
                
	        } else {
	            //系统错误，ERROR
	            returnObject = new ActionResponse(500, "请求失败");
	        }
	        return returnObject;
        } catch (Exception e) {
        	// Every failure, including header and JSON parsing, is rethrown as AppException with
        	// the original cause attached.
        	throw new AppException("IO\ufffd\ucce3" + e.getMessage(), e);
        } 
    }

	@Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }
}
