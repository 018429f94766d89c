/*
 * Binds the views of a UserCenterFragment layout to that fragment's fields, and clears them again.
 * inject looks up each of thirteen ids in source through the finder and casts each result into the
 * matching field. reset nulls the same thirteen fields. ButterKnife reaches these methods through
 * the ButterKnife.inject call in the fragment's onCreateView and the ButterKnife.reset call in its
 * onDestroyView, so the fields hold views only between those two calls.
 */
package com.britetec.spark.fragments;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterFragment$$ViewInjector
{
    /**
     * findRequiredView fails rather than returning null when an id is absent from source, and the
     * quoted text names the field in its message. Each cast must match the view type that the
     * layout uses for that id, or the cast throws.
     */
    public static void inject(ButterKnife.Finder finder, final UserCenterFragment target, Object source)
    {
        target.llSetting = (ImageView)finder.findRequiredView(source, R.id.llSetting, "field 'llSetting'");
        target.header = ((CircleImageView)finder.findRequiredView(source, R.id.header, "field 'header'"));
        target.tvName = ((TextView)finder.findRequiredView(source, R.id.tvName, "field 'tvName'"));
        target.ivGender = ((ImageView)finder.findRequiredView(source, R.id.ivGender, "field 'ivGender'"));
        target.tvClass = ((TextView)finder.findRequiredView(source, R.id.tvClass, "field 'tvClass'"));
        target.tvQianMing = ((TextView)finder.findRequiredView(source, R.id.tvQianMing, "field 'tvQianMing'"));
        target.llCollection = ((LinearLayout)finder.findRequiredView(source, R.id.llCollection, "field 'llCollection'"));
        target.llErrorText = ((LinearLayout)finder.findRequiredView(source, R.id.llErrorText, "field 'llErrorText'"));
        target.llShop = ((LinearLayout)finder.findRequiredView(source, R.id.llShop, "field 'llShop'"));
        target.llcommunity = ((LinearLayout)finder.findRequiredView(source, R.id.llcommunity, "field 'llcommunity'"));
        target.llmycache = ((LinearLayout)finder.findRequiredView(source, R.id.llmycache, "field 'llmycache'"));
        target.llSuggest = ((LinearLayout)finder.findRequiredView(source, R.id.llSuggest, "field 'llSuggest'"));
        target.llExplain = ((LinearLayout)finder.findRequiredView(source, R.id.llExplain, "field 'llExplain'"));
    }

    /**
     * Drops every reference to the destroyed view hierarchy. Until the next inject, any read of
     * these fields gets null.
     */
    public static void reset(UserCenterFragment target)
    {
        target.llSetting = null;
        target.header = null;
        target.tvName = null;
        target.ivGender = null;
        target.tvClass = null;
        target.tvQianMing = null;
        target.llCollection = null;
        target.llErrorText = null;
        target.llShop = null;
        target.llcommunity = null;
        target.llmycache = null;
        target.llSuggest = null;
        target.llExplain = null;
    }
}
