// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by Maven):
// FirebaseRemoteConfig. Nothing is fetched from Google: the values are the defaults given to
// setDefaultsAsync, overlaid, once fetchAndActivate runs, by the Java properties file named by the
// system property "remoteconfig.file" (default stubs/remote_config.properties, relative to the working
// directory), if that file exists. Tasks are real play-services-tasks Tasks, already complete.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Reads the settings file; the task's result is true when a file was read and its values activated. */
    public Task<Boolean> fetchAndActivate() {
        File file = new File(System.getProperty("remoteconfig.file", "stubs/remote_config.properties"));
        if (!file.isFile()) {
            return Tasks.forResult(false);
        }
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        activated.clear();
        for (String key : properties.stringPropertyNames()) {
            activated.put(key, properties.getProperty(key));
        }
        return Tasks.forResult(true);
    }

    /** Activated value, else the default, else "" (as the real one answers for an unknown key). */
    public String getString(String key) {
        if (activated.containsKey(key)) {
            return activated.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }
}
