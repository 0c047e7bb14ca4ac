/*
 * Lists the pending scale records. Tapping one opens a dialog of the account's user names plus a
 * delete row. Choosing a user stores the record in that user's table; choosing delete just removes
 * it from the list. The list is redrawn after each record is handled, and the result is updated
 * every time.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The scale's stored records (extra "DEVICE_RECORD_DATA_LIST"), to assign or delete: a tapped
 * record is stored for the chosen user of the account ("CURRENT_EMAIL") or dropped. When none is
 * left it closes with RESULT_OK and "DEVICE_RECORD_DELETE"; until then each handled record sets
 * RESULT_OK with the records still pending in "DEVICE_RECORD_DATA_LIST", however it is left.
 */
public class DeviceRecordActivity extends BaseActivity {
    /**
     * Records still pending; rows in the adapter follow the same order.
     */
    private ArrayList<FatData> records;
    private List<UserInfo> users;
    private UserInfosSQLiteDAO dao;
    private ArrayAdapter<String> adapter;

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_device_record, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_device_record);
        records = getIntent().getParcelableArrayListExtra("DEVICE_RECORD_DATA_LIST");
        // A missing extra opens an empty list.
        if (records == null) {
            records = new ArrayList<>();
        }
        dao = new UserInfosSQLiteDAO();
        // Users of the account whose records these are; their order sets the dialog rows.
        users = dao.getUserList(getIntent().getStringExtra("CURRENT_EMAIL"));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lv_device_record);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(position));
        refresh();
    }

    private void choose(int position) {
        // One row per user plus the delete row; with 2 users, rows has length 3 and row 2 means
        // delete.
        String[] rows = new String[users.size() + 1];
        for (int i = 0; i < users.size(); i++) {
            rows[i] = users.get(i).getName();
        }
        rows[users.size()] = getString(R.string.weigh_delete);
        // The dialog's title is the tapped record's row text.
        new AlertDialog.Builder(this).setTitle(adapter.getItem(position)).setItems(rows, (dialog, which) -> {
            // Removed before storing; the position is still valid because the rows are redrawn
            // after every change.
            FatData record = records.remove(position);
            // which equal to users.size() is the delete row, so the record is dropped without
            // being stored.
            if (which < users.size()) {
                dao.addData(users.get(which).getDataTableName(), record);
            }
            // Set after each record, so leaving by Back still returns what is left.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("DEVICE_RECORD_DATA_LIST", records));
            // The empty case replaces the result with just the delete flag, without the list.
            if (records.isEmpty()) {
                // Every record is handled: the home's history can go.
                setResult(RESULT_OK, new Intent().putExtra("DEVICE_RECORD_DELETE", true));
                finish();
            } else {
                refresh();
            }
        }).show();
    }

    private void refresh() {
        adapter.clear();
        for (FatData r : records) {
            adapter.add(r.getDate() + " " + r.getTime() + "   " + r.getWeight()
                    + " " + getResources().getStringArray(R.array.weigh_units)[r.getUnit()]);
        }
    }
}
