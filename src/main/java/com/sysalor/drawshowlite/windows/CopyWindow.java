/*
 * A popup with one copy item that puts the stored string on the system clipboard, shows a short
 * toast and closes. Building the QuickPopupWindow here already applies the 0.8 window dim, which
 * its dismiss resets to full opacity. The click handler is attached each time showAsDropDown runs.
 * copyValue is read only when the item is tapped, so it can be set any time before that.
 */
package com.sysalor.drawshowlite.windows;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.util.ToastUtils;

public class CopyWindow {

    private Context mContext;
    private QuickPopupWindow quickPopupWindow;

    private String copyValue;

    public CopyWindow(Context context) {
        mContext = context;
        // setBackGroundLevel makes create change the activity window's alpha immediately, not when
        // the popup is shown.
        quickPopupWindow = new QuickPopupWindow.Builder(mContext)
                .setView(R.layout.layout_copy)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.8f)
                .create();
    }

    private void init() {
        quickPopupWindow.setOnClickListener(R.id.tv_copy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard receives whatever copyValue holds when the tap happens.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(copyValue);
                ToastUtils.makeText(mContext.getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
                quickPopupWindow.dismiss();
            }
        });
    }

    public QuickPopupWindow getWindow(){
        return quickPopupWindow;
    }

    public CopyWindow setCopyValue(String copyValue) {
        this.copyValue = copyValue;
        return this;
    }

    public CopyWindow setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        quickPopupWindow.setOnDismissListener(onDismissListener);
        return this;
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Registering the listener again on each show replaces the earlier one on the same view.
        init();
        try {
            // The context must be a BaseActivity for this cast; showing over a finishing activity
            // is skipped, and any exception is printed rather than thrown.
            if (!((BaseActivity) mContext).isFinishing() && quickPopupWindow != null) {
                quickPopupWindow.showAsDropDown(anchor, xoff, yoff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
