/*
 * Counts unseen missed calls by reading every call-log row, newest first, and tallying rows whose
 * type is missed and whose new flag is 1. A null cursor gives 0. An exception prints its stack
 * trace and returns the count reached so far, and the cursor is closed in every case.
 */
package com.fentalix.screensaver.saver.module.call;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

public final class CallLogCounter {

	  public static int countMissedCalls(Context context) {
		    Cursor cursor = null;
		    int count = 0;
		    try {
			      cursor = context.getContentResolver().query(
			          CallLog.Calls.CONTENT_URI,
			          new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.NEW},
			          null, null, CallLog.Calls.DATE + " DESC");
			      if (cursor == null) {
			        return count;
			      }
			      while (cursor.moveToNext()) {
			        // Only the missed case is handled, and other types pass through the switch
			        // uncounted.
			        switch (cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE))) {
			          case CallLog.Calls.MISSED_TYPE:
			            // only missed calls the user has not seen yet
			            int index = cursor.getColumnIndex(CallLog.Calls.NEW);
			            if (cursor.getInt(index) == 1) {
			            	count++;
			            }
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
