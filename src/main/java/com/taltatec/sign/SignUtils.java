/*
 * Signs request URLs. It gathers appId, a millisecond timestamp and the URL's query parameters,
 * rebuilds the URL with them, and appends an MD5 sign. The sign covers those parameters plus the
 * URL-encoded path (minus a leading v2 segment) and any JSON body, sorted by key, joined as
 * key=value and followed by the app secret.
 */
package com.taltatec.sign;

import android.net.Uri;
import android.text.TextUtils;

import com.taltatec.App;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUtils {
    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or null if hashing
     * throws.
     */
    private static String md5(String str) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] strTemp = str.getBytes();
            //使用MD5创建MessageDigest对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, and the & 0xf still isolates the high nibble:
                // -1 gives 'f', and 0x3c gives '3' then 'c'.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final String versionPrefix = File.separator + "v2";
    /**
     * When v2 is the first segment, everything up to and including the first "/v2" is stripped, so
     * "/v2/user/info" gives "/user/info". Other paths are kept whole.
     */
    private static String getRestPath(Uri uri) {
        String path = uri.getPath();
        List<String> segments = uri.getPathSegments();
        if (segments != null && segments.size() > 0 && "v2".equals(segments.get(0))) {
            int start = path.indexOf(versionPrefix);
            path = path.substring(start + versionPrefix.length());
        }
        return path;
    }

    private static String signUrl(Uri uri, String jsonData) {
        long timestamp = System.currentTimeMillis();

        HashMap<String, String> map = new HashMap<>();
        map.put("appId", App.getInstance().getAppId());
        map.put("timestamp", timestamp + "");

        // Query parameters are put after appId and timestamp, so a query key of the same name
        // replaces them. For a repeated name, only one value per name is kept.
        Set<String> oldQuery = uri.getQueryParameterNames();
        if (oldQuery != null) {
            Iterator<String> it = oldQuery.iterator();
            if (it != null) {
                while (it.hasNext()) {
                    String key = it.next();
                    String value = uri.getQueryParameter(key);
                    map.put(key, value);
                }
            }
        }

        // The URL is rebuilt before path and jsonData are added, so those two are signed but not
        // sent as parameters.
        uri = appendParams(uri, map);

        String restPath = getRestPath(uri);
        if (!TextUtils.isEmpty(restPath)) {
            map.put("path", urlEncode(restPath));
        }
        if (!TextUtils.isEmpty(jsonData)) {
            map.put("jsonData", urlEncode(jsonData));
        }

        List<Map.Entry<String, String>> enrties = sortedEntries(map);

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < enrties.size(); i++) {
            String and = "";
            if (i != 0) {
                and = "&";
            }
            Map.Entry<String, String> entry = enrties.get(i);
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuffer.append(and + key + "=" + value);
        }

        StringBuffer stringBuffer1 = stringBuffer.append(App.getInstance().getAppSecret());

        // The rebuilt URL always has a query, because appId and timestamp are in it, so the sign
        // can follow with "&".
        return uri.toString() + "&sign=" + md5(stringBuffer1.toString());
    }

    public static String signUrl(String url) {
        return signUrl(url, null);
    }

    public static String signUrl(String url, String jsonData) {
        Uri uri = Uri.parse(url);
        return signUrl(uri, jsonData);
    }

    private static List<Map.Entry<String, String>> sortedEntries(HashMap<String, String> map) {
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        return list;
    }

    private static String urlEncode(String src) {
        // Empty input gives an empty result. Form encoding turns "/" into "%2F" and a space into
        // "+"; signed values other than path and jsonData are used raw.
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        try {
            src = URLEncoder.encode(new String(src.getBytes(), StandardCharsets.UTF_8), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * HashMap order is unspecified, so parameter order in the rebuilt URL may vary; the sign
     * doesn't depend on it because signUrl sorts separately. Any fragment of the old URL is
     * dropped.
     */
    private static Uri appendParams(Uri oldUri, HashMap<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer();

        boolean first = true;

        String and = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (first) {
                and = "";
                first = false;
            } else {
                and = "&";
            }
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuffer.append(and + key + "=" + Uri.encode(value));
        }

        return Uri.parse(oldUri.getScheme() + "://" + oldUri.getAuthority() + oldUri.getPath() + "?" + stringBuffer);
    }
}
