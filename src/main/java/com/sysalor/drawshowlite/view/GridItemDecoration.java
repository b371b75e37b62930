package com.sysalor.drawshowlite.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration{
        private int hSpace;//水平间距
        private int vSpace;//竖直间距
        private int mColNum;//列数

        /**
         * 构造
         *
         * @param horizontalSpace 水平间距
         * @param verticalSpace   竖直间距
         * @param colNumber       列数
         */
        public GridItemDecoration(int horizontalSpace, int verticalSpace, int colNumber) {

            this.hSpace = horizontalSpace;
            this.vSpace = verticalSpace;
            this.mColNum = colNumber;

        }
        /**
         * 设置item的内嵌
         * out Rect inset 设置间距
         * view 当前view
         * parent RecycleView
         * state RecyclerView 的内部状态
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // 设置item水平间距和竖直间距
            outRect.left = hSpace;
            outRect.bottom = vSpace;

            //在最左侧的去掉左边距
            if (parent.getChildLayoutPosition(view) % mColNum == 0) {//位置对列数取余为0即在第一列
                outRect.left = 0;
            }
        }



}
