/*
 * Lists the current user's stored measurements, one text line each, and deletes one when the user
 * confirms a tap. The deletion goes to the server first with this fragment as the listener;
 * onDeleteState removes the row locally only when the server accepts, then reloads. refresh
 * rebuilds the user, dataList and the adapter together on creation and each time the tab is shown
 * again, so list positions and dataList indexes match.
 */
package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import aicare.net.cn.iweightlibrary.entity.FatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.impl.OnDeleteDataListener;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Record tab: the current user's stored measurements.
 */
public class RecordFragment extends BaseFragment implements OnDeleteDataListener {
    /**
     * Label ids indexed by the user's weight unit: 0 kg, 1 lb, 2 st, 3 jin.
     */
    private static final int[] UNITS = {R.string.kg, R.string.lb, R.string.st, R.string.jin};
    /**
     * Replaced as a whole by refresh, in the same order as the adapter's rows.
     */
    private List<FatData> dataList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static RecordFragment newInstance(String title) {
        return (RecordFragment) newInstance(new RecordFragment(), title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitleLeft(null);
        setTitleRight(-1);
        setTitle(R.string.history);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ListView listView = view.findViewById(R.id.lv_record);
        listView.setAdapter(adapter);
        // The tapped position goes to the server call and comes back in onDeleteState, which reads
        // dataList at that index.
        listView.setOnItemClickListener((parent, item, position, id) -> new AlertDialog.Builder(getContext())
                .setMessage(R.string.record_delete_ask)
                .setPositiveButton(R.string.ok, (dialog, which) -> VolleyConnectServer.deleteSingleData(emailAddress,
                        currentUser.getName(), dataList.get(position).getDate(), dataList.get(position).getTime(), this, position))
                .setNegativeButton(R.string.cancel, null)
                .show());
        refresh();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the tab reloads; hiding it leaves the list as it is.
        if (!hidden) {
            refresh();
        }
    }

    /** Reloads the current user (it may have changed) and the user's measurements, newest first. */
    private void refresh() {
        // The current user's name comes from shared preferences, "" by default, and is looked up
        // in the account's user list.
        currentUser = DataUtils.getUserByName((String) SPUtils.get(getContext(), StringConstant.SP_CurrentUserName, ""),
                usersSQLiteDAO.getUserList(emailAddress));
        // With no user the list is empty; the loop below only reads currentUser when there are
        // rows, which needs a user.
        dataList = currentUser == null ? new ArrayList<>() : usersSQLiteDAO.getDataList(currentUser.getDataTableName());
        adapter.clear();
        for (FatData d : dataList) {
            // Each line holds the date, the time, the weight converted to the user's unit and that
            // unit's label.
            adapter.add(d.getDate() + "  " + d.getTime() + "    " + DataUtils.kg2Unit(DataUtils.getKgWeight(d),
                    currentUser.getWeiUnit()) + " " + getString(UNITS[currentUser.getWeiUnit()]));
        }
    }

    /** The server's answer: only a deletion it accepted is removed from the database. */
    @Override
    public void onDeleteState(boolean isSuccess, int position) {
        // The local row is found again by date and time at the returned position.
        if (isSuccess) {
            FatData d = dataList.get(position);
            usersSQLiteDAO.deleteData(currentUser.getDataTableName(), d.getDate(), d.getTime());
        }
        // The answer can arrive after the fragment is detached; the database deletion still
        // happens, but the screen is left alone.
        if (isAdded()) {
            if (isSuccess) refresh(); else T.showShort(getContext(), R.string.record_delete_fail);
        }
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_record, container, false);
    }

    @Override
    protected int setTitleType() {
        return 0;
    }

    @Override
    protected void onTitleLeftClick(View view) {
    }

    @Override
    protected void onTitleMiddleClick(View view) {
    }

    @Override
    protected void onTitleRightClick(View view) {
    }
}
