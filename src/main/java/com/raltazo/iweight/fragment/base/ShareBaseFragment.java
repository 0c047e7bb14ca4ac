/*
 * A base fragment that shows a share card, made of a header with the user's name, icon and the
 * current time above content supplied by a subclass, and turns the card into an image to save or
 * to hand to OnekeyShare. onCreate finds the current user and creates the DAO and the OnekeyShare
 * object, and onCreateView then fills the frame, binds views and calls onBindView and init. Button
 * clicks reach shareOnClick, which leads to startShare or, through the permission check, to
 * downloadImg. Both paths run the beforeShare hook, show the header and post the capture to the
 * main looper, where initShareBitmap draws the scroll content and saves it.
 */
package com.raltazo.iweight.fragment.base;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * About the share base(download/wechat/QQ...)
 */

public abstract class ShareBaseFragment extends Fragment {
    /**
     * Fixed name of the image that share() writes and then reopens; saveImg instead prefixes it
     * with System.currentTimeMillis(), giving names like "<millis>share_cache.png", so each
     * download makes a new file.
     */
    private static final String SHARE_CACHE_FILE_NAME = "share_cache.png";

    /**
     * Shared with subclasses; mContext is only set in onCreateView, and only once content has been
     * inserted.
     */
    protected Context mContext;
    protected UserInfosSQLiteDAO usersSQLiteDAO;
    protected UserInfo userInfos_current;
    protected OnekeyShare onekeyShare;

