/*
 * Holds the app's stored settings behind one shared instance, reading and writing each value
 * through App preference helpers with fixed keys and defaults. saveBoot stores hotel data taken
 * from a pipe-separated server message, and that data later drives the clock format, the settings
 * password, the hotel name and the locale. The guest and group alarm times are kept as text plus
 * an AM/PM marker. One shared conversion turns them into 24-hour text for requests.
 */
package br.com.pellaro.support;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import br.com.pellaro.despertador.App;

import java.util.Locale;

public class Settings {

    private static final String TAG = Settings.class.getSimpleName();

    /**
     * Preference keys for values the user edits; the boot fields use their own literal keys in
     * saveBoot and in the getters after it.
     */
    public static final String PREFERENCE_SERVER_ADDRESS = "preference_server_address";
    public static final String PREFERENCE_SERVER_ADDRESS_DEFAULT = "192.168.15.192";

    public static final String PREFERENCE_SERVER_PORT = "preference_server_port";
    public static final int PREFERENCE_SERVER_PORT_DEFAULT = 10080;

    public static final String PREFERENCE_APARTMENT = "preference_apartment";

    public static final String PREFERENCE_GROUP = "preference_group";

    public static final String PREFERENCE_TIME_GUEST = "preference_time_guest";

    public static final String PREFERENCE_TIME_GUEST_AM_PM = "preference_time_guest_am_pm";

    public static final String PREFERENCE_TIME_GROUP = "preference_time_group";

    public static final String PREFERENCE_TIME_GROUP_AM_PM = "preference_time_group_am_pm";

    private static Settings instance;

    /**
     * Idiom codes as sent in the boot message and stored under the idiom key.
     */
    public static final int IDIOM_PORTUGUESE = 1;
    public static final int IDIOM_ENGLISH = 2;
    public static final int IDIOM_SPANISH = 3;
    public static final int IDIOM_FRENCH = 4;
    public static final int IDIOM_JAPANESE = 5;
    public static final int IDIOM_GERMAN = 6;
    public static final int IDIOM_ITALIAN = 7;

    private Settings() {
    }

