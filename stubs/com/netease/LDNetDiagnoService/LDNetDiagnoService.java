// Stand-in for NetEase's LDNetDiagnoService (a source library, not on Maven Central): diagnoses the way to each domain on
// a background thread (app and network facts, DNS lookup, TCP connect times to port 80 of each address), reporting the
// log as it grows on the main looper and each progress step from its own thread (the app's listener hands
// it on to the main thread through its own Handler, ahead of the finish). Traceroute needs the library's native code and is not run.
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class LDNetDiagnoService {
    private static final int STEPS = 3;
    private final Context context;
    private final String appCode, appName, appVersion, uid;
    private final List<String> domains;
    private final LDNetDiagnoListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    private volatile boolean stopped;
    private boolean useJniTrace;

    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion, String uid,
                              String deviceId, List<String> domains, String carrierName, String isoCountryCode,
                              String mobileCountryCode, String mobileNetCode, LDNetDiagnoListener listener) {
        this.context = context;
        this.appCode = appCode;
        this.appName = appName;
        this.appVersion = appVersion;
        this.uid = uid;
        this.domains = domains == null ? new ArrayList<>() : new ArrayList<>(domains);
        this.listener = listener;
    }

    public void setIfUseJNICTrace(boolean use) {
        useJniTrace = use;
    }

    public void execute() {
        new Thread(this::run, "LDNetDiagno").start();
    }

    public void stopNetDialogsis() {
        stopped = true;
    }

    private void line(String text) {
        log.append(text).append('\n');
        String current = text + "\n";
        main.post(() -> listener.OnNetDiagnoUpdated(current));
    }

    private void progress(int done) {
        listener.OnNetDialogProgrss(STEPS, done);
    }

    private void run() {
        line("Diagnosis: " + appCode + "  App: " + appName + " " + appVersion + "  User: " + uid);
        line("Network connected: " + LDNetUtil.isNetworkConnected(context));
        progress(1);
        List<InetAddress> addresses = new ArrayList<>();
        for (String domain : domains) {
            if (stopped) break;
            String host = android.net.Uri.parse(domain.contains("://") ? domain : "http://" + domain).getHost();
            try {
                long start = System.currentTimeMillis();
                InetAddress[] found = InetAddress.getAllByName(host);
                StringBuilder list = new StringBuilder();
                for (InetAddress a : found) {
                    list.append(a.getHostAddress()).append(' ');
                    addresses.add(a);
                }
                line("DNS " + host + ": " + list.toString().trim() + " (" + (System.currentTimeMillis() - start) + "ms)");
            } catch (Exception e) {
                line("DNS " + host + ": failed (" + e.getMessage() + ")");
            }
        }
        progress(2);
        for (InetAddress address : addresses) {
            if (stopped) break;
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, 80), 3000);
                line("TCP " + address.getHostAddress() + ":80 connected in " + (System.currentTimeMillis() - start) + "ms");
            } catch (Exception e) {
                line("TCP " + address.getHostAddress() + ":80 failed (" + e.getMessage() + ")");
            }
        }
        progress(STEPS);
        String result = log.toString();
        if (!stopped) main.post(() -> listener.OnNetDiagnoFinished(result));
    }
}
