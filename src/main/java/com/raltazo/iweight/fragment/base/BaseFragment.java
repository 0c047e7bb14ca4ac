/*
 * Abstract base for the app's tab fragments. onCreate reads the login email from preferences and
 * loads that account's users and bound scales through the DAO. It then finds the current user by
 * the stored name and calls initBaseData. onCreateView builds the shared frame and lets the
 * subclass add its title content and content. It binds the title views and sends their taps to the
 * three abstract handlers. The lists are read again by reloadUsers whenever the fragment is shown
 * again or an activity it started returns RESULT_OK.
 */
package com.raltazo.iweight.fragment.base;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.BaseFragToMainActImpl;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab base: a title bar (left: the user, middle: title and subtitle, right: an icon), an optional
 * title content and the content. The account's users and devices are loaded in onCreate, before
 * initBaseData.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The whole title bar; onCreateView shows or hides it from setTitleType.
     */
    @BindView(R.id.tool_bar_title)
    protected View toolBarTitle;
    @BindView(R.id.ll_title_left)
    View llTitleLeft;
    @BindView(R.id.iv_title_left)
    CircleImageView ivTitleLeft;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;

    /**
     * Account key for every DAO read in this class; it is an empty string when no login is stored.
     */
    protected String emailAddress;
    protected UserInfosSQLiteDAO usersSQLiteDAO;
    /**
     * Owned by this fragment; reloadUsers clears and refills this same list object rather than
     * replacing it, so holders of the reference see the new users.
     */
    protected List<UserInfo> userInfoList;
    /**
     * Found by name among userInfoList, using the name stored under SP_CurrentUserName.
     */
    protected UserInfo currentUser;
    /**
     * Compared by reference in reloadUsers: while currentUser is this very object, the user list
     * and currentUser are left as they are.
     */
    protected UserInfo visitor;
    /** The scale the home has chosen, shared so that My device can hand it on. */
    protected static CustomDeviceData deviceData;
    /**
     * onCreate fills it with a copy; reloadUsers replaces it with the DAO's list as returned.
     */
    protected List<CustomDeviceData> deviceDataList;
    /**
     * Stays null when the host context does not implement BaseFragToMainActImpl, so subclasses
     * must check it before use.
     */
    protected BaseFragToMainActImpl impl;
    private Unbinder unbinder;

    /**
     * Returns the same fragment it is given, with the tag stored under "TAG" in its arguments;
     * call it before the fragment is added.
     */
    protected static BaseFragment newInstance(BaseFragment fragment, String tag) {
        Bundle args = new Bundle();
        args.putString("TAG", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragToMainActImpl) {
            impl = (BaseFragToMainActImpl) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the lists below because both DAO queries use this email.
        emailAddress = (String) SPUtils.get(getContext(), StringConstant.SP_Login_ADDRESS, "");
        usersSQLiteDAO = new UserInfosSQLiteDAO();
        // A fresh ArrayList, so the later clear and addAll in reloadUsers act on a list this
        // fragment owns.
        userInfoList = new ArrayList<>(usersSQLiteDAO.getUserList(emailAddress));
        currentUser = DataUtils.getUserByName((String) SPUtils.get(getContext(), StringConstant.SP_CurrentUserName, ""), userInfoList);
        deviceDataList = new ArrayList<>(usersSQLiteDAO.getDeviceList(emailAddress));
        // Called last, so the subclass sees the loaded email, users, current user and devices; the
        // views are not bound yet at this point.
        initBaseData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        FrameLayout titleContent = view.findViewById(R.id.fl_title_content);
        FrameLayout content = view.findViewById(R.id.fl_content);
        // A null part adds nothing, so a subclass with no title content can return null here.
        View part = inflateTitleContentLayout(inflater, titleContent);
        if (part != null) {
            titleContent.addView(part);
        }
        part = inflateContentLayout(inflater, content);
        if (part != null) {
            content.addView(part);
        }
        // Bound after both parts are added, so the views inside them are part of the tree that is
        // searched.
        unbinder = ButterKnife.bind(this, view);
        // Type 0 shows the title bar; any other type hides it.
        toolBarTitle.setVisibility(setTitleType() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing unbinder prevents a second unbind, which throws once the bindings are already
        // cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Runs after the account's data is loaded; subclasses build their own data here.
     */
    protected void initBaseData() {
    }

    @OnClick({R.id.ll_title_left, R.id.ll_title_middle, R.id.iv_title_right})
    void onTitleClick(View view) {
        // Ids not listed here fall to default and are ignored.
        switch (view.getId()) {
            case R.id.ll_title_left:
                onTitleLeftClick(view);
                break;
            case R.id.ll_title_middle:
                onTitleMiddleClick(view);
                break;
            case R.id.iv_title_right:
                onTitleRightClick(view);
                break;
            default:
                break;
        }
    }

    /**
     * Has no null check, unlike setSubTitle, so it is only valid while the view exists.
     */
    public void setTitle(int stringRes) {
        tvTitle.setText(stringRes);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setSubTitle(String title, String subTitle) {
        // Returns quietly before onCreateView and after onDestroyView, when the views are unbound.
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        // A null or empty title hides its line; the same rule applies to the subtitle.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvSubTitle.setText(subTitle);
        tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the user's photo and name on the left; null hides the left part.
     */
    public void setTitleLeft(UserInfo user) {
        if (llTitleLeft == null) {
            return;
        }
        if (user == null) {
            llTitleLeft.setVisibility(View.GONE);
            return;
        }
        llTitleLeft.setVisibility(View.VISIBLE);
        // Without a photo, the default image is shown.
        if (user.getPhoto() != null) {
            ivTitleLeft.setImageBitmap(user.getPhoto());
        } else {
            ivTitleLeft.setImageResource(R.mipmap.iv_default_man);
        }
        tvTitleLeft.setText(user.getName());
    }

    /**
     * Shows the icon on the right; -1 hides it.
     */
    public void setTitleRight(int drawableRes) {
        // -1 is the hide value; any other value is used as a drawable resource.
        if (drawableRes == -1) {
            ivTitleRight.setVisibility(View.GONE);
        } else {
            ivTitleRight.setImageResource(drawableRes);
            ivTitleRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the activity without extras and expects no result.
     */
    protected void openAct(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    /**
     * Passes the user name under "USER_NAME"; the result comes back through onActivityResult.
     */
    protected void openActForResult(Class<?> cls, String userName, int requestCode) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("USER_NAME", userName);
        startActivityForResult(intent, requestCode);
    }

    /**
     * "EMAIL" and "FAT_DATA" are the extras AddUserActivity reads; leaving out fatData adds a user
     * with no measurement.
     */
    protected void openActForResult(Class<?> cls, int requestCode, String email, FatData fatData) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("EMAIL", email);
        if (fatData != null) {
            intent.putExtra("FAT_DATA", fatData);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sends this fragment's own account as "EMAIL". The device goes under "DEVICE_DATA", the keys
     * DeviceManageActivity reads; without a device, that screen shows the first bound scale.
     */
    protected void my2DeviceManage(Class<?> cls, int requestCode, CustomDeviceData device) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("EMAIL", emailAddress);
        if (device != null) {
            intent.putExtra("DEVICE_DATA", device);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * A non-null visitor fills in AddVisitorActivity's form through "USER_INFO".
     */
    protected void home2AddVisitor(Class<?> cls, UserInfo visitor, int requestCode) {
        Intent intent = new Intent(getContext(), cls);
        if (visitor != null) {
            intent.putExtra("USER_INFO", visitor);
        }
        startActivityForResult(intent, requestCode);
    }

    protected abstract View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract View inflateContentLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * The subclass's title type; 0 shows the title bar.
     */
    protected abstract int setTitleType();

    protected abstract void onTitleLeftClick(View view);

    protected abstract void onTitleMiddleClick(View view);

    protected abstract void onTitleRightClick(View view);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the fragment, not hiding it, reloads the data.
        if (!hidden) {
            reloadUsers();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads, for example after a scale is unbound. A
        // subclass that overrides this method must call super to keep the reload.
        if (resultCode == Activity.RESULT_OK) {
            reloadUsers();
        }
    }

    /**
     * Users and bound scales may have been added, edited or deleted on another screen: they are
     * read again before the subclass reacts. A visitor stays the current user.
     */
    protected void reloadUsers() {
        // Devices are read again even while a visitor is current.
        deviceDataList = usersSQLiteDAO.getDeviceList(emailAddress);
        // Reference comparison, so only the visitor object itself skips the user reload.
        if (currentUser != null && currentUser == visitor) {
            return;
        }
        userInfoList.clear();
        userInfoList.addAll(usersSQLiteDAO.getUserList(emailAddress));
        // Read again because the screen that returned may have changed the stored name, as
        // AddUserActivity does for an account's first user.
        currentUser = DataUtils.getUserByName((String) SPUtils.get(getContext(), StringConstant.SP_CurrentUserName, ""), userInfoList);
    }
}
