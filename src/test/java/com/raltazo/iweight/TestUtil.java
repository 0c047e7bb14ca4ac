package com.raltazo.iweight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

/** Test helpers shared by the tests. */
public class TestUtil {

    /** Clicks and runs the main looper, which also lets ButterKnife's debouncing take the next click. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a login for email and adds the user to the database; the first one added becomes current. */
    public static UserInfo addUser(String email, String name, int sex, int age, int height) {
        MyApplication app = MyApplication.getInstance();
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, email);
        if ("".equals(SPUtils.get(app, StringConstant.SP_CurrentUserName, ""))) {
            SPUtils.put(app, StringConstant.SP_CurrentUserName, name);
        }
        UserInfo user = new UserInfo();
        user.setEmail(email);
        user.setName(name);
        user.setSex(sex);
        user.setAge(age);
        user.setHeight(height);
        new UserInfosSQLiteDAO().addUser(user);
        return new UserInfosSQLiteDAO().getUser(email, name);
    }

    /** Runs the main looper until the condition holds (Volley answers from its own threads). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        return condition.getAsBoolean();
    }
}
