/*
 * Hosts the web app in a JsBridge web view and acts as its native side, registering bridge
 * handlers that let the page pick an image, read cookies and login data, convert dp to pixels and
 * upload local images. Local image paths reach the page with the local-resource prefix. When the
 * page later loads or uploads such a URL, the prefix is stripped and the file is either served
 * from the external cache folder or compressed with Luban and passed to the presenter.
 * uploadComplete then answers the stored bridge callback. Location fixes from the AMap client fill
 * the address and coordinates that uploadComplete reads. initView builds the web view before
 * initData starts location.
 */
package com.seltador.facelink.ui.application.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.lzy.okgo.OkGo;
import com.seltador.facelink.AppDirectories;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.dialog.GpsDialog;
import com.seltador.facelink.dialog.LocationHelper;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.FacelinkExtra;
import com.seltador.facelink.model.application.JsRespone;
import com.seltador.facelink.model.application.JsUploadImageExtraInfo;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.application.contract.ApplicationContract;
import com.seltador.facelink.ui.application.helper.Constants;
import com.seltador.facelink.ui.application.model.ApplicationModel;
import com.seltador.facelink.ui.application.presenter.ApplicationPresenter;
import com.seltador.facelink.util.ExifUtils;
import com.seltador.facelink.util.JsonUtils;
import com.seltador.facelink.util.LoginStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ApplicationFragment extends BaseFragment<ApplicationPresenter, ApplicationModel>
                implements View.OnClickListener, ApplicationContract.View{


        public static final  String ACTION_SHOW_LOADING_ITEM="action_show_loading_item";
        public static final  int  DETAIL_REQUEST =1;
        private static final String TAG = ApplicationFragment.class.getSimpleName();
        @BindView(R.id.webView)
        BridgeWebView mWebView;
        /**
         * Name of the bridge call waiting for an album result. androidSelectImage sets it, and
         * onResume clears it after answering, so a later resume does not answer the page a second
         * time.
         */
        private String mFunctionName;
        /**
         * Callback kept from androidSelectImage. onResume answers it once the album has left the
         * chosen path in the hosting activity's intent.
         */
        private CallBackFunction mSelectImageCallBackFunction;
        /**
         * Callback of the latest androidUploadImage or androidUploadImages call, answered by
         * uploadComplete. A newer upload request replaces whichever callback was still waiting.
         */
        private CallBackFunction mUploadImageCallBackFunction;
        /**
         * Pixel size of the most recently compressed image, read from its header in the compress
         * listeners and reported by uploadComplete.
         */
        private float imageHigh,imageWidth;

        private int lastNid;

        final String url ="http://app-server.example/faceweb_new/api/article-list";
        private int mStartPage = 0;

        /**
         * Sets the title straight on the base-class field of a new instance; no argument bundle is
         * used.
         */
        public static ApplicationFragment getInstance(String fragmentTitle){
            ApplicationFragment applicationFragment = new ApplicationFragment();
            applicationFragment.fragmentTitle = fragmentTitle;
            return applicationFragment;
        }


    /**
     * Writes one cookie string for the URL into the web view cookie store and reports whether any
     * cookie can now be read for that URL. Before Lollipop the CookieSyncManager must be created
     * before it is used, and sync pushes the store to storage. A true result only means getCookie
     * returned a non-empty string, which can include cookies set earlier.
     */
    public static boolean syncCookie(Context context, String url, String value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, value);
        String newCookie = cookieManager.getCookie(url);
        CookieSyncManager.getInstance().sync();
        return !TextUtils.isEmpty(newCookie);
    }

        @Override
        protected int getLayoutResource() {
            return R.layout.fragment_application;
        }

        @Override
        public void initPresenter() {

            // Gives the presenter this view and the model; the presenter reports uploads back
            // through this view's uploadComplete.
            mPresenter.setVM(this, mModel);
        }

        @Override
        protected void initView() {
                initWebView();

        }

        @Override
        protected void initData() {

            // Location starts only once the view exists, so an upload that completes before the
            // first fix reports coordinates of 0.0.
            startLocationIfEnabled();
        }

        @Override
        public void onDestroy() {
            // The client exists only after initLocation has run, which needs location services on
            // and permission granted, so it can still be null here.
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
            }
            super.onDestroy();
        }

        @Override
        public void showLoading(String title) {

        }

        @Override
        public void stopLoading() {

        }

        @Override
        public void showErrorTip(String msg) {

        }

    /**
     * Installs the client that serves prefixed URLs, sets file access and the chrome client for
     * form file inputs, and registers every native handler. It then copies a cookie into the web
     * view store and only then loads the page, so every handler exists before the page can call
     * one.
     */
    private void initWebView() {

        setWebViewClient();

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setAllowFileAccessFromFileURLs(true);

        // Answers page messages that name no registered handler.
        mWebView.setDefaultHandler(new DefaultHandler());


        // Older web views call these openFileChooser overloads for a file input. The two- and
        // three-argument forms forward to the one-argument form, which keeps the callback and
        // opens the picker.
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType ) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                //这是到相册选择一个文件的intent  以便返回文件名
                mUploadMessage = uploadMsg;
                // onActivityResult answers and then clears the kept callback.
                pickFile();

            }
        });

        // Opens the album with a tag built from the class name plus the page's data. The chosen
        // path comes back through onResume, which reads it from the activity intent, and also
        // through onActivityResult under the same request code.
        mWebView.registerHandler("androidSelectImage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                mFunctionName = Constants.BRIDGE_FUNCTION_SELECT_IMAGE;
                mSelectImageCallBackFunction = function;
                // 2006 is the request code that onActivityResult checks for the album result.
                AlbumActivity.openAlbumActivity(getActivity(), "ApplicationFragment" + data, 2006);

            }
        });
        // Sends every cookie in OkGo's store to the page as JSON inside a success envelope.
        mWebView.registerHandler("androidGetCookie", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JsRespone jsRespone = new JsRespone();
                jsRespone.success = 1;
                jsRespone.data = OkGo.getInstance().getCookieJar().getCookieStore().getAllCookie();
                function.onCallBack(JsonUtils.toJson(jsRespone));
            }
        });
        // Sends whatever LoginStore loads for this context, wrapped in the same success envelope.
        mWebView.registerHandler("androidGetLoginInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                JsRespone jsRespone = new JsRespone();
                jsRespone.success = 1;

                jsRespone.data = LoginStore.loadLogin(getContext());

                function.onCallBack(JsonUtils.toJson(jsRespone));
            }
        });
        // Takes one URL that must begin with the local-resource prefix. Removing the prefix gives
        // the file path to compress and upload. Any other string is answered at once with success
        // 0 and the message "uri error!".
        mWebView.registerHandler("androidUploadImage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                if (data.startsWith(Constants.LOCAL_RESOURCE_PROTOCOL)) {
                    data = data.replace(Constants.LOCAL_RESOURCE_PROTOCOL, "");
                    uploadFile(data);
                    // The callback is stored right after compression is started; the compress
                    // listener and then uploadComplete read it later.
                    mUploadImageCallBackFunction = function;
                } else {
                    DrupalImageUploadResponse drupalImageUploadResponse = new DrupalImageUploadResponse();
                    drupalImageUploadResponse.success = 0;
                    drupalImageUploadResponse.msg = "uri error!";
                    function.onCallBack(JsonUtils.toJson(drupalImageUploadResponse));

                }

            }
        });
        // Turns a dp count sent as a decimal string, such as "16", into pixels for this screen
        // using DisplayUtil's scaling. A string that is not an integer makes parseInt throw before
        // any answer is sent.
        mWebView.registerHandler("androidDp2Px", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                JsRespone jsRespone = new JsRespone();
                Integer dip = Integer.parseInt(data);
                jsRespone.success = 1;
                jsRespone.data = DisplayUtil.dip2px(InstaMaterialApplication.instance,dip);
                function.onCallBack(JsonUtils.toJson(jsRespone));


            }
        });

        // Expects a JSON array of strings, every one starting with the local-resource prefix. The
        // first entry without the prefix ends the handler with success 0, and nothing is uploaded.
        // A null or empty list, or JSON that fails to parse, gets the same failure reply with its
        // own message. For example, two prefixed entries become two bare paths passed to
        // uploadFiles.
        mWebView.registerHandler("androidUploadImages", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // One failure reply is built up front, and each error path only changes its
                // message before sending it.
                DrupalImageUploadResponse drupalImageUploadResponse = new DrupalImageUploadResponse();
                drupalImageUploadResponse.success = 0;
                drupalImageUploadResponse.msg = "uri error!";
                try {
                    List<String> pathList = JsonUtils.fromJson(data, new TypeToken<List<String>>() {}.getType());

                    if (pathList!=null && pathList.size() !=0){

                        List<String> fileListPath = new ArrayList<>();
                        for (String image : pathList) {

                            if (image.startsWith(Constants.LOCAL_RESOURCE_PROTOCOL)) {
                                fileListPath.add(image.replace(Constants.LOCAL_RESOURCE_PROTOCOL, ""));
                            }else {

                                drupalImageUploadResponse.msg = "检查数据格式!path 以http://localhost开头 " +data ;
                                function.onCallBack(JsonUtils.toJson(drupalImageUploadResponse));
                                return;
                            }
                        }
                        if (fileListPath.size() >0) {
                            uploadFiles(fileListPath);
                            // uploadFiles starts one presenter upload per compressed file, and all
                            // of them answer through this single stored callback.
                            mUploadImageCallBackFunction = function;
                        } else {

                            drupalImageUploadResponse.msg = "检查数据格式!path 以http://localhost开头 " +data ;
                            function.onCallBack(JsonUtils.toJson(drupalImageUploadResponse));
                        }
                    }else {

                        drupalImageUploadResponse.msg = "检查数据格式!" +data ;
                        function.onCallBack(JsonUtils.toJson(drupalImageUploadResponse));

                    }

                }catch (Exception e){
                    // Covers parse failures and any other exception in the steps above, replying
                    // without the raw data.
                    drupalImageUploadResponse.msg = "检查数据格式!";
                    function.onCallBack(JsonUtils.toJson(drupalImageUploadResponse));
                }




            }
        });

        // Copies only the first cookie in OkGo's store into the web view store for the server
        // origin, so the page's requests carry it. The remaining cookies are not copied.
        List<Cookie> cookies = OkGo.getInstance().getCookieJar().getCookieStore().getAllCookie();
        if (cookies.size() > 0) {

            ApplicationFragment.syncCookie(getContext(), "https://app-server.example/", cookies.get(0).toString());

        }


        // Loading is the last step, after every handler is registered and the cookie is synced.
        mWebView.loadUrl("https://app-server.example/webapp/#/webview-list/android");
    }

        @Override
        public void onClick(View v) {
//            当前无操作


        }

    /**
     * Answers a pending album selection from the path the album leaves in the hosting activity's
     * intent. An empty path is still reported as success, with empty data. The function name is
     * cleared and the extra removed so later resumes do not answer again.
     */
    @Override
    public void onResume() {
        super.onResume();

        Intent intent = getActivity().getIntent();
        if (intent != null && !TextUtils.isEmpty(mFunctionName) && mFunctionName.equals(Constants.BRIDGE_FUNCTION_SELECT_IMAGE)) {
            String imagePath = intent.getStringExtra(Constants.INTENT_EXTRA_IMAGE_URI);
            JsRespone jsRespone = new JsRespone();
            if (TextUtils.isEmpty(imagePath)) {
                jsRespone.success = 1;
                jsRespone.data = "";
            } else {
                jsRespone.success = 1;
                // The prefix is added back so the page can display the image through
                // shouldInterceptRequest and later pass the same URL to the upload handlers.
                jsRespone.data = Constants.LOCAL_RESOURCE_PROTOCOL  +imagePath;
            }
            mSelectImageCallBackFunction.onCallBack(JsonUtils.toJson(jsRespone));
            mFunctionName = null;
            intent.removeExtra(Constants.INTENT_EXTRA_IMAGE_URI);

        }
    }

    /**
     * Pending callback of a form file input. openFileChooser sets it, and onActivityResult answers
     * it exactly once.
     */
    ValueCallback<Uri> mUploadMessage;//表单的数据信息
    /**
     * Never assigned, so it keeps the int default of 0, and onActivityResult matches the picker
     * result against 0.
     */
    int REQUEST_FILE_CHOOSER_CODE;
    int REQUEST_ALBUM_CODE;

    //选择文件
    public void pickFile() {
        // Asks the system for any image content. The result arrives in onActivityResult as a
        // content Uri.
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

            // The web view gets the picked Uri, or null when the pick was cancelled or returned no
            // intent. The callback is cleared afterwards because a web view file callback may be
            // answered only once.
            if (requestCode == REQUEST_FILE_CHOOSER_CODE && mUploadMessage != null) {
                mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null);
                mUploadMessage = null;
            }
            // For the album code 2006, a returned path is pushed to the page's imageSelectCallBack
            // handler, but only while a select request is pending. The page's reply is only
            // logged.
            if ( resultCode == Activity.RESULT_OK &&    2006 == requestCode ) {
                String imageLocationPath = intent.getStringExtra("selected.image.uri");
                if (!TextUtils.isEmpty(imageLocationPath) && !TextUtils.isEmpty(mFunctionName)) {

                    mWebView.callHandler("imageSelectCallBack", imageLocationPath,
                            new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {

                                    Log.i(TAG , "imageSelectCallBack") ;

                                }
                            });
                }
        }
    }

    /**
     * Extends the JsBridge client so bridge URLs keep working, and intercepts loads of prefixed
     * URLs to serve them from disk through getLacalResource. Every other URL, or a file that
     * cannot be served, falls back to normal loading.
     */
    private void setWebViewClient() {
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            // API 21 and newer call this request-object form, older versions call the string form
            // below, and both strip the prefix the same way.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.d(TAG, "shouldInterceptRequest > 21 : " + request.getUrl().toString());
                String url = request.getUrl().toString();
                WebResourceResponse retWebRes = null ;
                if (url.startsWith(Constants.LOCAL_RESOURCE_PROTOCOL)) {
                    url = url.replace(Constants.LOCAL_RESOURCE_PROTOCOL, "");

                    retWebRes = getLacalResource(url);
                }
                return retWebRes == null? super.shouldInterceptRequest(view, request) : retWebRes;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.d(TAG, "shouldInterceptRequest >11 <21: " + url);
                WebResourceResponse retWebRes = null ;
                if (url.startsWith(Constants.LOCAL_RESOURCE_PROTOCOL)) {
                    url = url.replace(Constants.LOCAL_RESOURCE_PROTOCOL, "");
                    //处理本地文件
                    retWebRes = getLacalResource(url);
                    if (retWebRes != null) {
                        Log.d(TAG, "replace " + MimeTypeMap.getFileExtensionFromUrl(url));

                        return retWebRes;
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
    }
    /**
     * 获取本地资源
     */
    private WebResourceResponse getLacalResource(String encodedPath) {
        // Percent-decodes the path and resolves it to its canonical form, which removes "." and
        // ".." parts and symbolic links before the folder check. The separator added after the
        // folder path keeps a sibling folder whose name merely begins the same way from matching.
        // A path outside the folder, or an IO error, gives null so the caller falls back.
        WebResourceResponse retWebRes = null;
        try {
            // 读取本地替换资源返回给 Url
            String path = URLDecoder.decode(encodedPath, "UTF-8");
            File file = new File(path).getCanonicalFile();
            URL fileUrl = file.toURI().toURL();
            // Only files in the app's cache folder, where the images handed to the page are copied.
            if (file.getPath().startsWith(AppDirectories.getExternalCacheDir(getContext()).getCanonicalPath() + File.separator)) {
                // The web view reads this stream. The MIME type comes from the file extension, so
                // ".jpg" maps to image/jpeg and an unknown extension gives null.
                InputStream localCopy = fileUrl.openConnection().getInputStream() ;
                retWebRes = new WebResourceResponse(
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path))
                        ,"UTF-8", localCopy);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return retWebRes;
    }
    /**
     * Serves a decoded path from the webapp folder of the app's assets, with a MIME type taken
     * from the extension. A missing asset raises IOException, which is caught, and null is
     * returned.
     */
    private WebResourceResponse getAndroidAssetResource(String encodedPath) {
        WebResourceResponse retWebRes = null;
        try {
            // 读取本地替换资源返回给 Url
            String path = URLDecoder.decode(encodedPath, "UTF-8");
            if (path != null) {
                InputStream localCopy =  getActivity().getBaseContext().getAssets().open("webapp/"+path);
                retWebRes = new WebResourceResponse(
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path))
                        ,"UTF-8", localCopy);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return retWebRes;
    }

        /**
         * Reads the original file's EXIF before compressing so its tags can be copied onto Luban's
         * output afterwards. If that read fails, finalEf stays null and null is passed to
         * ExifUtils.copyExif. After the copy, the output's pixel size is read from its header and
         * the file goes to the presenter for upload.
         */
        private void uploadFile(String  filePath) {
                    ExifInterface ef = null;
                    try {
                        ef = new ExifInterface(filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final ExifInterface finalEf = ef;

                    showLoading("正在压缩文件...");
                    Luban.with(getContext())
                            .load(filePath)
                            .ignoreBy(100)
                            .setTargetDir(AppDirectories.getExternalCacheDir(getContext()).getAbsolutePath())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {


                                    try {
                                        ExifInterface ef = new ExifInterface(file.getAbsolutePath());
                                        if (ef != null){
                                            ExifUtils.copyExif(finalEf,ef);
                                            ef.saveAttributes();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // With inJustDecodeBounds set, decodeFile fills only outWidth
                                    // and outHeight without allocating pixels. If decoding fails,
                                    // both are set to -1.
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                    imageHigh = options.outHeight;
                                    imageWidth = options.outWidth;
                                    // uploadComplete is the view method that answers the page for
                                    // this upload.
                                    mPresenter.uploadImage(file.getAbsolutePath());

                                }

                                @Override
                                public void onError(Throwable e) {
                                    stopLoading();
                                    showErrorTip(e.getMessage());

                                }
                            }).launch();


        }

    /**
     * Runs the same pipeline as uploadFile over a list, with Luban calling onSuccess once per
     * compressed file and each call starting its own presenter upload. No original EXIF is read,
     * so null is passed as the source. Every file overwrites imageHigh and imageWidth, so
     * uploadComplete reports the size measured last.
     */
    private void uploadFiles(List<String> pathList) {



        showLoading("正在压缩文件...");
        Luban.with(getContext())
                .load(pathList)
                .ignoreBy(100)
                .setTargetDir(AppDirectories.getExternalCacheDir(getContext()).getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        ExifInterface ef ;
                        try {
                             ef = new ExifInterface(file.getAbsolutePath());
                            if (ef != null){
                                ExifUtils.copyExif(null,ef);
                                ef.saveAttributes();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        imageHigh = options.outHeight;
                        imageWidth = options.outWidth;
                        mPresenter.uploadImage(file.getAbsolutePath());

                    }

                    @Override
                    public void onError(Throwable e) {
                        stopLoading();
                        showErrorTip(e.getMessage());

                    }
                }).launch();


    }

    /**
     * The location listener fills mAddress, and uploadComplete attaches it together with the image
     * size, device model and app version.
     */
    private FacelinkExtra  mFacelinkExtra =new FacelinkExtra();
    private FacelinkExtra.Address mAddress =new FacelinkExtra.Address();
    private Gson mGson =new Gson();

    /**
     * Coordinates of the last successful fix; both stay 0.0 until the first one arrives.
     */
    private double mLatitude ,mLongitude;
    /**
     * Collects the extra data from the last fix, the last measured size, Build.MODEL and the
     * package version. It then answers the stored upload callback with the server response as
     * JSON. That callback must already be set, which the upload handlers do right after starting
     * compression.
     */
    @Override
    public void uploadComplete(DrupalImageUploadResponse drupalImageUploadResponse) {
        JsUploadImageExtraInfo extraInfo = new JsUploadImageExtraInfo();

        mFacelinkExtra.setAddress(mAddress);
        mFacelinkExtra.setImage_height(imageHigh);
        mFacelinkExtra.setImage_width(imageWidth);
        mFacelinkExtra.setModel(Build.MODEL);
        try {
            // Looks up the app's own package to get its version name. If the lookup fails, the
            // exception is printed and the version is left unchanged.
            PackageInfo pi= getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            mFacelinkExtra.setVersion(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        extraInfo.facelinkExtra = mFacelinkExtra ;
        extraInfo.latitude = mLatitude;
        extraInfo.longitude = mLongitude;
        extraInfo.nid = drupalImageUploadResponse.nid;


        mUploadImageCallBackFunction.onCallBack(JsonUtils.toJson(drupalImageUploadResponse));
    }

    /*
        动态权限操作
    */
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    } ;
    /**
     * Request code that links the permission prompt to onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 1001;

    /**
     * 检查位置权限
     */
    public boolean checkLocationPermission() {
        // Returns true when either fine or coarse location is granted. Only when both are missing
        // does it request both and return false, with the outcome arriving later in
        // onRequestPermissionsResult.
        boolean hasPermission = false;
        int permission_fine = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int permission_coarse = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permission_fine != PackageManager.PERMISSION_GRANTED && permission_coarse != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(PERMISSIONS_LOCATION, REQUEST_PERMISSION_LOCATION);
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            // Location starts only if both permissions are granted in the reply. Granting just
            // one, or cancelling (which gives an empty array), leads to the toast instead.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                Toast.makeText(getContext(), "没有访问权限！",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts locating only when device location services are on and permission is already held.
     * With location off it shows the GPS dialog instead. If a permission prompt was raised,
     * initLocation runs later from onRequestPermissionsResult.
     */
    private void startLocationIfEnabled() {

        checkLocationPermission();

        if(LocationHelper.isLocationEnabled(getContext())){
            if(checkLocationPermission()){
                initLocation();
            }
        }else {
            GpsDialog dialog = new GpsDialog(getContext());
            dialog.setMessage("您需要在系统设置中打开GPS");
            dialog.show();
        }
    }
    /**
     * Client shared by initLocation and onDestroy.
     */
    public AMapLocationClient mLocationClient=null;
    public AMapLocationListener mLocationListener= new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Error code 0 marks a successful fix. A failed fix leaves the previous address and
            // coordinates in place.
            if (amapLocation.getErrorCode() == 0) {

                mAddress.setCity(amapLocation.getCity());
                mAddress.setDistrict(amapLocation.getDistrict());
                mAddress.setProvince(amapLocation.getProvince());
                mLatitude = amapLocation.getLatitude();
                mLongitude = amapLocation.getLongitude();
            }
        }
    };
    public AMapLocationClientOption mLocationOption=null;
    /**
     * Sets the listener and a fresh option on the client, then starts it. A second call applies
     * the same settings again and restarts it.
     */
    public  void initLocation(){
        //初始化client: one for the fragment, started again by each call and stopped at onDestroy
        if (mLocationClient == null)
            mLocationClient = new AMapLocationClient(getContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        // High accuracy mode, a fix every 10000 ms (ten seconds) while running, and address
        // lookup, without which the city, district and province read by the listener would not be
        // filled.
        mLocationOption = new AMapLocationClientOption();
//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setInterval(10000);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
//启动定位
        mLocationClient.startLocation();
    }

}
