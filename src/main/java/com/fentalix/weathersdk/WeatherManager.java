/*
 * Process-wide singleton that prepares the city database file, owns the location and weather
 * stores, and drives weather updates. updateWeather either reuses a cached report, fetches again
 * for the saved city code, or starts a location request whose LocationCallback resolves a city
 * code and calls fetchWeather. fetchWeather opens the network stream and hands it to
 * WeatherFetchTask. The context and locationClient fields are package-private because
 * LocationCallback reads and clears them.
 */
package com.fentalix.weathersdk;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.settings.SettingsStore;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class WeatherManager {
    private LocationStore locationStore = null;
    private WeatherCache weatherStore = null;
    private WeatherCacheChecker checker = null;
    private WeatherAlarmScheduler scheduler = null;

    /**
     * Set by updateWeather when the location is stale and cleared by LocationCallback after a
     * result arrives.
     */
    com.baidu.location.e locationClient = null;
    Context context = null;

    /**
     * Runs once per process through getInstance; the copy is skipped whenever the file already
     * exists, so only its presence marks a finished copy.
     */
    private WeatherManager(Context context) {
        final File dbFile;
        InputStream inputStream;
        FileOutputStream output;
        byte[] buffer;
        DatabaseLogger logger = null;

        logger = new DatabaseLogger();
        Context appContext = context.getApplicationContext();
        /** Copy mobi_city database to data/databases, where CityDatabaseHelper opens it */
        String databasesPath = appContext.getDatabasePath("mobi_city.db").getParent();
        File databasesDir = new File(databasesPath);
        // The databases directory may not exist before the app opens any database, so it is
        // created before the file.
        if (!databasesDir.exists()) {
            databasesDir.mkdir();
        }

        dbFile = new File(databasesDir, "mobi_city.db");
        try {
            if (!dbFile.exists()) {
                // The file is created empty first and filled below; the catch blocks remove it if
                // the copy fails partway.
                dbFile.createNewFile();
                inputStream = appContext.getApplicationContext().getResources().openRawResource(ResourceHelper.getRawId(appContext, "mobi_city"));
                output = new FileOutputStream(dbFile);
                // The raw resource is copied until read reports its end.
                buffer = new byte[8192];
                try {
                    int count;
                    while ((count = inputStream.read(buffer)) > 0) {
                        output.write(buffer, 0, count);
                    }
                } finally {
                    inputStream.close();
                    output.close();
                }
                WeatherLog.log(logger, appContext.getString(ResourceHelper.getStringId(appContext, "weather_database_success")));
            }
        } catch (final FileNotFoundException e) {
            // A failed copy leaves no file, so the next start copies again.
            dbFile.delete();
            WeatherLog.log(logger, appContext.getString(ResourceHelper.getStringId(appContext, "weather_database_failed")));
            e.printStackTrace();
        } catch (final IOException e) {
            dbFile.delete();
            WeatherLog.log(logger, appContext.getString(ResourceHelper.getStringId(appContext, "weather_database_failed")));
            e.printStackTrace();
        }

        // Built from the context getInstance passes, which is already the application context.
        locationStore = new LocationStore(context);
        weatherStore = new WeatherCache(context);

        this.context = context;
    }

    private static WeatherManager instance = null;

    /**
     * Created lazily on the first call from that caller's application context; later calls ignore
     * their context and return the same instance.
     */
    public static WeatherManager getInstance(final Context context) {
        if (instance== null) {
            instance= new WeatherManager(context.getApplicationContext());
        }
        return instance;
    }

    public LocationStore getLocationStore() {
        return locationStore;
    }

    public WeatherCache getWeatherStore() {
        return weatherStore;
    }

    /**
     * Fetches the weather for the given city code.
     *
     */
    void fetchWeather(final String cityCode) {
        InputStream inputStream;
        String pathString = null;

        // A null or empty code, as LocationResolver returns when no match is found, ends the call
        // with no request.
        if (cityCode == null || cityCode.equals("")) {
            return;
        }

        // The server's address is the setting "weather_server"; unset, it is the weather.com.cn site.
        String server = SettingsStore.getInstance(context).getString("weather_server");
        if (server.equals("")) {
            server = "http://www.weather.com.cn";
        }
        // With server S and code 101 the request path is S/data/cityinfo/101.html.
        pathString = server + "/data/cityinfo/" + cityCode +".html";

        final NetworkFetcher networkFetcher = new NetworkFetcher(context);
        // openStream is called on the current thread; reading and parsing the stream happen in
        // WeatherFetchTask.
        inputStream = networkFetcher.openStream(pathString);

        // A null stream is treated as a network failure: it is logged and nothing is fetched or
        // broadcast.
        if (inputStream == null) {
            WeatherLog.log(this, context.getString(ResourceHelper.getStringId(this.context, "weather_network_error")));
            return;
        }

        WeatherLog.log(this, context.getString(ResourceHelper.getStringId(this.context, "weather_weatherIf_start")));
        final WeatherFetchTask fetchTask = new WeatherFetchTask(context);
        fetchTask.execute(inputStream);
    }

    /**
     * Update weather information immediately,<br>
     * you can also use automatically weather information updates.
     *
     */
    public void updateWeather() {
        // A new checker for each call, so it reads the latest stored location and weather.
        checker = new WeatherCacheChecker(context);

        if (checker.isLocationValid()) {
            WeatherLog.log(this, context.getString(ResourceHelper.getStringId(context, "weather_location_use")));

            // Both fresh: no network work, and the broadcast tells listeners to show the stored
            // weather.
            if (checker.isWeatherValid()) {
                WeatherLog.log(this, context.getString(ResourceHelper.getStringId(context, "weather_weatherIf_use")));

                Intent intent = new Intent("show_weather_action_on");
                context.sendBroadcast(intent);
            } else {
                WeatherLog.log(this, context.getString(ResourceHelper.getStringId(context, "weather_weatherIf_nouse")));

                // Fresh location but stale weather: fetch again with the city code saved with that
                // location.
                fetchWeather(checker.getCityCode());
            }
        } else {
            WeatherLog.log(this, context.getString(ResourceHelper.getStringId(context, "weather_location_nouse")));

            // Stale or missing location: a new instance is kept in locationClient, and
            // LocationCallback receives this manager so it can fetch weather and later clear the
            // field.
            locationClient= new com.baidu.location.e(context);
            final com.baidu.location.k option = new com.baidu.location.k();
            option.a();
            // 设置坐标类型
            option.a("bd09ll");
            option.b();
            // 设置产品线名称
            option.b("locSDKDemo2");
            locationClient.a(option);

            locationClient.b(new LocationCallback(this));
            locationClient.c();
        }
    }

    /**
     * Each alarm broadcast carries the action that WeatherReceiver answers by calling
     * updateWeather.
     */
    public void scheduleUpdates() {
        scheduler= new WeatherAlarmScheduler(context);
        scheduler.scheduleUpdate();
    }
}
