/*
 * Builds the home menu as {type code, string resource} rows and shows them in a 200dp-wide list.
 * Share and manual entry are always present. The middle row is baby mode on (1) or off (4), and it
 * is left out for a baby user. A click on either baby-mode row sets the static
 * BaseHomeFragment.isBabyMode before the listener gets the type code.
 */
package com.raltazo.iweight.ui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home menu: share (0), baby mode on (1) or off (4), enter by hand (5). The baby mode rows switch
 * BaseHomeFragment.isBabyMode before the listener hears of them; a baby user has no mode switch.
 */
public class HomeMenuPopWindow extends PopupWindow {

    public HomeMenuPopWindow(Context context, BaseMenuAdapter.OnMenuClickListener listener, boolean isBabyMode, boolean isBabyUser) {
        super(context);
        // Each entry is {menu type code, label string id}; the adapter hands back the code, not
        // the row position.
        List<int[]> menus = new ArrayList<>();
        menus.add(new int[]{0, R.string.menu_share});
        if (!isBabyUser) {
            // Only one of the two codes appears: 4 when baby mode is already on, 1 when it is off.
            menus.add(isBabyMode ? new int[]{4, R.string.menu_baby_mode_off} : new int[]{1, R.string.menu_baby_mode_on});
        }
        menus.add(new int[]{5, R.string.menu_enter_manually});
        View view = LayoutInflater.from(context).inflate(R.layout.pop_list, null);
        ((ListView) view.findViewById(R.id.lv_pop)).setAdapter(new BaseMenuAdapter(context, menus, menuType -> {
            if (menuType == 1 || menuType == 4) {
                // Code 1 sets the flag to true and code 4 sets it to false, so listeners already
                // see the new mode.
                BaseHomeFragment.isBabyMode = menuType == 1;
            }
            if (listener != null) {
                listener.onMenuClick(menuType);
            }
        }));
        setContentView(view);
        // A fixed width of 200dp, converted with DensityUtils; the height follows the rows.
        setWidth(DensityUtils.dp2px(context, 200));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let the back key or a touch outside close the
        // window.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set because older Android releases only close a popup on an
        // outside touch when it has one.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
