package it.ralletix.apriliaBlueDash;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.unity3d.player.UnityPlayer;

/**
 * Does the Unity engine's part: starts V4MNativeActivity, then runs the script named by -Dscript=,
 * one command a line (# starts a comment):
 *   new NAME CLASS ARGS...      create an object and keep it as $NAME
 *   call NAME METHOD ARGS...    call a method of $NAME
 *   static CLASS METHOD ARGS... call a static method
 *   sleep MS                    let MS milliseconds pass while the main looper runs
 *   gps LAT LON [ALT [ACC]]     give the phone a GPS fix
 * Arguments: 5 (int), 5f (float), 5.0 (double), true/false, "text", activity (the current one),
 * $NAME (a kept object), null. Every return value is printed, arrays in full. A screen the app
 * starts is started and kept as $screen. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private final Map<String, Object> objects = new HashMap<>();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        Robolectric.buildActivity(V4MNativeActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            List<String> words = new ArrayList<>();
            Matcher m = TOKEN.matcher(line);
            while (m.find()) words.add(m.group(1) != null ? "\"" + m.group(1) : m.group(2));
            List<String> args = words.subList(Math.min(3, words.size()), words.size());
            switch (words.get(0)) {
                case "new":
                    Object created = construct(Class.forName(words.get(2)), args);
                    objects.put(words.get(1), created);
                    System.out.println("= " + show(created));
                    break;
                case "call":
                    Object target = objects.get(words.get(1));
                    System.out.println("= " + show(invoke(target.getClass(), target, words.get(2), args)));
                    break;
                case "static":
                    System.out.println("= " + show(invoke(Class.forName(words.get(1)), null, words.get(2), args)));
                    break;
                case "sleep":
                    sleep(Long.parseLong(words.get(1)));
                    break;
                case "gps":
                    gps(words);
                    break;
                default:
                    throw new IllegalArgumentException("unknown command: " + line);
            }
            startActivities(app);
        }
    }

    /** Starts the screens the app asked for, as Android would; the newest is kept as $screen. */
    private void startActivities(Application app) throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) continue;
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            objects.put("screen", Robolectric.buildActivity(type, intent).setup().get());
            System.out.println("started " + type.getName());
        }
    }

    private Object construct(Class<?> type, List<String> args) throws Exception {
        for (java.lang.reflect.Constructor<?> c : type.getConstructors()) {
            Object[] values = convert(c.getParameterTypes(), args);
            if (values != null) return c.newInstance(values);
        }
        throw new NoSuchMethodException(type.getName() + args);
    }

    private Object invoke(Class<?> type, Object target, String name, List<String> args) throws Exception {
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name)) continue;
            Object[] values = convert(method.getParameterTypes(), args);
            if (values != null) return method.invoke(target, values);
        }
        throw new NoSuchMethodException(type.getName() + "." + name + args);
    }

    private Object[] convert(Class<?>[] types, List<String> args) {
        if (types.length != args.size()) return null;
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object value = value(args.get(i));
            if (value != null && !wrap(types[i]).isInstance(value)) return null;
            values[i] = value;
        }
        return values;
    }

    private Object value(String word) {
        if (word.startsWith("\"")) return word.substring(1);
        if (word.equals("null")) return null;
        if (word.equals("activity")) return UnityPlayer.currentActivity;
        if (word.startsWith("$")) return objects.get(word.substring(1));
        if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
        if (word.endsWith("f")) return Float.valueOf(word);
        if (word.contains(".")) return Double.valueOf(word);
        return Integer.valueOf(word);
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        return type;
    }

    private static String show(Object value) {
        if (value == null || !value.getClass().isArray()) return String.valueOf(value);
        Object[] items = new Object[Array.getLength(value)];
        for (int i = 0; i < items.length; i++) items[i] = show(Array.get(value, i));
        return Arrays.toString(items);
    }

    private static void sleep(long ms) throws InterruptedException {
        for (long passed = 0; passed < ms; passed += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void gps(List<String> words) {
        Activity activity = UnityPlayer.currentActivity;
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(words.get(1)));
        location.setLongitude(Double.parseDouble(words.get(2)));
        if (words.size() > 3) location.setAltitude(Double.parseDouble(words.get(3)));
        location.setAccuracy(words.size() > 4 ? Float.parseFloat(words.get(4)) : 5f);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
