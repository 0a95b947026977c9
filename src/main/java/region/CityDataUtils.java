/*
 * Parses the region JSON asset into three static tables: a province list, city lists keyed by
 * province id, and zone lists keyed by city id. Each public getter first calls load(), which does
 * the parsing only on its first call, so later calls are map lookups. Callers get new lists, so
 * adding or removing items in a returned list leaves the cached tables unchanged.
 */
package region;

import com.alsania.domain.CityInfo;
import com.alsania.domain.ProvinceInfo;
import com.alsania.domain.ZoneInfo;
import com.alsania.ui.ShowSelfApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Province / city / zone lists read once from assets/region.json. */
public class CityDataUtils {
    private static List<ProvinceInfo> provinces;
    private static final Map<Integer, List<CityInfo>> cities = new HashMap<Integer, List<CityInfo>>();
    private static final Map<Integer, List<ZoneInfo>> zones = new HashMap<Integer, List<ZoneInfo>>();

    /**
     * Synchronized together with the null check so that only the first caller parses. provinces is
     * assigned before parsing starts, so after an exception the entries read so far stay and
     * load() does not run again.
     */
    private static synchronized void load() {
        if (provinces != null) return;
        provinces = new ArrayList<ProvinceInfo>();
        try {
            InputStream in = ShowSelfApp.getContext().getAssets().open("region.json");
            JSONArray provinceArray = new JSONArray(new String(readAll(in), "UTF-8"));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject province = provinceArray.getJSONObject(i);
                provinces.add(new ProvinceInfo(province.getInt("id"), province.getString("name")));
                List<CityInfo> cityList = new ArrayList<CityInfo>();
                JSONArray cityArray = province.getJSONArray("cities");
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject city = cityArray.getJSONObject(j);
                    cityList.add(new CityInfo(city.getInt("id"), city.getString("name")));
                    List<ZoneInfo> zoneList = new ArrayList<ZoneInfo>();
                    // A city without a "zones" array gets an empty zone list instead of an
                    // exception.
                    JSONArray zoneArray = city.optJSONArray("zones");
                    for (int k = 0; zoneArray != null && k < zoneArray.length(); k++) {
                        JSONObject zone = zoneArray.getJSONObject(k);
                        zoneList.add(new ZoneInfo(zone.getInt("id"), zone.getString("name")));
                    }
                    // Zone lists are keyed by city id alone, so a city id that appears under two
                    // provinces keeps the list parsed last.
                    zones.put(city.getInt("id"), zoneList);
                }
                cities.put(province.getInt("id"), cityList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream to its end into one byte array and closes it even when a read throws.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static List<ProvinceInfo> getProvinces() {
        load();
        return new ArrayList<ProvinceInfo>(provinces);
    }

    public static List<CityInfo> getCities(int proSort) {
        load();
        // An unknown province id yields a fresh empty list, not null.
        List<CityInfo> list = cities.get(proSort);
        return list == null ? new ArrayList<CityInfo>() : new ArrayList<CityInfo>(list);
    }

    public static List<ZoneInfo> getZones(int citySort) {
        load();
        List<ZoneInfo> list = zones.get(citySort);
        return list == null ? new ArrayList<ZoneInfo>() : new ArrayList<ZoneInfo>(list);
    }
}