    /**
     * Lazily creates the shared instance; it holds no values of its own, since every getter reads
     * preferences on each call.
     */
    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }

        return instance;
    }

    /**
     * Parses the pipe-separated boot message: field 2 is the hotel idiom, field 3 the
     * settings password, field 4 the 24-hour clock flag and field 5 the hotel name.
     */
    public boolean saveBoot(String buffer) {

        // split takes a regex, so the pipe is escaped; unescaped it would split between every
        // character.
        String[] data = buffer.split("\\|");
        // Fewer than six fields rejects the message before anything is stored; fields 0 and 1 are
        // not read.
        if (data == null || data.length < 6) {
            return false;
        }

        // A non-numeric idiom or clock field throws NumberFormatException, caught below; values
        // saved before the failing one stay saved, so a bad field 4 still leaves the idiom and
        // password stored.
        try {
            App app = App.getInstance();

            app.savePreferenceInt("intIdiomaDoHotel", Integer.parseInt(data[2]));
            app.savePreferenceString("strSenhaParaTelaDeConfiguracao", data[3]);
            app.savePreferenceInt("strUsarHorarioNoFormato24Horas", Integer.parseInt(data[4]));
            app.savePreferenceString("strNomeDoHotelQueApareceNaTelaPrincipal", data[5]);

        } catch (Exception e) {
            Log.e(TAG, "", e);
            return false;
        }

        return true;
    }

    public String getHotelName() {
        return App.getInstance().getPreferenceString("strNomeDoHotelQueApareceNaTelaPrincipal", "Example Inn");
    }

    public String getSettingsPassword() {
        return App.getInstance().getPreferenceString("strSenhaParaTelaDeConfiguracao", "");
    }

    public boolean isClock24Hours() {
        // Only the stored value 1 selects 24-hour format; with no value stored the default 0 means
        // 12-hour.
        return App.getInstance().getPreferenceInt("strUsarHorarioNoFormato24Horas", 0) == 1;
    }

    public void setupScreenIdiom(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // With no stored idiom, English is assumed.
        int idiom = App.getInstance().getPreferenceInt("intIdiomaDoHotel", IDIOM_ENGLISH);

        // Default (English)
        configuration.setLocale(new Locale("en", "US"));

        // English, Japanese, Italian and any unknown code have no case here, so they keep the
        // en-US locale set above.
        switch (idiom) {

            case IDIOM_PORTUGUESE:
                configuration.setLocale(new Locale("pt", "BR"));
                break;

            case IDIOM_SPANISH:
                configuration.setLocale(new Locale("es"));
                break;

            case IDIOM_FRENCH:
                configuration.setLocale(new Locale("fr"));
                break;

            case IDIOM_GERMAN:
                configuration.setLocale(new Locale("de"));
                break;
        }

        // Writes the chosen locale into the app's resources so later resource lookups through this
        // context use it.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public void saveIp(String ip) {
        App.getInstance().savePreferenceString(Settings.PREFERENCE_SERVER_ADDRESS, ip);
    }

    public String getIp() {
        return App.getInstance().getPreferenceString(Settings.PREFERENCE_SERVER_ADDRESS, Settings.PREFERENCE_SERVER_ADDRESS_DEFAULT);
    }

    public void savePort(int port) {
        App.getInstance().savePreferenceInt(Settings.PREFERENCE_SERVER_PORT, port);
    }

    public int getPort() {
        return App.getInstance().getPreferenceInt(Settings.PREFERENCE_SERVER_PORT, Settings.PREFERENCE_SERVER_PORT_DEFAULT);
    }

    public void saveApartment(String apartment) {
        App.getInstance().savePreferenceString(Settings.PREFERENCE_APARTMENT, apartment);
    }

    public String getApartment() {
        return App.getInstance().getPreferenceString(Settings.PREFERENCE_APARTMENT, "");
    }

    public void saveGroup(String group) {
        App.getInstance().savePreferenceString(Settings.PREFERENCE_GROUP, group);
    }

    public String getGroup() {
        return App.getInstance().getPreferenceString(Settings.PREFERENCE_GROUP, "");
    }

    public void saveTimeGuest(String time) {
        App.getInstance().savePreferenceString(Settings.PREFERENCE_TIME_GUEST, time);
    }

    public String getTimeGuest() {
        // Defaults to 07:00, paired with the AM default from getTimeGuestAmPm.
        return App.getInstance().getPreferenceString(Settings.PREFERENCE_TIME_GUEST, "07:00");
    }

    public String getTimeGuestForRequest() {
        return getTimeForRequest(getTimeGuest(), getTimeGuestAmPm());
    }

    public String getTimeGroupForRequest() {
        return getTimeForRequest(getTimeGroup(), getTimeGroupAmPm());
    }

    /**
     * Converts 12-hour text to 24-hour text for the server; in 24-hour mode the stored time is
     * returned unchanged.
     */
    private String getTimeForRequest(String time, String timeAmPm) {
        // Midnight case: 12:xx AM becomes 00:xx, for example 12:30 AM gives 00:30.
        if (!isClock24Hours() && "AM".equalsIgnoreCase(timeAmPm) && time.startsWith("12:")) {
            return "00" + time.substring(2);
        }

        // Afternoon case: hours below 12 gain 12, so 07:15 PM gives 19:15, while 12:15 PM is
        // already noon and falls through unchanged.
        if (!isClock24Hours() && "PM".equalsIgnoreCase(timeAmPm)) {

            if (time.contains(":")) {
                String[] split = time.split(":");
                if (split.length == 2) {
                    // A non-numeric hour throws NumberFormatException to the caller, because this
                    // method does not catch it.
                    int hourTime = Integer.parseInt(split[0]);
                    if (hourTime < 12) {
                        hourTime += 12;

                        // %d prints the hour without a leading zero, and the minutes part is
                        // passed through as stored, so 01:05 PM gives 13:05.
                        return String.format("%d:%s", hourTime, split[1]);
                    }
                }
            }
        }

        // AM times other than 12 keep their original text, such as 07:00 staying 07:00.
        return time;
    }

    public void saveTimeGuestAmPm(String amPm) {
        App.getInstance().savePreferenceString(Settings.PREFERENCE_TIME_GUEST_AM_PM, amPm);
    }

    public String getTimeGuestAmPm() {
        return App.getInstance().getPreferenceString(Settings.PREFERENCE_TIME_GUEST_AM_PM, "AM");
    }

    public void saveTimeGroup(String time) {
        App.getInstance().savePreferenceString(Settings.PREFERENCE_TIME_GROUP, time);
    }

    public String getTimeGroup() {
        return App.getInstance().getPreferenceString(Settings.PREFERENCE_TIME_GROUP, "07:00");
    }

    public void saveTimeGroupAmPm(String amPm) {
        App.getInstance().savePreferenceString(Settings.PREFERENCE_TIME_GROUP_AM_PM, amPm);
    }

    public String getTimeGroupAmPm() {
        return App.getInstance().getPreferenceString(Settings.PREFERENCE_TIME_GROUP_AM_PM, "AM");
    }

}
