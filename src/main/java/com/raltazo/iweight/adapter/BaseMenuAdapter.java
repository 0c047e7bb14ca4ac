/*
 * Feeds a list view from a caller-supplied list of int pairs: each row's text comes from the
 * pair's second value, a string resource id, and a tap hands the first value to the optional
 * listener. Rows reuse recycled views.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a menu: each row shows its title and, when tapped, reports its menu type.
 */
public class BaseMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<int[]> menus;
    private final OnMenuClickListener listener;

    /**
     * @param menus each entry is {menuType, title string id}
     */
    public BaseMenuAdapter(Context context, List<int[]> menus, OnMenuClickListener listener) {
        this.context = context;
        this.menus = menus;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public int[] getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight back, which relies on every row being the single
        // TextView that simple_list_item_1 inflates.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        final int[] menu = getItem(position);
        view.setText(menu[1]);
        // The click handler is set again on every bind; otherwise a recycled view would keep
        // reporting the type of the row it showed before.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuClick(menu[0]);
            }
        });
        return view;
    }

    public interface OnMenuClickListener {
        void onMenuClick(int menuType);
    }
}
