/*
 * Dialog that always opens with the fullscreen dialog style from the resources.
 */
package com.zallaro.bitan.widget;

import android.app.Dialog;
import android.content.Context;

import com.zallaro.bitan.R;

public class GuideDialog extends Dialog {

    public GuideDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }
}
