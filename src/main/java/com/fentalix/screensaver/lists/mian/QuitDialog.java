/*
 * Full-screen popup with a title, a message, a confirm button and an optional cancel button,
 * inflated from the layout_dialog_quit layout. Either button passes the choice to the
 * QuitListener, true for confirm and false for cancel, and then closes the popup. The popup shows
 * itself at the end of construction, so callers only create it.
 */
package com.fentalix.screensaver.lists.mian;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;

public final class QuitDialog extends PopupWindow implements View.OnClickListener {

    /**
     * Passing null for cancelBtn hides the cancel button, which leaves only the confirm choice.
     */
    public QuitDialog(final Context con, String title, String msg,
            String okBtn, String cancelBtn, final QuitListener listener) {
        super(con);
        this.context = con;
        this.listener = listener;
        LinearLayout mainLayout = (LinearLayout) View.inflate(this.context,
                ResourceHelper.getLayoutId(con, "layout_dialog_quit"),
                null);
        ((TextView) mainLayout.findViewById(ResourceHelper.getId(con, "dialog_quit_title"))).setText(title);
        TextView msgView = (TextView) mainLayout.findViewById(ResourceHelper.getId(con, "dialog_quit_message"));
        msgView.setText(msg);
        msgView.setGravity(Gravity.CENTER_HORIZONTAL);
        Button button = (Button) mainLayout.findViewById(ResourceHelper.getId(con, "dialog_quit_yes"));
        button.setText(okBtn);
        button.setOnClickListener(this);
        button = (Button) mainLayout.findViewById(ResourceHelper.getId(con, "dialog_quit_cancle"));
        if (cancelBtn == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(cancelBtn);
            button.setOnClickListener(this);
        }
        // Focusable lets the popup take key input, and outside-touchable lets a touch outside the
        // content reach the popup. The background drawable is what PopupWindow uses to dismiss
        // itself on those touches and on Back.
        this.setOutsideTouchable(true);
        this.setContentView(mainLayout);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Offsets are computed before the content has been laid out, so mainLayout's size is 0
        // while the window's width and height are FILL_PARENT (-1). That gives an x offset of (0 -
        // -1) / 2 = 0 and a y offset of -(0 - 0 + 1) = -1.
        showAsDropDown(mainLayout, (mainLayout.getWidth() - this.getWidth()) / 2,
                -(mainLayout.getHeight() - this.getHeight() / 2 - this.getHeight()));
    }

    private QuitListener listener;
    private Context context;

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onClick(View view) {
        // Button ids are resolved by name on each click and compared with the clicked view's id.
        if (view.getId() == ResourceHelper.getId(this.context, "dialog_quit_yes")) {
            listener.onChoice(true);
        } else if (view.getId() == ResourceHelper.getId(this.context, "dialog_quit_cancle")) {
            listener.onChoice(false);
        }
        // Dismissal comes after the callback, so the listener runs while the popup is still
        // showing.
        this.dismiss();
    }
}
