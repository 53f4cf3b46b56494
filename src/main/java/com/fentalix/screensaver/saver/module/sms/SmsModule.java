package com.fentalix.screensaver.saver.module.sms;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.BaseModule;

/**
 * Shows an SMS icon and, when there are unread messages, a count badge.
 */
public final class SmsModule extends BaseModule {

    private ImageView iconView;
    private TextView countText;
    private int unreadCount = 0;
    private RelativeLayout countLayout;

    public SmsModule(final Context context) {
        super(context);

        setName("sms");

        addView(LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(context, "layout_module_sms"), null),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        iconView = (ImageView) findViewById(ResourceHelper.getId(context, "module_sms_img"));
        countText = (TextView) findViewById(ResourceHelper.getId(context, "module_sms_circle_txt"));
        countLayout = (RelativeLayout) findViewById(ResourceHelper.getId(context, "module_sms_rl"));

        // Read once, as CallModule reads its missed calls.
        unreadCount = SmsCounter.countUnreadSms(getContext());
    }

    @Override
    public void syncState() {
        super.syncState();
        // Icon by the applied rotation; the badge background is drawable 2 of the same folder.
        iconView.setImageDrawable(loadDrawable(getName(), getAppliedRotation()));
        if (unreadCount != 0) {
            countText.setText("" + unreadCount);
            countLayout.setBackgroundDrawable(loadDrawable(getName(), 2));
        }
    }

    @Override
    public void syncAlpha() {
        super.syncAlpha();
        if (iconView != null) {
            iconView.setAlpha(getOpacity());
        }
        if (unreadCount != 0) {
            if (countLayout != null) {
                countLayout.getBackground().setAlpha(getOpacity());
            }
            if (countText != null) {
                countText.setTextColor(Color.argb(getOpacity(), 0, 0, 0));
            }
        }
    }

}
