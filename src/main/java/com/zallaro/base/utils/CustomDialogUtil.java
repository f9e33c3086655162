package com.zallaro.base.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dzq.widget.a_2;

public class CustomDialogUtil {

    /**
     * Both buttons dismiss the dialog before calling their listener, and either listener may be
     * null. Returns the decor view of the dialog already shown.
     */
    public static View normalDialog(Context mContext, String title, String content, String btSrue, String btCancel, final DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener cancelListener,boolean cancelable){


        a_2.a_3 builder = new a_2.a_3(mContext);
        builder.b(title).a(content).b(btCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(cancelListener != null){

                            cancelListener.onClick(dialog, which);
                        }
                    }
                }).a(btSrue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if(listener != null){
                            listener.onClick(dialog, which);
                        }
                    }
                });


        a_2 dialog = builder.a();

        // Set before show so back-press and outside-touch behaviour apply from the first frame.
        dialog.setCancelable(cancelable);

        dialog.show();


        return dialog.getWindow().getDecorView();
    }


}
