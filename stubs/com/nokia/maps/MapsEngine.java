// Plain stand-in for the maps engine's process-wide state: the application context handed to the
// engine at start, and the reader of the small data files the stand-in ships beside its sources;
// for transit requests also the online state (that of the public MapEngine), the country code of
// the device's locale and the app's credentials (system properties maps.app_id, maps.app_code).
package com.nokia.maps;

import android.content.Context;

import com.here.android.mpa.common.MapEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapsEngine {
    private static Context context;

    public static void setContext(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }

    /** Lines of a data file in this folder (class path first, then stubs/ under the working dir),
     *  without blank lines and # comments. */
    public static List<String> readData(String name) {
        List<String> lines = new ArrayList<>();
        try (InputStream in = open(name);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) lines.add(line);
            }
        } catch (IOException e) {
            throw new IllegalStateException("maps data file " + name + " unreadable", e);
        }
        return lines;
    }

    private static InputStream open(String name) throws IOException {
        InputStream in = MapsEngine.class.getResourceAsStream(name);
        if (in != null) return in;
        return new FileInputStream(new File("stubs/com/nokia/maps", name));
    }

    public static boolean isOnline() {
        return MapEngine.isOnlineEnabled();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getISO3Country();
    }

    public static String getAppId() {
        return System.getProperty("maps.app_id", "");
    }

    public static String getAppCode() {
        return System.getProperty("maps.app_code", "");
    }
}
