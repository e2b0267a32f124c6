/*
 * Holds the Application in a static field once Android calls onCreate, with one Logger that
 * screens reach through getInstance. String and int preferences share one private file,
 * "despertador"; each save goes through apply(), which updates memory at once and writes the file
 * in the background.
 */
package br.com.pellaro.despertador;

import android.app.Application;
import android.content.SharedPreferences;

import br.com.pellaro.support.Logger;

/**
 * The application: keeps the app's preferences and the logger that the log screen shows.
 */
public class App extends Application {

    /**
     * Stays null until onCreate runs, so getInstance returns null if called before Android has
     * created the application.
     */
    private static App instance;

    private final Logger logger = new Logger();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences("despertador", MODE_PRIVATE);
    }

    public void savePreferenceString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public String getPreferenceString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void savePreferenceInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public int getPreferenceInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }
}
