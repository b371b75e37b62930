// Stand-in for the youth banner library's Banner: a looping, auto-playing ViewPager of images with a dot indicator.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private List<?> mImages = new ArrayList<>();
    private int mBannerStyle;
    private int mIndicatorGravity;
    private int mDelayTime = 2000;
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        // The attributes go only to FrameLayout; the library also reads its own banner attributes,
        // such as delay time and image scale type, from them, which this stub does not.
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // With more than one image, pages 0 and n+1 repeat the last and first image; the pager
        // jumps from them to the real page once it settles.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(toReal(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int n = mImages.size();
                int current = mViewPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE && n > 1 && (current == 0 || current == n + 1)) {
                    mViewPager.setCurrentItem(current == 0 ? n : 1, false);
                }
            }
        });
    }

    public Banner setImages(List<?> images) {
        mImages = images;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        mIndicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        // A transformer class that cannot be instantiated throws here, whereas the library logs an
        // error and goes on without a transformer.
        try {
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        final int n = mImages.size();
        mIndicator.removeAllViews();
        // Only CIRCLE_INDICATOR draws an indicator in this stub; the number and title styles,
        // which the library supports, show nothing here.
        if (mBannerStyle == BannerConfig.CIRCLE_INDICATOR && n > 1) {
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < n; i++) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(Color.WHITE);
                View dotView = new View(getContext());
                dotView.setBackground(dot);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, size, size / 2, size);
                mIndicator.addView(dotView, lp);
            }
        }
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM
                | (mIndicatorGravity == BannerConfig.RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        // Any indicator gravity other than RIGHT centres the dots, so LEFT, which the library
        // places at the left, is centred too.
        mIndicator.requestLayout();
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return n > 1 ? n + 2 : n;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final int real = toReal(position);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageLoader.displayImage(getContext(), mImages.get(real), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnBannerClick(real);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.setCurrentItem(n > 1 ? 1 : 0, false);
        selectDot(0);
        play(true);
        return this;
    }

    private int toReal(int position) {
        int n = mImages.size();
        return n > 1 ? (position + n - 1) % n : position;
    }

    private void selectDot(int real) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setAlpha(i == real ? 1f : 0.4f);
        }
    }

    private void play(boolean on) {
        removeCallbacks(mAutoPlay);
        if (on && mImages.size() > 1) {
            postDelayed(mAutoPlay, mDelayTime);
        }
    }

    /** Auto-play pauses while a finger is down. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            play(false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            play(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
