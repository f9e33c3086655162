/*
 * Binds the views of one message row to MessageAdapter.ViewHolder's fields and clears them again.
 * bind looks each view up by resource id in the source and casts it to the field type, failing if
 * a view is missing or of another class. unbind sets the same eight fields to null. The fields
 * here must stay in step with the holder's @Bind annotations, because the holder's constructor
 * relies on this binder.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.ExpandableTextView;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends MessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.imv_image, "field 'imvImage'");
        target.imvImage = (ImageView)finder.castView(view, R.id.imv_image, "field 'imvImage'");
        view = (View)finder.findRequiredView(source, R.id.item_message_time, "field 'itemMessageTime'");
        target.itemMessageTime = (TextView)finder.castView(view, R.id.item_message_time, "field 'itemMessageTime'");
        view = (View)finder.findRequiredView(source, R.id.item_message_title, "field 'itemMessageTitle'");
        target.itemMessageTitle = (TextView)finder.castView(view, R.id.item_message_title, "field 'itemMessageTitle'");
        view = (View)finder.findRequiredView(source, R.id.expandable_text, "field 'expandableText'");
        target.expandableText = (TextView)finder.castView(view, R.id.expandable_text, "field 'expandableText'");
        view = (View)finder.findRequiredView(source, R.id.expand_divider, "field 'expandDivider'");
        // expandDivider is declared as a plain View, so the found view is assigned without a cast.
        target.expandDivider = view;
        view = (View)finder.findRequiredView(source, R.id.expand_collapse, "field 'expandCollapse'");
        target.expandCollapse = (TextView)finder.castView(view, R.id.expand_collapse, "field 'expandCollapse'");
        view = (View)finder.findRequiredView(source, R.id.item_message_content, "field 'itemMessageContent'");
        // The layout must make item_message_content an ExpandableTextView, because the adapter
        // calls that widget's collapse and listener methods on this field.
        target.itemMessageContent = (ExpandableTextView)finder.castView(view, R.id.item_message_content, "field 'itemMessageContent'");
        view = (View)finder.findRequiredView(source, R.id.item_info_message_ll, "field 'itemInfoMessageLl'");
        target.itemInfoMessageLl = (RelativeLayout)finder.castView(view, R.id.item_info_message_ll, "field 'itemInfoMessageLl'");
    }

    @Override
    public void unbind(T target) {
        // After this the holder keeps no view references.
        target.imvImage = null;
        target.itemMessageTime = null;
        target.itemMessageTitle = null;
        target.expandableText = null;
        target.expandDivider = null;
        target.expandCollapse = null;
        target.itemMessageContent = null;
        target.itemInfoMessageLl = null;
    }
}
