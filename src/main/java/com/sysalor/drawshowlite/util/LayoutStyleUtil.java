/*
 * Turns the child menus of a first-level menu into int pairs, one per child in the same order,
 * that select a layout style and an item kind. getStyleArrays walks the children, and
 * analysisStyle maps each child's styleType and isFolder strings to the pair [style, kind].
 */
package com.sysalor.drawshowlite.util;

import com.sysalor.drawshowlite.bean.MenusConfigBean;

import java.util.ArrayList;
import java.util.List;

public class LayoutStyleUtil {

    /**
     * 根据菜单的 isFolder 与 styleType 解析出样式数组
     * @param isFolder
     * @param styleType
     * @return [styleType, isFolder] 对应的数值
     */
    private static int[] analysisStyle(String isFolder, String styleType) {
        // Both slots start at 0, and unmatched input keeps that value: an unknown or null
        // styleType gives [0, 0].
        int styles[] = new int[2];
        // Style 3 ignores isFolder and yields [3, 3].
        if ( "3".equals(styleType) ) {
            //我的书架
            styles[0] = 3;
            styles[1] = 3;
        }
        else if ( "4".equals(styleType) ) {
            // 分组
            styles[0] = 4;
            // For styles 4 through 8, the first slot is the style number and the second is
            // isFolder "0" to "4" as a number; any other isFolder leaves it at 0. ("2", "6") gives
            // [6, 2] and ("9", "6") gives [6, 0].
            if( "0".equals(isFolder) ) {
                // item
                styles[1] = 0;
            }
            else if( "1".equals(isFolder) ) {
                // eg. 图书书架（图书内容）
                styles[1] = 1;
            }
            else if( "2".equals(isFolder) ) {
                // 图书内容
                styles[1] = 2;
            }
            else if( "3".equals(isFolder) ) {
                // container（图片库）
                styles[1] = 3;
            }
            else if( "4".equals(isFolder) ) {
                // eg. 个人云盘存储空间(文件上传)
                styles[1] = 4;
            }
        }
        else if( "5".equals(styleType) ) {
            // 分组
            styles[0] = 5;

            if( "0".equals(isFolder) ) {
                // item
                styles[1] = 0;
            }
            else if( "1".equals(isFolder) ) {
                // eg. 图书书架（图书内容）
                styles[1] = 1;
            }
            else if( "2".equals(isFolder) ) {
                // 图书内容
                styles[1] = 2;
            }
            else if( "3".equals(isFolder) ) {
                // container（图片库）
                styles[1] = 3;
            }
            else if( "4".equals(isFolder) ) {
                // eg. 个人云盘存储空间(文件上传)
                styles[1] = 4;
            }
        }
        else if( "6".equals(styleType) ) {
            // 分组
            styles[0] = 6;

            if( "0".equals(isFolder) ) {
                // item
                styles[1] = 0;
            }
            else if( "1".equals(isFolder) ) {
                // eg. 图书书架（图书内容）
                styles[1] = 1;
            }
            else if( "2".equals(isFolder) ) {
                // 图书内容
                styles[1] = 2;
            }
            else if( "3".equals(isFolder) ) {
                // container（图片库）
                styles[1] = 3;
            }
            else if( "4".equals(isFolder) ) {
                // eg. 个人云盘存储空间(文件上传)
                styles[1] = 4;
            }
        }
        else if( "7".equals(styleType) ) {
            // 分组
            styles[0] = 7;

            if( "0".equals(isFolder) ) {
                // item
                styles[1] = 0;
            }
            else if( "1".equals(isFolder) ) {
                // eg. 图书书架（图书内容）
                styles[1] = 1;
            }
            else if( "2".equals(isFolder) ) {
                // 图书内容
                styles[1] = 2;
            }
            else if( "3".equals(isFolder) ) {
                // container（图片库）
                styles[1] = 3;
            }
            else if( "4".equals(isFolder) ) {
                // eg. 个人云盘存储空间(文件上传)
                styles[1] = 4;
            }
        }
        else if( "8".equals(styleType) ) {
            // 分组
            styles[0] = 8;

            if( "0".equals(isFolder) ) {
                // item
                styles[1] = 0;
            }
            else if( "1".equals(isFolder) ) {
                // eg. 图书书架（图书内容）
                styles[1] = 1;
            }
            else if( "2".equals(isFolder) ) {
                // 图书内容
                styles[1] = 2;
            }
            else if( "3".equals(isFolder) ) {
                // container（图片库）
                styles[1] = 3;
            }
            else if( "4".equals(isFolder) ) {
                // eg. 个人云盘存储空间(文件上传)
                styles[1] = 4;
            }
        }
        else if( "".equals(styleType)) {
            // An empty styleType leaves the style at 0 and sets the kind to 5 only when isFolder
            // is "5", so ("5", "") gives [0, 5].
            if( "5".equals(isFolder) ) {
                styles[1] = 5;
            }
        }
        else if( "9".equals(styleType)) {
            // 我的应用
            styles[0] = 9;

            // Style 9 recognises only isFolder "7", and anything else yields [9, 0].
            if( "7".equals(isFolder) ) {
                // eg. 应用（图书书架（图书内容））
                styles[1] = 7;
            }
        }
        return styles;
    }


    /**获取一级菜单下全部二级菜单的样式
     * @param level1MenuBean
     * @return
     */
    public static List<int[]> getStyleArrays(MenusConfigBean.MenusBean level1MenuBean) {
        // Returns an empty list when there are no children. Otherwise the i-th array belongs to
        // the i-th child, so positions line up with getChildrenMenus.
        List<int[]> arrays = new ArrayList<>();
        List<MenusConfigBean.MenusBean> menusBeans = level1MenuBean.getChildrenMenus();
        // Prints the raw child list to standard output on every call.
        System.out.println(menusBeans);
        if (menusBeans != null && menusBeans.size() > 0) {
            for (MenusConfigBean.MenusBean menusBean : menusBeans) {
                String isFolder = menusBean.getIsFolder();
                String styleType = menusBean.getStyleType();
                int[] styles = analysisStyle(isFolder, styleType);
                arrays.add(styles);
            }
        }
        return arrays;
    }
}
