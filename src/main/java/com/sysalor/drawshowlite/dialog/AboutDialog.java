/*
 * Builds and shows an about dialog from the dialog_about layout, filling in the app name and
 * version and wiring a close button, a long-press toast and three link icons. The App.inChina flag
 * is read both when picking each icon's image and inside its click handler, so while the flag is
 * unchanged the picture and the page it opens come from the same branch. Each icon click goes
 * through openUrl, which starts a view intent and then closes the dialog. show() must run before
 * openUrl, because mDialog is only assigned there.
 */
package com.sysalor.drawshowlite.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.util.DeviceUtil;

public class AboutDialog {
    private Context mContext;
    private MaterialDialog mDialog;

    public AboutDialog(Context context) {
        mContext = context;
    }

    /**
     * Starts an ACTION_VIEW intent for url through the stored context and then dismisses the
     * dialog, so following a link also closes the about box.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
        mDialog.dismiss();
    }

    public void show() {
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.dialog_about, true)
                .build();
        View view = mDialog.getCustomView();
        TextView version = view.findViewById(R.id.textview_ver);
        View qq = view.findViewById(R.id.qq);
        // The qq view is visible only when App.inChina is set; otherwise it is GONE and takes no
        // space.
        if (App.inChina) {
            qq.setVisibility(View.VISIBLE);
        }else {
            qq.setVisibility(View.GONE);
        }
        ImageView close = view.findViewById(R.id.x);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        TextView tv_aboutUs = view.findViewById(R.id.tv_aboutUs);
        // Long-pressing the about label shows DeviceUtil.getDeviceOpt() in a long toast; returning
        // true consumes the long press.
        tv_aboutUs.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext,"分辨率: "+ DeviceUtil.getDeviceOpt(),Toast.LENGTH_LONG).show();
                return true;
            }
        });

        ImageView icon1 = view.findViewById(R.id.icon_1);
        icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.inChina) {
                    openUrl("http://weibo.com/examplestudio");
                } else {
                    openUrl("https://www.youtube.com/c/ExampleStudio");
                }
            }
        });
        ImageView icon2 = view.findViewById(R.id.icon_2);
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.inChina) {
                    openUrl("http://i.youku.com/examplestudio?spm=a2hzp.8253876.0.0");
                } else {
                    openUrl("https://www.facebook.com/examplestudioapp");
                }
            }
        });
        ImageView icon3 = view.findViewById(R.id.icon_3);
        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.inChina) {
                    openUrl("https://space.bilibili.com/100000000/#!/index");
                } else {
                    openUrl("https://twitter.com/examplestudio");
                }
            }
        });
        // Images use the same App.inChina test as the click handlers above, so each icon shows the
        // site it opens.
        if (App.inChina) {
            icon1.setImageResource(R.mipmap.about_icon_weibo);
            icon2.setImageResource(R.mipmap.about_icon_youku);
            icon3.setImageResource(R.mipmap.about_icon_bilibili);
        } else {
            icon1.setImageResource(R.mipmap.about_icon_youtube);
            icon2.setImageResource(R.mipmap.about_icon_facebook);
            icon3.setImageResource(R.mipmap.about_icon_twiter);
        }

        // Reads the version of this app's own package; on NameNotFoundException the trace is
        // printed and versionName stays null.
        String pkName = mContext.getPackageName();
        String versionName = null;
        try {
            versionName = mContext.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Displayed as the app name, two spaces, then the version name.
        version.setText(mContext.getString(R.string.app_name) + "  " + versionName);
        // Skipped while the host activity is finishing or the dialog is already up; the cast
        // requires mContext to be a BaseActivity.
        if (!((BaseActivity) mContext).isFinishing() && mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
