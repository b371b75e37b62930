/*
 * Shows a child text view clipped to a set number of lines and lets a child image toggle between
 * that clipped height and the full text height with an animated resize. setText raises a flag so
 * the next onMeasure measures the text at full length, hides the toggle when the text fits, and
 * otherwise records the full text height and clips it. A runnable posted after that layout records
 * the clipped view height and the height taken by everything but the text. Clicking the image
 * flips the state, tells the listener, and runs ExpandableAnim, which sets both the view height
 * and the text's maximum height on each frame. The inflated layout must hold children with ids
 * TVIntroduction and ImageView before setText is called.
 */
package com.sysalor.drawshowlite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalor.drawshowlite.R;

/**
 * 可折叠文本框
 */
public class ExpandableTextView extends LinearLayout {

    /**
     * Replaced by the collapsed_lines attribute in init; the one-argument constructor skips init,
     * so it stays 2 there.
     */
    int maxExpandableLines = 2;

    /**
     * ExpandableAnim reads this in its constructor, so a change only affects animations started
     * afterwards.
     */
    int duration = 0;

    TextView textView;

    ImageView imageView;

    /**
     * Set and cleared by the animation listener and read by onInterceptTouchEvent.
     */
    boolean isAnim = false;

    public OnExpandStateChangeListener listener;
    //文字是否被改变
    boolean isChange = false;
    //文字实际高度
    int realTextViewHeight;
    //是否收缩
    boolean isCollapsed = true;
    /**
     * Whole view height with the text clipped; this is the target height when collapsing.
     */
    int collapsedheight = 0;
    /**
     * View height minus text height, i.e. the space taken by the image; added to get the expanded
     * target and subtracted to get the text height on each frame.
     */
    int lastheight = 0;

    public ExpandableTextView(Context context) {
        super(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {//View 一个参数时不回调本方法
        super(context, attrs);
        init(context, attrs);
    }

    // 获取内容实际高度
    private int getRealTextViewHeight(TextView textView) {
        // getLineTop(lineCount) is the bottom of the last line: for 5 lines of 40 px that is 200,
        // plus 8 px top and bottom padding gives 216. The text must already be laid out for
        // getLayout to be non-null.
        return textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingBottom() + textView.getCompoundPaddingTop();
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // The defaults are 2 lines and 300 ms.
        maxExpandableLines = typedArray.getInteger(R.styleable.ExpandableTextView_collapsed_lines, 2);
        duration = typedArray.getInteger(R.styleable.ExpandableTextView_expand_duration, 300);
        typedArray.recycle();
    }

    public String getText() {
        // textView is only assigned in onFinishInflate, so this needs an inflated view.
        return textView.getText().toString().trim();
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.TVIntroduction);
        imageView = findViewById(R.id.ImageView);

        //点击监听
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCollapsed = !isCollapsed;
                ExpandableAnim expandableAnim;
                if (isCollapsed) {
                    imageView.setImageResource(R.mipmap.expandable);
                    if (listener != null) listener.onExpandStateChanged(true);
                    // Starts from the current height, so a click during an animation continues
                    // from wherever the resize stopped.
                    expandableAnim = new ExpandableAnim(getHeight(), collapsedheight);
                } else {
                    imageView.setImageResource(R.mipmap.collapsed);
                    if (listener != null) listener.onExpandStateChanged(false);
                    // For example, 216 px of text plus 48 px of image gives 264.
                    expandableAnim = new ExpandableAnim(getHeight(), realTextViewHeight + lastheight);
                }
                expandableAnim.setFillAfter(true);
                expandableAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnim = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The height stays after clearing because applyTransformation wrote it
                        // into the layout params.
                        clearAnimation();
                        isAnim = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Cancels any running resize before starting the new one.
                clearAnimation();
                startAnimation(expandableAnim);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //动画过程中返回true 拦截 MotionEvent 事件
        return isAnim ? true : false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); //获取实际高度

        // Only the first measure after setText does the work below; the reset flag makes later
        // passes, including those requested by each animation frame, return here.
        if (getVisibility() == GONE) return;
        if (!isChange) return;
        isChange = false;

        // Unlimited lines and a hidden image let the next measure count every line of the text.
        textView.setMaxLines(Integer.MAX_VALUE);//让文本框显示全部高度
        imageView.setVisibility(View.GONE);//隐藏图片
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With the limit at 2 and 2 lines of text, the image stays hidden and the text shows in
        // full.
        if (textView.getLineCount() <= maxExpandableLines) {//行数不超过设定行数
            imageView.setVisibility(View.GONE);
            return;
        }

        //计算文字实际高度
        realTextViewHeight = getRealTextViewHeight(textView);
        //设定直接规定显示行数
        if (isCollapsed) {
            // setLines fixes the line count to exactly the limit; when expanded, the text keeps
            // unlimited lines.
            textView.setLines(maxExpandableLines);//显示固定行数
        }
        imageView.setVisibility(View.VISIBLE);//重新显示图片
        //修改文字行数后再测量一次
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //收缩后的高度
        if (isCollapsed) {
            // Posted so it runs after layout, when getHeight returns real sizes: a 96 px view with
            // 48 px of text gives lastheight 48.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    lastheight = getHeight() - textView.getHeight();//除文字外其余部分的高度
                    collapsedheight = getMeasuredHeight();
                }
            });
        }
    }


    public void setText(String text) {
        // Read and cleared by the next onMeasure.
        isChange = true;
        textView.setText(text);
    }

    public void setText(String text, boolean marginBottom) {
        // New text always starts collapsed; marginBottom only chooses which icon the image shows.
        isCollapsed = true;/// 设定默认收缩
        if (marginBottom) {
            imageView.setImageResource(R.mipmap.expandable);
        } else {
            imageView.setImageResource(R.mipmap.collapsed);
        }
        clearAnimation();
        setText(text);
        // This drops the fixed height left by an earlier animation.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    }


    //设定时长
    public void setDuration(int duration) {
        // Only applies to animations created after this call.
        this.duration = duration;
    }

    private class ExpandableAnim extends Animation {

        int startHeight = 0;

        int endHeight = 0;

        public ExpandableAnim(int startHeight, int endHeight) {
            setDuration(duration);
            this.startHeight = startHeight;
            this.endHeight = endHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear interpolation: from 96 to 264 at time 0.5 gives 180.
            int height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // 180 minus a 48 px image leaves the text at most 132 px.
            textView.setMaxHeight(height - lastheight);//内容逐渐变化
            getLayoutParams().height = height;
            // Each frame requests layout; onMeasure skips its extra work because the flag is
            // false.
            requestLayout();
        }


        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's size.
            return true;
        }
    }


    public interface OnExpandStateChangeListener {
        /**
         * shrink is true when the view collapses and false when it expands.
         */
        void onExpandStateChanged(boolean shrink);
    }

    public void setListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

}
