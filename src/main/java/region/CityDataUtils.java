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

    private static synchronized void load() {
        if (provinces != null) return;
        provinces = new ArrayList<ProvinceInfo>();
        try {
            InputStream in = ShowSelfApp.getContext().getAssets().open("region.json");
            JSONArray ps = new JSONArray(new String(readAll(in), "UTF-8"));
            for (int i = 0; i < ps.length(); i++) {
                JSONObject p = ps.getJSONObject(i);
                provinces.add(new ProvinceInfo(p.getInt("id"), p.getString("name")));
                List<CityInfo> cs = new ArrayList<CityInfo>();
                JSONArray ca = p.getJSONArray("cities");
                for (int j = 0; j < ca.length(); j++) {
                    JSONObject c = ca.getJSONObject(j);
                    cs.add(new CityInfo(c.getInt("id"), c.getString("name")));
                    List<ZoneInfo> zs = new ArrayList<ZoneInfo>();
                    JSONArray za = c.optJSONArray("zones");
                    for (int k = 0; za != null && k < za.length(); k++) {
                        JSONObject z = za.getJSONObject(k);
                        zs.add(new ZoneInfo(z.getInt("id"), z.getString("name")));
                    }
                    zones.put(c.getInt("id"), zs);
                }
                cities.put(p.getInt("id"), cs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
        List<CityInfo> l = cities.get(proSort);
        return l == null ? new ArrayList<CityInfo>() : new ArrayList<CityInfo>(l);
    }

    public static List<ZoneInfo> getZones(int citySort) {
        load();
        List<ZoneInfo> l = zones.get(citySort);
        return l == null ? new ArrayList<ZoneInfo>() : new ArrayList<ZoneInfo>(l);
    }
}
