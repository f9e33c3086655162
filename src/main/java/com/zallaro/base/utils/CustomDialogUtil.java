/*
 * Builds, shows and returns a two-button confirmation dialog based on the shared CustomDialog
 * widget.
 */
package com.zallaro.base.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dzq.widget.CustomDialog;

public class CustomDialogUtil {

    /**
     * Both buttons dismiss the dialog before calling the caller's listener, and either listener
     * may be null. The returned decor view lets callers adjust the shown window, and cancelable
     * decides whether the back key can close it.
     */
    public static View normalDialog(Context mContext, String title, String content, String btSrue, String btCancel, final DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener cancelListener,boolean cancelable){


        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(title).setMessage(content).setNegativeButton(btCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(cancelListener != null){

                            cancelListener.onClick(dialog, which);
                        }
                    }
                }).setPositiveButton(btSrue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if(listener != null){
                            listener.onClick(dialog, which);
                        }
                    }
                });


        // create() builds the dialog without showing it, so cancelable is applied before the
        // dialog appears.
        CustomDialog dialog = builder.create();

        dialog.setCancelable(cancelable);

        dialog.show();


        return dialog.getWindow().getDecorView();
    }


}
