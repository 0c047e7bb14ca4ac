/*
 * Lists the users' names, then "Add user", then "Cancel", under a title showing the measured
 * weight. A click closes the window and maps the row position back: users come first, then adding
 * a user with this data, then cancel. With no listener, a click only closes the window.
 */
package com.raltazo.iweight.ui.popupwindow;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnSaveDataListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Asks whose measurement this is: a user (onSaveData), a new user (toAddUser) or nobody
 * (onCancel). Each choice closes the window.
 */
public class QueryDataPopWindow extends PopupWindow {

    public QueryDataPopWindow(Context context, List<UserInfo> users, UserInfo current, FatData data,
                              boolean isBabyMode, OnSaveDataListener listener) {
        super(context);
        List<String> rows = new ArrayList<>();
        for (UserInfo user : users) {
            // The rows follow the order of users, and the click handler reads the same list, so
            // users must not change while the window is open.
            rows.add(user.getName());
        }
        rows.add(context.getString(R.string.add_user));
        rows.add(context.getString(R.string.cancel));
        View view = LayoutInflater.from(context).inflate(R.layout.pop_list, null);
        TextView title = view.findViewById(R.id.tv_pop_title);
        // The raw weight in the measurement's own unit is shown to one decimal, with a '.' because
        // of Locale.US; for example, 62.46 shows as "62.5", and null data shows "0.0".
        title.setText(context.getString(R.string.query_data_title, String.format(Locale.US, "%.1f", data == null ? 0f : data.getWeight())));
        title.setVisibility(View.VISIBLE);
        ListView list = view.findViewById(R.id.lv_pop);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, item, position, id) -> {
            // Closing comes first, so a click always closes the window, even when there is no
            // listener.
            dismiss();
            if (listener == null) {
                return;
            }
            // With 3 users, rows 0 to 2 save for that user, row 3 adds a user and row 4 cancels.
            if (position < users.size()) {
                listener.onSaveData(users.get(position));
            } else if (position == users.size()) {
                listener.toAddUser(data);
            } else {
                listener.onCancel();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
