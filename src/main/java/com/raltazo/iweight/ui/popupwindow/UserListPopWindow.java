/*
 * Lists the users with the current one prefixed by "✓ ", followed by rows for adding a user and
 * for visitor use. A click is mapped back by position to one of the three callbacks. The window
 * does not close on a click, so the caller must dismiss it.
 */
package com.raltazo.iweight.ui.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the account's users (the current one marked), then "Add user" and "Visitor".
 */
public class UserListPopWindow extends PopupWindow {

    public UserListPopWindow(Context context, List<UserInfo> users, String currentUserName, OnUserSelectedListener listener) {
        super(context);
        List<String> rows = new ArrayList<>();
        for (UserInfo user : users) {
            // TextUtils.equals handles null names, and every user whose name matches gets the
            // mark, duplicates included.
            rows.add(TextUtils.equals(user.getName(), currentUserName) ? "✓ " + user.getName() : user.getName());
        }
        rows.add(context.getString(R.string.add_user));
        rows.add(context.getString(R.string.visitor_use));
        View view = LayoutInflater.from(context).inflate(R.layout.pop_list, null);
        ListView list = view.findViewById(R.id.lv_pop);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, item, position, id) -> {
            // With no listener, a click does nothing and the window stays open.
            if (listener == null) {
                return;
            }
            // With 2 users, rows 0 and 1 select a user, row 2 is "Add user" and row 3 is visitor
            // use.
            if (position < users.size()) {
                // Only the index is passed, so the listener must look it up in the same list that
                // was given here.
                listener.onUserSelected(position);
            } else if (position == users.size()) {
                listener.onAddUserClicked();
            } else {
                listener.onVisitorUse();
            }
        });
        setContentView(view);
        // The width is 200dp converted to pixels; the height wraps the rows.
        setWidth(DensityUtils.dp2px(context, 200));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public interface OnUserSelectedListener {
        void onUserSelected(int position);

        void onAddUserClicked();

        void onVisitorUse();
    }
}
