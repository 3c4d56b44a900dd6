/*
 * Holds static helpers for screen and status-bar metrics, view capture to a JPEG on external
 * storage, runtime permission requests, the soft keyboard, window dimming, timestamp text
 * including relative "N ago" labels, one shared loading dialog, and a bottom share sheet that
 * hands content to ShareSDK. There is no instance state. The state shared between calls is the
 * cached window width and height, the cached typeface, and the dialog field, which
 * showLoadingDialog sets and closeLoadingDialog clears. Both shareDialog overloads build the same
 * sheet and route each button to the matching share overload. That overload's listener dismisses
 * the sheet and posts an EventBus code when a client app is missing.
 */
package com.application.tchapj.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.application.tchapj.R;
import com.application.tchapj.entity.News;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class Util {
    /**
     * Cached window size in pixels, where 0 means not measured yet. The first call to
     * getWindowWidth or getWindowHeight with an Activity fills it, and it then stays for the life
     * of the process, so a later rotation does not update it.
     */
    private static int width = 0;
    private static int height = 0;
    /**
     * Font loaded lazily by getDinTypeface and reused for every later call.
     */
    private static Typeface Din;
    public static HashMap<String,Integer>likeMp=new HashMap<>(8);
    public static HashMap<String,Integer>likeAmountMp=new HashMap<>(8);
    public static HashMap<String,Integer>collectMp=new HashMap<>(8);
    public static HashMap<String,Integer>commentMp=new HashMap<>(8);
    /**
     * Suffixes that format appends to a whole count, so 5 minutes becomes 5 followed by 分钟前.
     */
    private final static String ONE_SECOND_AGO="秒前";
    private final static String ONE_MINUTE_AGO="分钟前";
    private final static String ONE_HOUR_AGO="小时前";
    private final static String ONE_DAY_AGO="天前";
    private final static String ONE_MONTH_AGO="月前";
    private final static String ONE_YEAR_AGO="年前";
    /**
     * Durations in milliseconds, the same unit as the Date.getTime difference that format compares
     * against.
     */
    private final static long ONE_MINUTE=60*1000L;
    private final static long ONE_HOUR=ONE_MINUTE*60L;
    private final static long ONE_DAY=ONE_HOUR*24L;
    private final static long ONE_WEEK=ONE_DAY*7L;
    /**
     * Request code handed to requestPermissions, so the Activity's onRequestPermissionsResult can
     * tell this request apart.
     */
    private static final int REQ_PERMISSION_CODE = 0x1000;
    /**
     * The single loading dialog on screen, or null when none is open.
     */
    private static Dialog dialog;
    public static boolean isNetworkAvailable() {
        boolean netStatus = false;
        try {
            // Runs one ping to a fixed host and waits for the process to exit. The calling thread
            // is blocked for that whole time, so a call on the main thread stalls the UI.
            Process ipProcess = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 100 www.baidu.com");
            int exitValue = ipProcess.waitFor();
            // Exit value 0 means a reply arrived. Any other exit value, such as an unreachable
            // host, leaves the result false.
            if (exitValue == 0) {
                netStatus = true;
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            // a ping that cannot be run counts as available
            netStatus = true;
        }
        return netStatus;
    }

    /**
     * 初始化界面宽度
     */
    public static int getWindowWidth(Context context) {
        if (width == 0) {
            // Only an Activity exposes the window manager used here. Any other Context returns 0
            // without caching, so a later call with an Activity can still measure.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                width = dm.widthPixels;
            } else {
                return 0;
            }
        }
        return width;
    }

    public static int getWindowHeight(Context context) {
        // A positive cached value wins. Otherwise a non-Activity Context falls through and returns
        // the unfilled 0.
        if (height > 0)
            return height;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
        }
        return height;
    }

    /**
     * 获取View截图
     */
    public static String captureView(View view){
        // RGB_565 has no alpha channel, so the canvas is filled white before drawing. Transparent
        // parts of the view come out white instead of black. A view not yet laid out has width or
        // height 0, and createBitmap rejects that size.
        Bitmap bitmap=Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas=new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // The fixed file name means each capture overwrites the previous one. The result is null
        // when saving failed.
        return saveBitmap(bitmap, "hb.jpg");//获取到保存到手机中的截图的路径
    }
    /**
     * 保存bitmap,并且返回存到手机中文件的路径
     */
    public static String saveBitmap(Bitmap bm, String picName) {
        String path = null;
        // A null bitmap or a failed write returns a null path. The stream is closed either way.
        if (bm != null) {
            // The file goes directly under the external storage root, with picName appended as
            // given.
            path = Environment.getExternalStorageDirectory().getPath() + "/" + picName;
            try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
                // Quality 100 is the highest JPEG setting. JPEG keeps no alpha, which matches the
                // opaque bitmap from captureView.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("printStackTrace", e.getLocalizedMessage() + "");
                path = null;
            }

        }
        Log.d("DOAING","存储路径："+path);
        return path;
    }
    /**
     * 获取权限
     */
    public static boolean checkPermission(Activity activity) {
        // Below API 23, permissions are granted at install time, so this returns true without
        // checking anything.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            List<String> lp = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                lp.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                lp.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                lp.add(Manifest.permission.CAMERA);
            }


            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            {
                lp.add(Manifest.permission.RECORD_AUDIO);
            }



            // All missing permissions go into one request. For example, if camera and audio are
            // granted but both storage permissions are not, two entries are requested and false is
            // returned. The answer arrives later through the Activity callback, so the caller has
            // to retry its action after that.
            if (lp.size() != 0)
            {
                ActivityCompat.requestPermissions(activity, lp.toArray(new String[]{}), REQ_PERMISSION_CODE);
                return false;
            }
        }

        return true;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's dimension by name. getIdentifier returns 0 when no such resource
        // exists, and the height then stays 0.
        int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /*DIN字体*/
    public static Typeface getDinTypeface(Context context) {
        if (Din == null) {
            // Reads the font asset only on the first call. Later calls ignore the context and
            // return the cached Typeface.
            Din = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/din.otf");
        }
        return Din;
    }

    /**
     *获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Unlike getWindowHeight, this value is read fresh on every call, works with any Context,
        // and follows configuration changes.
        return context.getResources().getDisplayMetrics().heightPixels;//屏幕高度(像素)
    }
    /**
     *获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;//屏幕宽度(像素)
    }

    /**
     * 背景半透明
     */
    public static void backgroundAlpha(float f,Activity activity) {
        // An alpha below 1 makes the whole activity window translucent. Passing 1f restores full
        // opacity, but the dim flag added here stays set.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    // 显示输入法
    public static void showInput(EditText et) {
        // The input method attaches to the focused view, so focus has to move to the field before
        // the keyboard is asked to show.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }
    // 隐藏输入法
    public static void hideInput(Activity mActivity) {
        final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor yet, and in that case nothing can
        // hold the keyboard, so the hide is skipped.
        final View view = mActivity.getWindow().peekDecorView();
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * 时间戳转时间
     */
    public static String getTime(long date) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. Input
        // is epoch milliseconds, formatted in the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(date));
    }
    public static String getMessageTime(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        return formatter.format(new Date(date));
    }
    public static String getActionTime(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(date));
    }
    public static String getShortTime(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        Date d = new Date();
        d.setTime(date);
        return sdf.format(d);
    }

    public static void showLoadingDialog(Activity activity) {
        // A dialog still open from an earlier call is closed first, because the single static
        // field only keeps the newest one for closeLoadingDialog.
        closeLoadingDialog();
        // The layout is inflated with no parent because the dialog supplies the container.
        View view = LayoutInflater.from(activity).inflate(R.layout.loading_item, null);
        // show() creates and displays the dialog in one step, so getWindow() is read after it
        // exists, and the new dialog is stored in the static field.
        WindowManager.LayoutParams params = Objects.requireNonNull((dialog = new AlertDialog.Builder(activity).setView(view).show()).getWindow()).getAttributes();
        dialog.getWindow().setAttributes(params);
        // The transparent background removes the default dialog frame, so only the loading_item
        // content is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /*关闭loading*/
    public static void closeLoadingDialog(){
        if (dialog!=null){
            // The reference is dropped after dismissing, so the static field does not keep the
            // dialog and its Activity, and repeated calls are harmless.
            dialog.dismiss();
            dialog = null;
        }
    }

    /*改变statusBar文字颜色*/
    private static void changeStatusBarTextColor(Activity activity, boolean isBlack) {
        // The check is strictly greater than M, so this only acts on API 24 and up.
        // setSystemUiVisibility replaces all system UI flags, which also clears any others set
        // before.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//23 6.0改变状态栏字体颜色
            if (isBlack) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏字体颜色为黑色
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//恢复状态栏字体颜色
            }
        }
    }

    public static Spanned suffixMsg(String msg, int len) {
        // Text longer than len is cut to len characters and followed by dots, then parsed as HTML.
        // For example, "abcdef" with len 3 becomes "abc.... ". Text of exactly len characters is
        // kept whole, and null gives an empty Spanned.
        return msg != null && msg.length() > len ? Html.fromHtml(msg.substring(0, len) + ".... ") :
                msg == null ? Html.fromHtml("") : Html.fromHtml(msg);
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {//获取版本号(内部识别号)
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null when the package lookup fails, so callers must handle a null name.
     */
    public static String getVersionName(Context context) {//获取版本名称
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 时间戳转换
     */
    public static String timeStamp2Date(String timestamp, String formats) {
        // Null, empty, and the literal text "null" all give an empty string rather than a
        // formatted date.
        if ((timestamp == null) || timestamp.isEmpty() || timestamp.equals("null")) {
            return "";
        }

        if (formats == null || formats.isEmpty()) {
            formats = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        // The timestamp is taken as seconds, and appending "000" multiplies it by 1000 as text, so
        // "1500" becomes 1500000 ms. Non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        return sdf.format(new Date(Long.valueOf(timestamp + "000")));
    }
    /**
     * 分享对话框
     */
    public static void shareDialog(Activity activity, String id, String imgUrl, String content, String nickName) {

        // Builds the sheet on the DialogStyle theme. Tapping outside the sheet or pressing back
        // closes it.
        Dialog shareDlg = new Dialog(activity, R.style.DialogStyle);
        shareDlg.setCanceledOnTouchOutside(true);//点击外部是否可以拿掉对话框
        shareDlg.setCancelable(true);//是否可以取消
        Window window = shareDlg.getWindow();
        // Anchors the share sheet to the bottom edge. Together with MATCH_PARENT width below, it
        // spans the full screen width.
        Objects.requireNonNull(window).setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        // The share sheet layout holds four platform buttons and a cancel view.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_share_dialog, null);
        TextView wechat = dialogView.findViewById(R.id.wechat);
        TextView qq = dialogView.findViewById(R.id.qq);
        TextView pyq = dialogView.findViewById(R.id.pyq);
        TextView qzone = dialogView.findViewById(R.id.qzone);
        View cancel = dialogView.findViewById(R.id.cancel_tv);
        cancel.setOnClickListener(view -> shareDlg.dismiss());
        // Each button passes its platform NAME and the sheet itself, so the share listener can
        // dismiss the sheet once the platform reports a result. Until then the sheet stays open.
        wechat.setOnClickListener(view -> share(shareDlg, Wechat.NAME,id,imgUrl,content,nickName));
        qq.setOnClickListener(view -> share(shareDlg, QQ.NAME,id,imgUrl,content,nickName));
        pyq.setOnClickListener(view -> share(shareDlg, WechatMoments.NAME,id,imgUrl,content,nickName));
        qzone.setOnClickListener(view -> share(shareDlg,QZone.NAME,id,imgUrl,content,nickName));
        window.setContentView(dialogView);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareDlg.show();
    }
    /*分享信息对话框*/
    public static void shareDialog(Activity activity, News.DataBean.ListBeanX item) {

        Dialog shareDlg = new Dialog(activity, R.style.DialogStyle);
        shareDlg.setCanceledOnTouchOutside(true);//点击外部是否可以拿掉对话框
        shareDlg.setCancelable(true);//是否可以取消
        Window window = shareDlg.getWindow();
        Objects.requireNonNull(window).setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_share_dialog, null);
        TextView wechat = dialogView.findViewById(R.id.wechat);
        TextView qq = dialogView.findViewById(R.id.qq);
        TextView pyq = dialogView.findViewById(R.id.pyq);
        TextView qzone = dialogView.findViewById(R.id.qzone);
        View cancel = dialogView.findViewById(R.id.cancel_tv);
        cancel.setOnClickListener(view -> shareDlg.dismiss());
        wechat.setOnClickListener(view -> share(shareDlg, Wechat.NAME,item));
        qq.setOnClickListener(view -> share(shareDlg, QQ.NAME,item));
        pyq.setOnClickListener(view -> share(shareDlg, WechatMoments.NAME,item));
        qzone.setOnClickListener(view -> share(shareDlg,QZone.NAME,item));
        window.setContentView(dialogView);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareDlg.show();
    }
    /*分享文章*/
    public static void share(Dialog dialog,String name, News.DataBean.ListBeanX item){

        // The link carries the item's id and news model. It is built before the branch so every
        // platform shares the same URL.
        String url="http://share.example/m/#/pages/newsDetail/newsDetail?id="+item.getId()+"&model="+item.getNewsModel();
        Log.d("DOAING",url);
        Platform.ShareParams sp = new Platform.ShareParams();

        // QQ and QZone take the link through setTitleUrl and use the item content as text. The
        // other platforms get the link through setUrl and repeat the title as the text.
        if (QQ.NAME.equals(name) || QZone.NAME.equals(name)) {
            sp.setImageUrl(item.getImgUrl());
            sp.setTitle(item.getTitle());
            sp.setText(item.getContent());
            sp.setTitleUrl(url);
        } else {

            sp.setTitle(item.getTitle());
            sp.setText(item.getTitle());
            sp.setImageUrl(item.getImgUrl());
            sp.setUrl(url);
        }

        // SHARE_WEBPAGE makes the post a link card built from the title, text, image and URL set
        // above.
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform platform = ShareSDK.getPlatform(name);
        // The listener is attached before share() so every callback reaches it, and each of the
        // three outcomes dismisses the sheet when one was passed.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("DOAING",throwable.toString());
                // Missing-client errors are recognised by exact toString text and posted to the
                // default EventBus as "0", "1" or "2" for subscribers. Any other error posts
                // nothing but still closes the sheet.
                if ("cn.sharesdk.wechat.utils.WechatClientNotExistException".equals(throwable.toString())) {
                    EventBus.getDefault().post("0");
                } else if (("java.lang.Throwable: QQClientNotExistException").equals(throwable.toString())) {
                    Log.d("DOAIMNG", "检测不到QQ");
                    EventBus.getDefault().post("1");
                } else if ("cn.sharesdk.tencent.qzone.QQClientNotExistException".equals(throwable.toString())) {
                    EventBus.getDefault().post("2");
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        platform.share(sp);
    }

    /**
     * Shares a profile page by id. shareDialog passes nickName as title, and content becomes the
     * text for every platform, unlike the news overload.
     */
    public static void share(Dialog dialog,String name, String id, String imgUrl, String content, String title) {

        String url="http://share.example/m/#/pages/personalHome/personalHome?id="+id;
        Log.d("DOAING",url);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (QQ.NAME.equals(name) || QZone.NAME.equals(name)) {
            sp.setImageUrl(imgUrl);
            sp.setTitle(title);
            sp.setText(content);
            sp.setTitleUrl(url);
        } else {

            sp.setTitle(title);
            sp.setText(content);
            sp.setImageUrl(imgUrl);
            sp.setUrl(url);
        }

        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Posts the same codes as the news overload, but logs no error first.
                if ("cn.sharesdk.wechat.utils.WechatClientNotExistException".equals(throwable.toString())) {
                    EventBus.getDefault().post("0");
                } else if (("java.lang.Throwable: QQClientNotExistException").equals(throwable.toString())) {
                    Log.d("DOAIMNG", "检测不到QQ");
                    EventBus.getDefault().post("1");
                } else if ("cn.sharesdk.tencent.qzone.QQClientNotExistException".equals(throwable.toString())) {
                    EventBus.getDefault().post("2");
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        platform.share(sp);
    }

    /**
     * 底部菜单栏
     */
    public static void setImageSize(BottomNavigationView navigation, int width, int height) {
        // Expects the first child to be the menu view, with an icon view under R.id.icon in each
        // item. A cast or lookup failure is caught and ends the loop, so items resized before it
        // keep their new size. The width and height parameters hide the static cache fields here.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        try {
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                ImageView view = itemView.findViewById(R.id.icon);
                // Sizes are in pixels and are written into the icon's existing layout params.
                view.getLayoutParams().width = width;//改变宽度
                view.getLayoutParams().height = height;//改变高度
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 时间戳格式化
     * @param time 发布时间
     * @return  N秒前，N分钟前，N小时前，昨天，N天前，N月前，N年前
     */
    public static String format(long time){

        String res="";
        // span is milliseconds since time. A future time gives a negative span, which lands in the
        // first branch, where the count is clamped to 1 秒前.
        long now=new Date().getTime();

        long span=now-time;
        if(span<ONE_MINUTE){//在一分钟内
            long value= toSeconds(span);
            if(value<=0L)
                value=1L;

            res=value+ONE_SECOND_AGO;
        }else if(span<(ONE_MINUTE*45)){//在45分钟内
            long value=toMinutes(span);
            if(value<=0L){
                value=1L;
            }
            res=value+ONE_MINUTE_AGO;
        }else if(span<ONE_DAY){//在24小时
            long value=toHours(span);
            if(value<=0L) {
                value = 1L;
            }
            res=value+ONE_HOUR_AGO;
        }else if(span<(ONE_DAY*2)){//两天前,昨天
            res="昨天";
        }else if(span<(ONE_DAY*30)){//30天内
            // Between 2 and 30 days the whole day count is shown, so 10 days becomes 10 天前.
            long value=toDays(span);
            if(value<=0L) {
                value = 1L;
            }
            res=value+ONE_DAY_AGO;
        }else if(span<(ONE_DAY*336)){//336天内
            // Months are 30-day blocks, so 40 days shows 1 月前 and 335 days shows 11 月前.
            long value=toMonths(span);
            if(value<=0L) {
                value = 1L;
            }
            res=value+ONE_MONTH_AGO;
        }else{
            // From 336 days on, years are whole months divided by 12. For example, 400 days gives
            // 13 months, which shows 1 年前.
            long value=toYears(span);
            if(value<=0L){
                value=1L;
            }
            res=value+ONE_YEAR_AGO;
        }


        return res;
    }
    /**
     * Each conversion divides the previous one, so the remainders are dropped at every step. A
     * year therefore counts as 360 days.
     */
    private static long toSeconds(long date){
        return date/1000L;
    }
    private static long toMinutes(long date){
        return toSeconds(date)/60L;
    }
    private static long toHours(long date){
        return toMinutes(date)/60L;
    }
    private static long toDays(long date){
        return toHours(date)/24L;
    }
    private static long toMonths(long date){
        return toDays(date)/30L;
    }
    private static long toYears(long date){
        return toMonths(date)/12L;
    }

    /*背景变暗*/
    public static void darkenBackground(Float bgcolor, Activity activity) {
        // Does the same as backgroundAlpha, but adds the dim flag before applying the attributes.
        // The Float is unboxed, so null throws NullPointerException.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgcolor;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /*粉丝数量*/
    public static String getFansAmount(String amount){

        // Non-numeric or null input makes parseLong throw NumberFormatException before any
        // formatting happens.
        long l = Long.parseLong(amount);

        if (l>=10000){
            BigDecimal num=new BigDecimal(amount);
            // Divides by ten thousand and rounds half up to one decimal. For example, "12345"
            // becomes "1.2万", "15550" becomes "1.6万" and "10000" becomes "1.0万". Values below
            // 10000, such as "9999", are returned unchanged.
            BigDecimal fansAmount = num.divide(new BigDecimal("10000"), 1, BigDecimal.ROUND_HALF_UP);
            return fansAmount.doubleValue()+"万";
        }else {
            return amount;
        }
    }
}
