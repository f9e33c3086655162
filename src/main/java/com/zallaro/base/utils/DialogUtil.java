/*
 * Builds and shows AlertDialogs for confirmation, checkbox deletion, list choice and text entry,
 * most of them with a shared custom title layout. The dialogs with buttons pair a neutral Cancel
 * that only dismisses with a positive Confirm that runs the caller's listener. They call setButton
 * after show(), since AlertDialog creates its buttons only when shown. setButton also ties an
 * EditText to Confirm's color. Two static fields expose the latest list dialog and the delete
 * checkbox to callers.
 */
package com.zallaro.base.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zallaro.base.R;
import com.zallaro.base.widget.DialogListAdapter;

import java.util.List;

public class DialogUtil {

    /**
     * Set only by selectTitileDialog to the list dialog it shows, so callers can dismiss it;
     * nothing here clears it afterwards.
     */
    public static AlertDialog show;
    /**
     * Overwritten by every showDelectDialog call, so callers read the state of the most recently
     * shown delete dialog in the confirm listener. Cleared when that dialog is dismissed, so it
     * does not keep the dialog's activity.
     */
    public static CheckBox checkBox;

    /**
     * 自定义普通弹出框
     *
     * @param context
     * @param message
     * @param listener
     */
    public static void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {

        // The caller's listener goes straight to Confirm and may be null; AlertDialog dismisses
        // itself after either button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.setMessage(message).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.confirm, listener).create();
        alertDialog.show();

        setButton(context, alertDialog,null);

    }

    /**
     * 自定义带复选框删除弹出框
     *
     * @param context
     * @param title
     * @param listener
     */
    public static void showDelectDialog(Context context, String title, DialogInterface.OnClickListener listener) {

        // The checkbox is inflated anew on each call and published through checkBox before the
        // dialog shows.
        View checkView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_check, null);
        View titleView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_title, null);
        checkBox = (CheckBox) checkView.findViewById(R.id.checkbox);
        ((TextView) titleView.findViewById(R.id.dialog_title_left)).setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // setCustomTitle takes precedence over setTitle, so the title shows through the custom
        // view's left label.
        AlertDialog alertDialog = builder.setCustomTitle(titleView).setView(checkView).setTitle(title).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.confirm, listener).create();
        // AlertDialog runs the positive listener before it dismisses, so the listener can still
        // read checkBox before this handler clears it.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                checkBox = null;
            }
        });
        alertDialog.show();

        setButton(context, alertDialog,null);
    }

    /**
     * Has no buttons: tapping an item calls the listener with the item's index as which, and then
     * the dialog dismisses.
     */
    public static void selectDialog(Context context, String title, List<String> list, DialogInterface.OnClickListener listener) {

        View titleView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_title, null);
        ((TextView) titleView.findViewById(R.id.dialog_title_left)).setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(titleView).setTitle(title).setAdapter(new DialogListAdapter(context, list), listener).show();
    }

    /**
     * Builds the same buttonless dialog as selectDialog; back or an outside touch closes it
     * without a choice.
     */
    public static void selectCancelDialog(Context context, String title, List<String> list, DialogInterface.OnClickListener listener) {

        View titleView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_title, null);
        ((TextView) titleView.findViewById(R.id.dialog_title_left)).setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(titleView).setTitle(title).setAdapter(new DialogListAdapter(context, list), listener).show();

    }



    public static void selectTitileDialog(Context context, String title, List<String> list, DialogInterface.OnClickListener listener, Boolean showRigthTitle, View.OnClickListener listenerRight) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] strs = list.toArray(new String[list.size()]);
        View titleView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_title, null);
        // The title text is set after show() and still appears, because the inflated view is the
        // same one inside the dialog.
        show = builder.setCustomTitle(titleView).setTitle(title).setAdapter(new DialogListAdapter(context, list), listener).show();

        ((TextView) titleView.findViewById(R.id.dialog_title_left)).setText(title);
        TextView rightTitle = (TextView) titleView.findViewById(R.id.dialog_title_right);
        // showRigthTitle is unboxed here, so it must not be null; the right label's listener is
        // set even when the label stays hidden.
        if (showRigthTitle) {
            rightTitle.setVisibility(View.VISIBLE);
        }
        rightTitle.setOnClickListener(listenerRight);

        // With four or more items the window height is fixed at dp2Px(context, 280), so the list
        // scrolls; three items keep the wrapped height.
        if (list.size() >= 4) {
            WindowManager.LayoutParams attributes = show.getWindow().getAttributes();
            attributes.height = PixUtils.dp2Px(context, 280);
            show.getWindow().setAttributes(attributes);
        }

    }

    /**
     * view must hold an EditText with id edit; without one, editText is null and setButton adds no
     * watcher. The padding is dp2Px of 5 at the sides and 25 on top.
     */
    public static void editDialog(Context context, String title, DialogInterface.OnClickListener listener, View view) {

        int topPadding = PixUtils.dp2Px(context, 25);
        int sidePadding = PixUtils.dp2Px(context, 5);
        EditText editText = (EditText) view.findViewById(R.id.edit);
        View titleView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_title, null);
        ((TextView) titleView.findViewById(R.id.dialog_title_left)).setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.setCustomTitle(titleView).setTitle(title).setView(view, sidePadding, topPadding, sidePadding, 0).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.confirm, listener)
                .create();
        alertDialog.show();

        setButton(context, alertDialog, editText);

    }

    /**
     * Must run after show(), since getButton returns null until then and these calls would throw.
     * Both buttons get the same color and text size, with Confirm aligned right and Cancel left.
     */
    private static void setButton(final Context context, final AlertDialog alertDialog, EditText editText) {
        final Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(context, R.color.color_151419));
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_16));
        positiveButton.setGravity(Gravity.RIGHT);

        Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        neutralButton.setTextColor(ContextCompat.getColor(context, R.color.color_151419));
        neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_16));
        neutralButton.setGravity(Gravity.LEFT);

        // Confirm switches to color_0174FF when the trimmed text is non-empty and back otherwise,
        // so three spaces count as empty. Text already present before the first edit leaves
        // Confirm in the default color.
        if(editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        positiveButton.setTextColor(ContextCompat.getColor(context, R.color.color_0174FF));
                    } else {
                        positiveButton.setTextColor(ContextCompat.getColor(context, R.color.color_151419));

                    }
                }
            });
        }
    }

    /**
     * view must already have a parent, since getParent() is used without a check. The view leaves
     * that layout for the dialog and gets dp2Px(context, 25) padding at the sides and top.
     */
    public static void editSelectDialog(Context context, String title, DialogInterface.OnClickListener listener, EditText view) {

        int topPadding = PixUtils.dp2Px(context, 25);
        int sidePadding = PixUtils.dp2Px(context, 25);
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view may have only one parent, so adding it to the dialog while still attached would
        // throw IllegalStateException.
        parent.removeView(view);
        View titleView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_title, null);
        ((TextView) titleView.findViewById(R.id.dialog_title_left)).setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.setCustomTitle(titleView).setTitle(title).setView(view, sidePadding, topPadding, sidePadding, 0).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.confirm, listener).create();
        alertDialog.show();
        setButton(context, alertDialog, view);

    }


}
