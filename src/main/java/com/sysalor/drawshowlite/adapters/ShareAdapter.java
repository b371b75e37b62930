/*
 * Supplies a plain list view with one row per share target, showing the icon and label that each
 * ShareBean loads through the given package manager. Rows reuse the recycled view when one is
 * passed in and inflate share_row otherwise.
 */
package com.sysalor.drawshowlite.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.ShareBean;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
	private List<ShareBean> mApps;
	private BaseViewHolder mViewHolder;
	private Context mContext;
	private PackageManager pm = null;

	public ShareAdapter(Context context, PackageManager packageManager,
						List<ShareBean> apps) {
		mApps = apps;
		mContext = context;
		pm = packageManager;
	}

	public int getCount() {
		return mApps.size();
	}

	public ShareBean getItem(int position) {
		return mApps.get(position);
	}

	/**
	 * The position doubles as the id, so ids do not follow items when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (null == view) {
			// Passing false attaches nothing yet; the list view adds the row itself, while parent
			// still supplies the layout params.
			view = LayoutInflater.from(mContext).inflate(R.layout.share_row, parent, false);
		}
		mViewHolder = new BaseViewHolder(view);
		ImageView mAppIcon = mViewHolder.getView(R.id.image);
		TextView mAppLable = mViewHolder.getView(R.id.text);

		mAppIcon.setImageDrawable(mApps.get(position).loadIcon(pm, mContext));
		mAppLable.setText(mApps.get(position).loadLabel(pm, mContext));

		return view;
	}

}
