/*
 * Answers lookups against the city table of the database named by the caller (mobi_city.db from
 * LocationResolver), a file that WeatherManager copies into place rather than one built here.
 * Every query method opens a readable database, runs one parameterized query, reads at most the
 * first row and closes both cursor and database in finally, so each call reopens the file. With no
 * matching row, reading column 0 throws CursorIndexOutOfBoundsException; the exists methods log
 * that and return false, while findPosId returns null.
 */
package com.fentalix.weathersdk;

import com.fentalix.screensaver.ResourceHelper;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CityDatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    public CityDatabaseHelper(Context context, String name) {
        // Schema version 2 with no cursor factory.
        super(context, name, null, 2);
        this.context = context;
    }

    /**
     * Empty: the tables exist only in the copied file, so if the city table is missing the queries
     * throw and the callers' catch blocks return null or false.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the posID of the first row whose name equals cityName, or null when no row matches
     * or anything fails, since the empty-cursor exception lands in the generic handler.
     */
    public String findPosId(String cityName) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        String cityId = null;

        db = getReadableDatabase();
        try {
            cursor = db.query("city", new String[] { "posID" }, "name = ? ",
                              new String[] { cityName }, null, null, null);

            // Steps onto row 0 before reading; with no rows the move fails and the getString call
            // below throws.
            if (!cursor.isLast()) {
                cursor.moveToNext();
                cityId = cursor.getString(0);
            } 
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return cityId;
    }

    /**
     * True when a row has both this root and this parent; LocationResolver uses it to confirm the
     * city under the province.
     */
    public boolean existsRootParent(String root, String parent) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = getReadableDatabase();
        try {
            cursor = db.query("city", new String[] { "root", "parent" }, "root=?AND parent = ? ",
                              new String[] { root, parent }, null, null, null);

            if (!cursor.isLast()) {
                cursor.moveToNext();
                // Read only so that an empty result throws; the value is discarded.
                cursor.getString(0);
                return true;
            } 
        } catch (CursorIndexOutOfBoundsException e) {
            // Logs the localized not-found text followed by the parent, then falls through to
            // return false.
            WeatherLog.log(this, context.getString(ResourceHelper.getStringId(context, "weather_no_found")) + parent);
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return false;
    }


    /**
     * Same pattern with name added: true only when root, parent and name all match one row.
     */
    public boolean existsCity(String root, String parent, String name) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = getReadableDatabase();
        try {
            cursor = db.query("city", new String[] { "root", "parent", "name" }, "root=?AND parent = ? AND name = ? ",
                              new String[] { root, parent, name }, null, null, null);

            if (!cursor.isLast()) {
                cursor.moveToNext();
                cursor.getString(0);
                return true;
            }
        } catch (CursorIndexOutOfBoundsException e) {
            WeatherLog.log(this, context.getString(ResourceHelper.getStringId(context, "weather_no_found")) + name);
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return false;
    }

    /**
     * Checks the root column alone; LocationResolver calls it first to reject an unknown province.
     */
    public boolean existsRoot(String root) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = getReadableDatabase();
        try {
            cursor = db.query("city", new String[] {"root"}, " root = ? ",new String[] { root }, null, null, null);
            if (!cursor.isLast()) {
                cursor.moveToNext();
                cursor.getString(0);
                return true;
            }
        } catch (CursorIndexOutOfBoundsException e) {
            WeatherLog.log(this, context.getString(ResourceHelper.getStringId(context, "weather_no_found")) + root);
        } catch (Exception e) {
              return false;
        } finally {
             if (cursor != null) {
                 cursor.close();
             }
            if (db != null) {
                db.close();
            }
       }
       return false;
    }
}
