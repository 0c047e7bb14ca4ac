/*
 * Bottom-anchored dialog that shows a list of FitUser entries in a horizontal list and reports
 * which one the user picks. The constructor records the index of the first entry already flagged
 * as selected. Tapping an item moves the selected flag to that entry in the caller's list objects
 * and redraws every row. The change button dismisses the dialog and passes the construction type
 * and the chosen user's name to the listener. Selection is held twice, in the position field and
 * in the entries' isSelected flags, and resetSelected keeps the two in step.
 */
package com.raltazo.iweight.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.FitUser;
import com.raltazo.iweight.ui.customview.CircleImageView;

import java.util.List;

public class FitChangeUserDialog extends Dialog {

    @BindView(R.id.rv_user_list)
    RecyclerView rvUserList;

    private List<FitUser> userList;
    /**
     * Index into userList of the chosen entry, or -1 when no entry is flagged; item taps overwrite
     * it.
     */
    private int position;
    private int typeFit;

    private OnUserChangedListener listener;

    @OnClick(R.id.btn_change)
    void onClick() {
        dismiss();
        // When position is -1 no entry was ever selected, so the listener is skipped, but the
        // dialog is still dismissed.
        if (listener != null && position != -1) {
            listener.onUserChanged(typeFit, userList.get(position).getUserName());
        }
    }

    public FitChangeUserDialog(@NonNull Context context, int type, List<FitUser> userList, OnUserChangedListener listener) {
        super(context, R.style.SetDialog);
        this.userList = userList;
        this.listener = listener;
        // getPosition reads userList, so it must run after userList is assigned above.
        this.position = getPosition();
        this.typeFit = type;
    }

    /**
     * Returns the first flagged index: flags [false, true, true] give 1. An empty list or a list
     * with no flags gives -1.
     */
    private int getPosition() {
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_fit_change_user);
        // The window's attributes are changed after setContentView. ButterKnife.bind comes after
        // too, since it looks views up in the decor view.
        setLayoutParams();
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        FitChangeUserAdapter adapter = new FitChangeUserAdapter();
        rvUserList.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The horizontal orientation makes users scroll sideways through the list.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvUserList.setLayoutManager(manager);
    }

    public class FitChangeUserAdapter extends RecyclerView.Adapter<FitChangeUserAdapter.FitChangeUserHolder> {

        @Override
        public FitChangeUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fit_change_user, null);
            return new FitChangeUserHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FitChangeUserHolder holder, int position) {
            holder.civUserPhoto.setImageBitmap(userList.get(position).getUserPhoto());
            holder.tvUserName.setText(userList.get(position).getUserName());

            // The selected name is drawn in dialog_tip_frame and all other names in gray_50.
            // Because taps call notifyDataSetChanged, every row is recoloured.
            if (userList.get(position).isSelected()) {
                holder.tvUserName.setTextColor(getContext().getResources().getColor(R.color.dialog_tip_frame));
            } else {
                holder.tvUserName.setTextColor(getContext().getResources().getColor(R.color.gray_50));
            }
        }

        @Override
        public int getItemCount() {
            return userList.size();
        }

        class FitChangeUserHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.civ_user_photo)
            CircleImageView civUserPhoto;
            @BindView(R.id.tv_user_name)
            TextView tvUserName;

            public FitChangeUserHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This assigns the dialog's position field, not a local variable, so the
                        // change button later reads the tapped index. resetSelected then flags
                        // only that entry, and the full redraw clears the previous highlight.
                        position = getLayoutPosition();
                        resetSelected(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * For an in-range position exactly one entry ends up selected: size 3 with position 2 gives
     * [false, false, true]. An out-of-range index clears every flag.
     */
    private void resetSelected(int position) {
        for (int i = 0; i < userList.size(); i++) {
            if (i == position) {
                userList.get(i).setSelected(true);
            } else {
                userList.get(i).setSelected(false);
            }
        }
    }

    private void setLayoutParams() {
        Window window = getWindow();

        // Pins the window to the bottom edge, stretched to full width, with height fitted to its
        // content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public interface OnUserChangedListener {
        /**
         * type is the value given to the constructor, passed back unchanged.
         */
        void onUserChanged(int type, String userName);
    }
}
