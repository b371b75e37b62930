/*
 * Shows image files from a list of paths, decoding each file once and serving it afterwards from
 * an LRU cache keyed by path. addItem appends a path and refreshes the view, while clear empties
 * only the bitmap cache and leaves the path list as it is. Decode options are built once, on the
 * first getView call, from the first image that gets drawn.
 */
package com.sysalor.drawshowlite.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.util.BitmapLruCache;
import com.sysalor.drawshowlite.util.xLog;

import java.util.ArrayList;
import java.util.List;

public class GifAdapter extends BaseAdapter {
    private BaseViewHolder mViewHolder;
    /**
     * Created lazily and then reused for every later decode.
     */
    private BitmapFactory.Options ops;
    private BitmapLruCache mBitmapCache = new BitmapLruCache();
    public List<String> mItemList = new ArrayList<String>();
    private Context mContext;
    /**
     * Cell width in pixels, passed in by the caller.
     */
    private int itemW;
    private int itemH;
    public GifAdapter(Context context,int itemWid) {
        mContext = context;
        itemW = itemWid;
    }

    public void addItem(String item) {
        mItemList.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mBitmapCache.clear();
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View pView = view;

        if(pView == null) {
            pView = LayoutInflater.from(mContext).inflate(R.layout.convert_item, parent, false);
        }
        // A new holder wraps the view on every call; nothing is stored in the view's tag.
        mViewHolder = new BaseViewHolder(pView);
        ImageView image = mViewHolder.getView(R.id.itemImg);
        // Example: with itemW 200 and a 400x300 first image, the bounds-only decode gives itemH =
        // 200*300/400 = 150. If the bounds cannot be read, the height falls back to itemW.
        if(ops == null ){
            ops = new BitmapFactory.Options();
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mItemList.get(position),op);
            if( op.outWidth > 0 && op.outHeight > 0 ){
                itemH = (int)(itemW*op.outHeight*1.0f/op.outWidth);
            }else{
                itemH = itemW;
            }
            ops.outHeight = itemH;
            ops.outWidth = itemW;
        }
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        // Both sides are set to itemW, so each cell is square whatever itemH turns out to be.
        lp.width = itemW;
        lp.height = itemW;
        image.setLayoutParams(lp);
        try {
            // A cache miss decodes the file, and only a non-null bitmap is cached; a null result
            // leaves the ImageView empty.
            Bitmap bitmap = mBitmapCache.getBitmapLruCache(mItemList.get(position));
            if(bitmap == null) {
                bitmap = BitmapFactory.decodeFile(mItemList.get(position), ops);
                if (bitmap != null) {
                    mBitmapCache.addBitmapLruCache(mItemList.get(position), bitmap);
                }
            }
            image.setImageBitmap(bitmap);
        } catch (Exception e) {
            // Decode and cache errors are logged with the position and the list size, and the
            // inflated view is still returned.
            xLog.e("error","GifAdapter: pos=" +position + ", cnt=" + mItemList.size()+ ". " + e.getMessage());
        }

        return pView;
    }
}
