/*
 * A Toolbar that loads one fixed menu when it is built and lets callers show or hide items of that
 * menu by resource id; all three constructors funnel into the three-argument one, so init runs
 * once per instance.
 */
package com.zallaro.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.zallaro.base.R;

public class BaseToolbar extends Toolbar {

    public BaseToolbar(Context context) {
        this( context, null );
    }

    public BaseToolbar(Context context, @Nullable AttributeSet attrs) {
        this( context, attrs, R.attr.toolbarStyle);
    }

    public BaseToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        init();
    }

    private void init(){
        inflateMenu( R.menu.menu_toolbar );
    }

    /**
     * 显示标题栏的菜单按钮
     */
    public void showRightRes(int... resIds){
        // Each id must belong to R.menu.menu_toolbar, which init has already inflated.
        for(int id : resIds){
            getMenu().findItem( id ).setVisible( true );
        }
    }

    /**
     * 隐藏标题栏的菜单按钮
     */
    public void goneRightRes(int... resIds){
        for(int id : resIds){
            getMenu().findItem( id ).setVisible( false );
        }
    }
}
