package com.zenranor.whwnmp3play.ipad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.garmetec.systemset.AudioTables;
import com.telnobex.audio.mp3encode;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of running the app under Robolectric: a device with Wi-Fi and mounted storage,
 * the launcher start, and services that run when the app starts or stops them (Robolectric only
 * records those intents). Used by LaunchApp and the tests, with the tests' shared steps: the
 * confirming of a dialog and tone MP3 files.
 */
public final class AppHost {

    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private static final Map<String, byte[]> tones = new HashMap<>();
    private static int startId;

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The microphone: a 1 kHz tone at 44.1 kHz, handed out in 20 ms periods as a device does. */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private long given;

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            int n = Math.min(size, 882);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            for (int i = 0; i < n; i++, given++) {
                data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 1000 * given / 44100));
            }
            return n;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            short[] samples = new short[size / 2];
            int n = readInShortArray(samples, 0, samples.length, blocking);
            for (int i = 0; i < n; i++) {
                data[offset + 2 * i] = (byte) samples[i];
                data[offset + 2 * i + 1] = (byte) (samples[i] >> 8);
            }
            return n * 2;
        }
    }

    /** Permissions granted, Wi-Fi, a microphone, external storage mounted and empty, no services running. */
    public static void prepareDevice() {
        services.clear();
        ShadowAudioRecord.setSource(new Microphone());
        // an app that targets SDK 22 holds its manifest's permissions from installation
        try {
            shadowOf(app()).grantPermissions(app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = new File(AudioTables.storageRoot);
        deleteTree(new File(root, "whwnmp3play"));
        root.mkdirs();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /** The activity class that the manifest names as MAIN/LAUNCHER. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> launcherClass() throws ClassNotFoundException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(launcher, 0);
        return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
    }

    /**
     * Starts the app from its launcher and goes through to the main screen, as a user does: on a
     * first run by the guide's start button, on a later run by waiting for the delayed start.
     */
    public static WhwnMainActivity launch() throws Exception {
        Activity splash = Robolectric.buildActivity(launcherClass()).setup().get();
        View start = splash.findViewById(R.id.startBtn);
        if (start != null && start.isShown()) {
            start.performClick();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        WhwnMainActivity main = startNext(splash, WhwnMainActivity.class);
        runServices();
        return main;
    }

    /** Creates the activity that {@code from} started last, as the system would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Delivers every startService/stopService intent to its service (one instance per class, created
     * on its first start) and idles the main looper, until nothing more is pending.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void runServices() throws ClassNotFoundException {
        ShadowApplication shadowApp = shadowOf(app());
        boolean pending = true;
        while (pending) {
            shadowOf(Looper.getMainLooper()).idle();
            pending = false;
            Intent intent;
            while ((intent = shadowApp.getNextStoppedService()) != null) {
                ServiceController<? extends Service> controller = services.remove(serviceClass(intent));
                if (controller != null) {
                    controller.destroy();
                }
                pending = true;
            }
            for (Class<?> cls : new java.util.ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(cls).get()).isStoppedBySelf()) {
                    services.remove(cls).destroy();
                }
            }
            while ((intent = shadowApp.getNextStartedService()) != null) {
                Class<? extends Service> cls = serviceClass(intent);
                ServiceController controller = services.get(cls);
                if (controller == null) {
                    controller = Robolectric.buildService(cls, intent).create();
                    services.put(cls, controller);
                }
                controller.withIntent(intent).startCommand(0, ++startId);
                pending = true;
            }
        }
    }

    /** The running instance of a service, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = services.get(cls);
        return controller == null ? null : (T) controller.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
    }

    /** Presses the positive button of the latest alert dialog. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Touches a view through its window, as a finger does, at {@code x} (0 to 1) of its width and
     * half its height, after checking that the screen's content view does not lie over it.
     */
    public static void tap(View view, float x) {
        Rect target = windowRect(view);
        if (!view.isShown() || Rect.intersects(target, windowRect(view.getRootView().findViewById(R.id.content)))) {
            throw new AssertionError("the content covers " + view.getResources().getResourceEntryName(view.getId()));
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action,
                    target.left + x * (target.width() - 1), target.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Rect windowRect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A 440 Hz tone of the given length and format, encoded once by the app's MP3 encoder. */
    public static File mp3(File dir, String name, int seconds, int channels, int kbps) throws IOException {
        String format = seconds + "/" + channels + "/" + kbps;
        if (!tones.containsKey(format)) {
            System.loadLibrary("mp3EncodeJni");
            mp3encode encoder = new mp3encode();
            encoder.wave_enmp3init(44100, channels, kbps, 0);
            int len = encoder.wave_enmp3_get_inlen();
            short[] pcm = new short[len];
            byte[] out = new byte[len * 8 + 8192];
            ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
            for (int k = 0, t = 0; k < 44100 * channels * seconds / len + 2; k++) {
                for (int i = 0; i < len; i++, t++) {
                    pcm[i] = (short) (8000 * Math.sin(t / channels * 2 * Math.PI * 440 / 44100));
                }
                mp3.write(out, 0, Math.max(0, encoder.wave_enmp3code(pcm, len, out)));
            }
            mp3.write(out, 0, Math.max(0, encoder.wave_enmp3end(out)));
            tones.put(format, mp3.toByteArray());
        }
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(tones.get(format));
        }
        return file;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
