/*
 * Wraps a content view in an MBaseLayout frame. The frame takes the content's place in its parent,
 * at the same index and with the same layout params, and the content moves inside it. Each show
 * method inflates a fresh state view and hands it to MBaseLayout.showState, which removes the
 * previous state view and hides the content. showContentView passes null to bring the content
 * back. Error and empty views all go through showCustomView, which routes button taps, and
 * whole-view taps when mFullOnClick was set, to the single OnMBaseLayoutClick.
 */
package com.alrevex.mbaselayout;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrevex.views.R;

/**
 * The {@link IMBaseLayout} of a screen part: it takes the place of the given content view in its
 * parent and switches between the content and full-size state views (loading, no network, empty,
 * other error, custom). A click on a state view's button, or on the whole state view after
 * {@link #setFullOnClick(boolean)}, goes to the {@link OnMBaseLayoutClick}.
 */
public class MBaseLayoutContainer implements IMBaseLayout {

    private final MBaseLayout mMBaseLayout;
    private OnMBaseLayoutClick mOnMBaseLayoutClick;
    /**
     * Read only when a custom view is built, so changing it does not affect the state view already
     * on screen.
     */
    private boolean mFullOnClick = false;

    public MBaseLayoutContainer(View contentView) {
        mMBaseLayout = new MBaseLayout(contentView.getContext());
        // A content view with no parent is still wrapped, but the frame is attached nowhere, and
        // the caller has to add getMbaseLayout() for it to be seen.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // The content is removed before the frame is added, so index still points to the slot
            // the content held.
            parent.removeView(contentView);
            parent.addView(mMBaseLayout, index, params);
        }
        // The content sits at index 0, so state views added later draw above it.
        mMBaseLayout.setContentView(contentView);
    }

    /** Wraps the fragment's view, so the fragment must already have its view (e.g. a layout fragment). */
    public MBaseLayoutContainer(Fragment fragment) {
        // getView() is null before the fragment has created its view, and the delegated
        // constructor would then throw on contentView.getContext().
        this(fragment.getView());
    }

    public MBaseLayout getMbaseLayout() {
        return mMBaseLayout;
    }

    @Override
    public void setFullOnClick(boolean isClick) {
        mFullOnClick = isClick;
    }

    @Override
    public void setOnMBaseLayoutClick(OnMBaseLayoutClick onMBaseLayoutClick) {
        mOnMBaseLayoutClick = onMBaseLayoutClick;
    }

    @Override
    public OnMBaseLayoutClick getOnMBaseLayoutClick() {
        return mOnMBaseLayoutClick;
    }

    @Override
    public void showLoadingViewProgress() {
        showLoadingViewProgress(mMBaseLayout.getContext().getString(R.string.MBaseLayout_loading));
    }

    @Override
    public void showLoadingViewProgress(CharSequence text) {
        // A new view is inflated on each call, and showState drops the previous one, so no loading
        // view is reused.
        View view = mMBaseLayout.inflateState(mMBaseLayout.getLoadingLayoutId());
        // If the loading layout has no TextView with this id the text is ignored, and an empty
        // text hides it.
        setText(view, R.id.mbaselayout_loading_text, text);
        mMBaseLayout.showState(view);
    }

    /**
     * Shows the loading layout set by {@link MBaseLayout#setLoadingViewProgress(int)}, with its
     * image turning.
     */
    public void showLoadingViewProgressWithAnimation(CharSequence text) {
        View view = mMBaseLayout.inflateState(mMBaseLayout.getLoadingLayoutId());
        setText(view, R.id.mbaselayout_loading_text, text);
        View image = view.findViewById(R.id.mbaselayout_loading_image);
        if (image != null) {
            // Turns a full circle around the image's own centre (0.5, 0.5 relative to itself)
            // every 1000 ms, repeating without end.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            image.startAnimation(rotate);
        }
        mMBaseLayout.showState(view);
    }

    @Override
    public void showContentView() {
        mMBaseLayout.showState(null);
    }

    @Override
    public void showInternetExceptionView() {
        // Uses the network picture, the no-network text and the default button text, with no
        // secondary message.
        showCustomView(R.drawable.network,
                mMBaseLayout.getContext().getString(R.string.MBaseLayout_Internet_Exception), null,
                mMBaseLayout.getContext().getString(R.string.MBaseLayout_btn_text));
    }

    @Override
    public void showEmptyView() {
        // No button text is given, so the button is hidden and only mFullOnClick can make this
        // view clickable.
        showCustomView(R.drawable.mbaselayout_empty,
                mMBaseLayout.getContext().getString(R.string.MBaseLayout_no_data), null, null);
    }

    /**
     * The empty view with its own message.
     */
    public void showEmptyView(CharSequence msg) {
        showCustomView(R.drawable.mbaselayout_empty, msg, null, null);
    }

    /**
     * The empty view with its own picture and message.
     */
    public void showEmptyView(int icoRes, CharSequence msg) {
        showCustomView(icoRes, msg, null, null);
    }

    @Override
    public void showOtherExceptionView(CharSequence msg) {
        showOtherExceptionView(msg, mMBaseLayout.getContext().getString(R.string.MBaseLayout_btn_text));
    }

    @Override
    public void showOtherExceptionView(CharSequence txt, CharSequence msg) {
        // Here txt is the main text and msg becomes the button text, so the one-argument overload
        // shows the default button text on the button, and a null msg hides the button.
        showCustomView(R.drawable.network, txt, null, msg == null ? null : msg.toString());
    }

    @Override
    public void showCustomView(int icoRes, CharSequence txt, CharSequence msg, String btnTxt) {
        // Inflated with the frame as parent for its layout params but not attached; showState
        // attaches it.
        final View view = mMBaseLayout.inflateState(R.layout.mbaselayout_custom);
        ImageView icon = (ImageView) view.findViewById(R.id.mbaselayout_custom_icon);
        if (icon != null) {
            // An icoRes of 0 means no picture, so the icon is hidden rather than given an empty
            // resource.
            if (icoRes != 0) {
                icon.setImageResource(icoRes);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        setText(view, R.id.mbaselayout_custom_txt, txt);
        setText(view, R.id.mbaselayout_custom_msg, msg);
        final View btn = view.findViewById(R.id.mbaselayout_custom_btn);
        // A null or empty btnTxt hides the button through the helper, though the button still gets
        // its click listener below.
        setText(view, R.id.mbaselayout_custom_btn, btnTxt);
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick(v);
                }
            });
        }
        // The whole-view listener is added only if the flag is already true here, and the callback
        // then receives the state view itself rather than the button.
        if (mFullOnClick) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick(v);
                }
            });
        }
        mMBaseLayout.showState(view);
    }

    private void performClick(View clicked) {
        if (mOnMBaseLayoutClick != null) {
            // Passes the frame, the tapped view and this container, so one listener can tell
            // button taps from whole-view taps by the view and switch state through the container.
            mOnMBaseLayoutClick.mbaseLayoutClick(mMBaseLayout, clicked, this);
        }
    }

    @Override
    public void addExtendCustomView(View view) {
        // addView throws for a view that still has a parent, so the view is taken out of its old
        // parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Added on top as a lasting child that showState never removes and whose visibility the
        // container never changes.
        mMBaseLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showExtendCustomView(View view) {
        // The view becomes the current state view, so the next show call removes it from the
        // frame.
        mMBaseLayout.showState(view);
    }

    /**
     * Sets the text of the TextView, hiding it when the text is empty.
     */
    private static void setText(View parent, int id, CharSequence text) {
        // Missing or non-TextView children are skipped, so a layout may leave out any of these
        // text views.
        View child = parent.findViewById(id);
        if (child instanceof TextView) {
            ((TextView) child).setText(text);
            child.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
