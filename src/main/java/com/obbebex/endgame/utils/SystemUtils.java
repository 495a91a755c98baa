/*
 * Static helpers: an XOR transform of strings, network and CPU ABI checks, reading a whole stream
 * into a string, a per-install device identifier and whitespace collapsing. The only static state
 * is the cached ABI result. getDeviceId stores its result in the "device_id" preferences file, so
 * once written the id stays the same across launches.
 */
package com.obbebex.endgame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.dorvolio.endgame.EndGameApplication;

import java.io.InputStream;
import java.util.Scanner;
import java.util.UUID;

public final class SystemUtils {

    private static Boolean abiCompatible;

    /**
     * Each message char is XORed with the key char at the same position modulo the key length, so
     * applying it twice with the same key restores the input. A null message gives null; a null
     * key, or a key with no characters, throws inside the try and also gives null.
     */
    public static String xorCrypt(String message, String key) {
        String result = null;
        if (message != null) {
            try {
                char[] keys = key.toCharArray();
                char[] mesg = message.toCharArray();
                int ml = mesg.length;
                int kl = keys.length;
                char[] newmsg = new char[ml];
                for (int i = 0; i < ml; i++) {
                    newmsg[i] = (char) (mesg[i] ^ keys[i % kl]);
                }
                result = new String(newmsg);
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // True only when there is an active network that reports itself connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isNativeCompatible() {
        boolean compatible = false;
        // The result is cached in abiCompatible after the first call, and later calls return the
        // cached value.
        if (abiCompatible == null) {
            String compatibleArch[] = new String[]{"armeabi-v7a", "armeabi", "x86"};
            boolean found = false;
            for (int i = 0; i < compatibleArch.length; i++) {
                // Only an exact match of Build.CPU_ABI against one of the three names counts.
                if (compatibleArch[i].equals(Build.CPU_ABI)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                try {
                    compatible = true;
                    abiCompatible = true;
                } catch (Exception ignore) {
                    Crashlytics.logException(ignore);
                    abiCompatible = false;
                }
            } else {
                abiCompatible = false;
            }
        } else {
            compatible = abiCompatible;
        }
        return compatible;
    }

    public static String readStream(InputStream stream) {
        Scanner s = new Scanner(stream, "UTF-8");
        try {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // stream as one token; an empty stream gives "".
            s.useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        } finally {
            // Closing the Scanner also closes the stream that was passed in.
            s.close();
        }
    }


    // Returns an unique device ID. If possible, we use the device's SERIAL number, for Android >= 2.3.
    // Otherwise, we resort to a randomly generated UUID.
    public static String getDeviceId() {

        // we first check for ID in preferences

        SharedPreferences prefs = EndGameApplication.getInstance().getSharedPreferences("device_id", Context.MODE_PRIVATE);

        String id = prefs.getString("device_id", null);

        if (id == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // if we're on 2.3 or newer, we can use android.os.Build.SERIAL
                try {
                    Class<?> buildClass = Build.class;
                    // Build.SERIAL is read by reflection; a missing field or a null serial throws
                    // here, is caught, and the code falls back to a random UUID.
                    id = (String) buildClass.getDeclaredField("SERIAL").get(String.class);
                    String unknown = (String) buildClass.getDeclaredField("UNKNOWN").get(String.class);
                    // A serial equal to Build.UNKNOWN counts as absent.
                    if (id.equals(unknown)) {
                        id = null;
                    } else {
                        if (id != null) {
                            id = "S9_" + id;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    id = null;
                }
            }

            if (id == null) {
                id = UUID.randomUUID().toString();
            }
            // commit writes synchronously, so the id is stored before it is returned.
            prefs.edit().putString("device_id", id).commit();
        }

        return id;
    }


    /**
     * Returns a trimmed copy of the given string in which runs of the same whitespace character are
     * collapsed into a single one.
     *
     * @param str the string to be collapsed
     * @return the trimmed string with repeated whitespace characters collapsed.
     */
    public static String collapseWhitespace(String str) {
        str = str.trim();
        int oldLen;
        do {
            oldLen = str.length();
            // The backreference matches two copies of the same whitespace char and keeps one, so
            // repeating until the length stops falling collapses longer runs. Four spaces become
            // two, then one, and the third pass changes nothing and ends the loop; a space next to
            // a tab is left as is.
            str = str.replaceAll("(\\s)\\1", "$1");
        } while (str.length() < oldLen);
        return str;
    }
}
