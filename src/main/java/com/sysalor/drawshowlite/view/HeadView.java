/*
 * Stacks a round head image and a pendant image of the same square size, read from the head_size
 * attribute, and centers both. The pendant is added second, so it draws over the head. The setters
 * load the head through ImageLoader from a user image URL, from the base source URL plus a name,
 * or from a file path, each with a random icon from ImageUtil. resetHead restores the head's scale
 * to 1 before each URL load. The pendant comes either from a resource id or from a URL built by
 * UrlUtil.
 */
package com.sysalor.drawshowlite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.ImageUtil;
import com.sysalor.drawshowlite.util.UrlUtil;

public class HeadView extends RelativeLayout {

    /**
     * Defaults to 0 when head_size is absent; height copies it, so the view is always square.
     */
    private float width = 0;
    private float height = 0;

    private CircleImageView head;
    private NoCrashImageView guajian;
    /**
     * Both children share this one params object.
     */
    private RelativeLayout.LayoutParams params;
    private boolean pandentVisable;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.HeadView);
        width = arr.getDimension(R.styleable.HeadView_head_size, 0);
        height = width;
        pandentVisable = arr.getBoolean(R.styleable.HeadView_pendant_visible, true);
        arr.recycle();

        init();
    }

    private void init() {
        // The cast truncates the dimension, so 72.6 px becomes 72.
        params = new RelativeLayout.LayoutParams((int) width, (int) height);
        head = new CircleImageView(getContext());
        guajian = new NoCrashImageView(getContext());
        head.setLayoutParams(params);
        guajian.setLayoutParams(params);


        scaleHead();

        // Shown until one of the loader setters replaces it.
        head.setImageDrawable(getResources().getDrawable(R.mipmap.headicon1003));

        addView(head);
        addView(guajian);
    }

    private void resetHead() {
        // Undoes any scale set on the head before a new image loads.
        head.setScaleX(1f);
        head.setScaleY(1f);
    }

    private void scaleHead() {
    }


    public NoCrashImageView getGuajian() {
        return guajian;
    }

    public CircleImageView getHead() {
        return head;
    }


    public void setHeadAndPendant1(String headIconName, String pendantName) {
        resetHead();

        if (!TextUtils.isEmpty(headIconName)) {
            scaleHead();
        }

        boolean isCustomPendant = !TextUtils.isEmpty(headIconName);
        // The URL comes from UrlUtil.getUserImage; both icon arguments come from
        // ImageUtil.randomSelectIcon2 whichever branch is taken.
        ImageLoader.loadImage(head, isCustomPendant ? ImageUtil.randomSelectIcon2() : ImageUtil.randomSelectIcon2(),  isCustomPendant ? ImageUtil.randomSelectIcon2() : ImageUtil.randomSelectIcon2(), UrlUtil.getUserImage(headIconName), false);
    }


    public void setHeadAndPendant2(String headIconName, String pendantName) {
        resetHead();

        if (!TextUtils.isEmpty(headIconName)) {
            scaleHead();
        }

        boolean isCustomPendant = !TextUtils.isEmpty(headIconName);
        // The name is appended directly to App.BASE_SOURCE_URL, with no URL helper involved.
        ImageLoader.loadImage(head, isCustomPendant ? ImageUtil.randomSelectIcon2() : ImageUtil.randomSelectIcon2(), isCustomPendant ? ImageUtil.randomSelectIcon2() : ImageUtil.randomSelectIcon2(), App.BASE_SOURCE_URL + headIconName, false);
    }

    public void setHeadFromFile(String filePath, String headGroupId) {
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(headGroupId)) {
            scaleHead();
        }
        // Loads from a local path, passing 0 as the third argument.
        ImageLoader.loadImage(head,  ImageUtil.randomSelectIcon2(), 0, filePath, false);
    }

    public void setPendant(int pendant) {
        // Sets the resource directly without going through ImageLoader.
        guajian.setImageResource(pendant);
    }

    public void setPendant(String pendantName) {
        // Both int arguments are 0 here, with the URL built from the pendant name.
        ImageLoader.loadImage(guajian, 0, 0, UrlUtil.getImageUrlSubmit(pendantName), false);
    }



}
