/*
 * Base fragment that ties an optional shared header bar and a progress overlay to the network
 * result callbacks. onViewCreated looks up the title, the left and right image buttons and the
 * right text view by id in the inflated view. It also gives the left button a default click that
 * finishes the host activity, and the setters then change those header views. showProgressWithText
 * opens or closes a single overlay held in mProgressHUD, and every INetResult callback here closes
 * it, with the error and no-connection callbacks also showing a long toast.
 */
package com.britetec.spark.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.asynchttp.dialog.ProgressHUD;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.R;

public class BaseFragment extends Fragment implements INetResult {
    /**
     * Package-private handle to the most recently shown overlay. After hiding it still points at
     * the dismissed HUD and is replaced only when a new one is shown.
     */
    ProgressHUD mProgressHUD;
    private ImageView headLeftBtn;
    private ImageView headRightBtn;
    private TextView headRightText;
    private TextView headTitle;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each lookup yields null when the fragment's layout lacks that id, which is why most
        // setters below check for null before touching the view.
        headTitle = ((TextView) view.findViewById(R.id.head_title));
        headLeftBtn = ((ImageView) view.findViewById(R.id.head_leftBtn));
        headRightBtn = ((ImageView) view.findViewById(R.id.head_rightBtn));
        headRightText = ((TextView) view.findViewById(R.id.head_rightText));
        // Default behaviour for the left button is to close the whole host activity, not just this
        // fragment; setHeadLeftBtn replaces this listener.
        if (headLeftBtn != null) {
            headLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    public void setHeadTitle(String s) {
        if (headTitle != null) {
            headTitle.setText(s);
        }
    }

    /**
     * Unlike the other header setters this has no null check, so it needs onViewCreated to have
     * run on a layout that contains head_leftBtn.
     */
    public void setHeadLeftBtn(int resId, View.OnClickListener listener) {
        headLeftBtn.setImageResource(resId);
        headLeftBtn.setOnClickListener(listener);
    }

    public void setHeadLeftBtnVisibility(boolean isVisibale) {
        if (headLeftBtn != null) {
            if (isVisibale) {
                headLeftBtn.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden button also stops taking space in the
                // header layout.
                headLeftBtn.setVisibility(View.GONE);
            }
        }
    }

    public void setHeadRightBtn(int resId, View.OnClickListener listener) {
        if (headRightBtn != null) {
            headRightBtn.setImageResource(resId);
            headRightBtn.setOnClickListener(listener);
        }
    }

    public void setHeadRightText(String text, View.OnClickListener listener) {
        if (headRightText != null) {
            headRightText.setText(text);
            headRightText.setOnClickListener(listener);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        showProgress(false);
    }

    /**
     * Only this callback and onNoConnect show a toast; onRequestFaild just closes the overlay, and
     * the toast text here is the server-supplied errorInfo.
     */
    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
        showProgress(false);
        UiUtil.showLongToast(getContext(), errorInfo);
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        showProgress(false);
    }

    @Override
    public void onNoConnect() {
        showProgress(false);
        UiUtil.showLongToast(getContext(), "无网络连接");
    }

    public void showProgress(boolean b) {
        showProgressWithText(b, "加载中...");
    }

    /**
     * Showing first dismisses any HUD this fragment still holds, so repeated calls with true leave
     * one overlay instead of stacking them; false only dismisses and keeps the reference.
     */
    public void showProgressWithText(boolean b, String text) {
        if (b) {
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
            mProgressHUD = ProgressHUD.show(getActivity(), text, true, true, null);
        } else {
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
        }
    }
}
