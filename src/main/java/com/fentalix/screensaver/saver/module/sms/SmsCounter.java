package com.fentalix.screensaver.saver.module.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Counts inbox messages that are not read yet.
 */
public final class SmsCounter {

    private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");

    public static int countUnreadSms(Context context) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(INBOX_URI,
                    new String[]{"_id", "read"}, null, null, null);
            // A null cursor gives a count of 0.
            if (cursor == null) {
                return count;
            }
            int index = cursor.getColumnIndex("read");
            while (cursor.moveToNext()) {
                if (cursor.getInt(index) == 0) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