    private Unbinder unbinder;
    /**
     * Frame inside fragment_share_base that onCreateView empties and then fills with the subclass
     * content.
     */
    private ViewGroup containsView;

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and set back to null by unbind
     * in onDestroyView.
     */
    @BindView(R.id.share_content)
    ScrollView shareContentView;
    @BindView(R.id.share_head_view)
    protected View shareHeadView;
    @BindView(R.id.cancel_share)
    Button cancelShare;
    @BindView(R.id.share_wechat)
    ImageButton shareWeChat;
    @BindView(R.id.share_sina)
    ImageButton shareSina;
    @BindView(R.id.share_moments)
    ImageButton shareMoments;
    @BindView(R.id.share_facebook)
    ImageButton shareFacebook;
    @BindView(R.id.share_twitter)
    ImageButton shareTwitter;
    @BindView(R.id.share_qq)
    ImageButton shareQq;
    @BindView(R.id.share_download)
    ImageButton shareDownload;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.share_date)
    TextView shareDate;
    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.share_way_view)
    protected View shareWayView;


    /**
     * The fragment must be created with an arguments Bundle, because getArguments() is
     * dereferenced here without a check.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(StringConstant.SPFILE_NAME, Context.MODE_PRIVATE);

        // A non-empty "SHARE_USER_NAME" argument wins; otherwise the stored current user name is
        // used, with "" when none is stored.
        String currentUserName = TextUtils.isEmpty(getArguments().getString("SHARE_USER_NAME")) ? sharedPreferences.getString(StringConstant.SP_CurrentUserName, "") : getArguments().getString("SHARE_USER_NAME");
        String emailAddress = sharedPreferences.getString(StringConstant.SP_Login_ADDRESS, "");
        // Each object is created only when still null, so a value a subclass sets before calling
        // super.onCreate is kept.
        if (usersSQLiteDAO == null) {
            usersSQLiteDAO = new UserInfosSQLiteDAO();
        }
        if (userInfos_current == null) {
            userInfos_current = usersSQLiteDAO.getCurrentUser(currentUserName, emailAddress);
        }
        if (null == onekeyShare) {
            onekeyShare = new OnekeyShare();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_base, container, false);
        View contentView = null;
        containsView = view.findViewById(R.id.contains_view);
        containsView.removeAllViews();
        // setLayout() is called up to three times here, so it must return the same kind every
        // time. An Integer is inflated as a layout into containsView; a View is added as is. Any
        // other result leaves contentView null, and then nothing is bound and neither onBindView()
        // nor init() runs.
        if (this.setLayout() instanceof Integer) {
            contentView = inflater.inflate((int) this.setLayout(), containsView, true);
        } else if (this.setLayout() instanceof View) {
            contentView = (View) this.setLayout();
            containsView.addView(contentView);

        }
        if (contentView != null) {
            // Binding uses the outer view so that ids in both the base layout and the inserted
            // content resolve, which is why it must follow the insertion; onBindView and init rely
            // on these bound fields.
            unbinder = ButterKnife.bind(this, view);
            mContext = getContext();
            onBindView();
            init();
        }
        return view;
    }

    /**
     * Fills the header: the user's name, the user's photo or the launcher icon when there is none,
     * and the current time formatted with Locale.US so the digits stay ASCII on any device locale.
     */
    private void init() {
        userName.setText(userInfos_current.getName());
        if (userInfos_current.getPhoto() != null) {
            userIcon.setImageBitmap(userInfos_current.getPhoto());
        } else {
            userIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        }
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
            String dateString = formatter.format(currentTime);
            shareDate.setText(dateString);
    }

    /**
     * Cancel goes back. Each platform button passes the ShareSDK platform name to startShare, and
     * the QQ button shares to the QZone platform. Download first goes through the storage
     * permission check.
     */
    @OnClick({R.id.cancel_share, R.id.share_wechat, R.id.share_sina, R.id.share_moments, R.id.share_facebook, R.id.share_twitter, R.id.share_qq, R.id.share_download})
    final void shareOnClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_share:
                getActivity().onBackPressed();
                break;
            case R.id.share_wechat:
                startShare(ShareSDK.getPlatform(Wechat.NAME).getName());
                break;
            case R.id.share_sina:
                startShare(ShareSDK.getPlatform(SinaWeibo.NAME).getName());
                break;
            case R.id.share_moments:
                startShare(ShareSDK.getPlatform(WechatMoments.NAME).getName());
                break;
            case R.id.share_facebook:
                startShare(ShareSDK.getPlatform(Facebook.NAME).getName());

                break;
            case R.id.share_twitter:
                startShare(ShareSDK.getPlatform(Twitter.NAME).getName());
                break;
            case R.id.share_qq:
                startShare(ShareSDK.getPlatform(QZone.NAME).getName());
                break;
            case R.id.share_download:
                checkPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 0 must match the case handled in onRequestPermissionsResult, which calls
     * downloadImg once the user grants the permission.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            downloadImg();
        }
    }

    /**
     * The capture is posted to run as a later message rather than now, so it follows the header
     * visibility change and any view changes made in beforeShare.
     */
    private void downloadImg() {
        beforeShare();
        shareHeadView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                saveImg();
            }
        }, 0);

    }

    /**
     * Hook for subclasses, empty by default, that runs before the header is shown and before any
     * capture, whether downloading or sharing.
     */
    protected void beforeShare() {
    }

    /**
     * Passes isDownload=true to UtilsSundry.saveImageToGallery, and the timestamped name means
     * earlier downloads are not overwritten; the toast reports success or failure.
     */
    private void saveImg() {
        if (initShareBitmap(getContext().getExternalCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + SHARE_CACHE_FILE_NAME, shareHeadView, shareContentView, true)) {
            Toast.makeText(getContext(), getString(R.string.download_to_pictures), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only request code 0 is handled, and only the first result is checked; an empty permissions
     * array, as when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                if (permissions.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        downloadImg();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.no_write_permission), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    private void startShare(final String platform) {
        beforeShare();
        shareHeadView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                share(platform);
            }
        }, 0);

    }


    /**
     * Twitter skips the installed-client check; any other platform without a valid client gets a
     * toast for its family, and platforms outside those families fail silently.
     */
    private void share(String platform) {
        if (!platform.equals(Twitter.NAME) && !ShareSDK.getPlatform(platform).isClientValid()) {
            if (platform.equals(Wechat.NAME) || platform.equals(WechatMoments.NAME)) {
                Toast.makeText(getContext(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
            } else if (platform.equals(SinaWeibo.NAME)) {
                Toast.makeText(getContext(), R.string.please_install_weibo, Toast.LENGTH_SHORT).show();
            } else if (platform.equals(QQ.NAME) || platform.equals(QZone.NAME)) {
                Toast.makeText(getContext(), R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
            } else if (platform.equals(Facebook.NAME)) {
                Toast.makeText(getContext(), R.string.please_install_facebook, Toast.LENGTH_SHORT).show();
            }

        } else {
            // The image is written under the fixed cache name, so each share replaces the previous
            // one, and it is then reopened by that same name.
            if (initShareBitmap(getContext().getExternalCacheDir().getAbsolutePath() + File.separator + SHARE_CACHE_FILE_NAME, shareHeadView, shareContentView, false)) {
                File file = new File(getContext().getExternalCacheDir(), SHARE_CACHE_FILE_NAME);
                if (!file.exists()) {
                    return;
                }
                onekeyShare.setPlatform(platform);
                onekeyShare.disableSSOWhenAuthorize();
                onekeyShare.setTitle(getString(R.string.app_name));
                // For QZone the title URL, title and text are all cleared, leaving just the image.
                if (platform.equals(QZone.NAME)) {
                    onekeyShare.setTitleUrl(null);
                    onekeyShare.setTitle(null);
                    onekeyShare.setText(null);
                }
                onekeyShare.setImagePath(file.getAbsolutePath());
                onekeyShare.show(getContext());
                // Leaves the share screen once the OnekeyShare UI has been shown.
                getActivity().onBackPressed();

            } else {
                Toast.makeText(getContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false on any exception from drawing or saving, and true otherwise. Any old file at
     * the path is deleted first. The bitmap is recycled in finally on both paths, so it must not
     * be used after saveImageToGallery returns.
     */
    public boolean initShareBitmap(String filePath, View headView, ScrollView scrollViewContent, boolean isDownload) {
        Bitmap bitmap = null;

        try {
            bitmap = getBitmap(scrollViewContent);
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            UtilsSundry.saveImageToGallery(getContext(), bitmap, file.getAbsolutePath(), isDownload);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return true;
    }

    /**
     * The height is the sum of the direct children's heights, and the width is that of the
     * ScrollView. For example, children 400 and 900 px tall at a width of 1080 give a 1080×1300
     * RGB_565 bitmap of 2,808,000 bytes (2 bytes per pixel). RGB_565 has no alpha channel, and
     * each child is given the theme background before drawing; that background stays on the views
     * afterwards.
     */
    private Bitmap getBitmap(ScrollView scrollViewContent) {
        int h = 0;
        // sum the height of the whole scroll content
        for (int i = 0; i < scrollViewContent.getChildCount(); i++) {
            h += scrollViewContent.getChildAt(i).getHeight();
            scrollViewContent.getChildAt(i).setBackgroundResource(R.drawable.background_share_theme);
        }

        Bitmap bitmap = Bitmap.createBitmap(scrollViewContent.getWidth(), h, Bitmap.Config.RGB_565);
        scrollViewContent.draw(new Canvas(bitmap));
        return bitmap;
    }


    /**
     * unbinder stays null when onCreateView inserted no content, hence the check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Called once views are bound and before init, so subclasses can fill their own content views.
     */
    protected abstract void onBindView();

    /**
     * Must return a layout resource id (Integer) or a View, and the same kind on every call,
     * because onCreateView calls it up to three times.
     */
    protected abstract Object setLayout();

}
