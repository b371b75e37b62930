package com.sysalor.drawshowlite.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One app that can receive a share.
 */
public class ShareBean {

    public enum Type {
        SYSTEM
    }

    public Type mType;
    public int mPriority;
    public ResolveInfo mResolveInfo;

    public ShareBean(ResolveInfo resolveInfo) {
        mType = Type.SYSTEM;
        mPriority = resolveInfo.priority;
        mResolveInfo = resolveInfo;
    }

    public Drawable loadIcon(PackageManager pm, Context context) {
        return mResolveInfo.loadIcon(pm);
    }

    public CharSequence loadLabel(PackageManager pm, Context context) {
        return mResolveInfo.loadLabel(pm);
    }
}
