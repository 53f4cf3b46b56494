package com.fentalix.screensaver.saver.module.sms;

import android.content.Context;

import com.fentalix.screensaver.saver.module.call.CallModule;

/**
 * Shows an SMS icon and, when there are unread messages, a count badge, as CallModule does for
 * missed calls.
 */
public final class SmsModule extends CallModule {

    public SmsModule(final Context context) {
        // Read once, as CallModule reads its missed calls.
        super(context, "sms", SmsCounter.countUnreadSms(context));
    }
}
