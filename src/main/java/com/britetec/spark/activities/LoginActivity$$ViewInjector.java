/*
 * Binds fourteen LoginActivity views (text fields, a button, image views and layouts) from the
 * given source by resource id, casting each view to its field's type. reset sets those same fields
 * back to null.
 */
package com.britetec.spark.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.activities.LoginActivity target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if its id is missing from the layout, so
    // all of these views are required.
    view = finder.findRequiredView(source, R.id.tvForgetPassword, "field 'tvForgetPassword'");
    target.tvForgetPassword = (TextView) view;
    // The field name differs from the id here: R.id.ivQQ fills ivQQLogin, so renaming either side
    // must keep this pairing.
    view = finder.findRequiredView(source, R.id.ivQQ, "field 'ivQQLogin'");
    target.ivQQLogin = (ImageView) view;
    view = finder.findRequiredView(source, R.id.etUserName, "field 'etUserName'");
    target.etUserName = (EditText) view;
    view = finder.findRequiredView(source, R.id.etPsd, "field 'etPsd'");
    target.etPsd = (EditText) view;
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn'");
    target.loginBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.ivPhoto, "field 'ivPhoto'");
    // ivPhoto is cast to CircleImageView, so the layout must declare that view class for this id
    // or the cast fails.
    target.ivPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.ivPhotoText, "field 'ivPhotoText'");
    target.ivPhotoText = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivUserLogo, "field 'ivUserLogo'");
    target.ivUserLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rlUserName, "field 'rlUserName'");
    target.rlUserName = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ivPsdLogo, "field 'ivPsdLogo'");
    target.ivPsdLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivPsd, "field 'ivPsd'");
    target.ivPsd = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rlPsd, "field 'rlPsd'");
    target.rlPsd = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ivWeiXin, "field 'ivWeiXin'");
    target.ivWeiXin = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivXinLang, "field 'ivXinLang'");
    target.ivXinLang = (ImageView) view;
  }

  /**
   * Mirrors inject field for field, so a field added to inject needs a matching null here.
   */
  public static void reset(com.britetec.spark.activities.LoginActivity target) {
    target.tvForgetPassword = null;
    target.ivQQLogin = null;
    target.etUserName = null;
    target.etPsd = null;
    target.loginBtn = null;
    target.ivPhoto = null;
    target.ivPhotoText = null;
    target.ivUserLogo = null;
    target.rlUserName = null;
    target.ivPsdLogo = null;
    target.ivPsd = null;
    target.rlPsd = null;
    target.ivWeiXin = null;
    target.ivXinLang = null;
  }
}
