/*
 * Shows a drop-down list of exchanges anchored to a view, with an extra "whole network" entry put
 * first and marked as checked. The first call inflates the layout, builds the adapter and the
 * PopupWindow, then shows it. Every later call reuses that popup and toggles it: it shows the
 * popup if hidden and dismisses it if showing. Because the adapter is built only once, the list
 * passed in on later calls is not used.
 */
package com.zallaro.bitan.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zallaro.base.utils.PixUtils;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.HomePopWindowAdapter;
import com.zallaro.bitan.bean.ExchangeOnLineVO;

import java.util.List;

public class PlatFormPopWindow {

    private Context context;
    private PopupWindow popupWindow;

    public PlatFormPopWindow(Context context) {
        this.context = context;
    }

    /**
     * On the first call the list is changed in place by inserting the "whole network" entry at
     * index 0, so the caller must pass a mutable list. A fixed-size or unmodifiable list would
     * throw UnsupportedOperationException.
     */
    public void showAsLineVODropDown(List<ExchangeOnLineVO> onLineVOList, View v) {
        // The horizontal offset for the drop-down comes from PixUtils.dp2Px(context, 20).
        int xOffset = PixUtils.dp2Px(context, 20);
        if (this.popupWindow == null) {
            View popView = LayoutInflater.from(context).inflate(R.layout.platform_popup, null);
            ListView listView = (ListView) popView.findViewById(R.id.platForm_pop_lv);
            ExchangeOnLineVO exchangeOnLineVO = new ExchangeOnLineVO();
            exchangeOnLineVO.exchangeCode = "network";
            exchangeOnLineVO.exchangeName = context.getString(R.string.adapter_whole_network);
            exchangeOnLineVO.exchangeNameEN = context.getString(R.string.adapter_whole_network_en);
            exchangeOnLineVO.isCheck = true;
            onLineVOList.add(0, exchangeOnLineVO);
            HomePopWindowAdapter adapter = new HomePopWindowAdapter(context, onLineVOList);
            listView.setAdapter(adapter);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(popView);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(v, xOffset, 0);
        } else {
            // The popup becomes focusable only on this reuse path. The first show, on the creation
            // path, keeps PopupWindow's default of not focusable.
            popupWindow.setFocusable(true);
            // Toggle example: the second call shows the popup again if it was closed by an outside
            // touch, and the third call dismisses it.
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(v, xOffset, 0);
            } else {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Does nothing if the popup was never created.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }



}
