package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The login rules the app's start rests on, through plain HTTP until the app's stacks are in the build. */
public class BackendServerTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    /** A PHP post as RequestHelper sends it: form field "data", DES hex of {"data":{...}}. */
    private JsonObject phpPost(String path, String json) throws Exception {
        byte[] key = new byte[8];
        System.arraycopy("YOUR_APP_SECRET".getBytes(StandardCharsets.UTF_8), 0, key, 0, 8);
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : des.doFinal(("{\"data\":" + json + "}").getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        HttpRequest request = HttpRequest.newBuilder(URI.create(backend.baseUrl() + "/" + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("data=" + URLEncoder.encode(hex.toString(), StandardCharsets.UTF_8))).build();
        return JsonParser.parseString(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    private static int status(JsonObject answer) {
        return answer.getAsJsonObject("status").get("statuscode").getAsInt();
    }

    @Test
    public void phoneLoginTakesOnlyTheCodeSentAndThenThePasswordTheAppKeeps() throws Exception {
        assertEquals(0, status(phpPost("serv_getcode.php", "{\"type\":3,\"mobile\":\"13900000009\"}")));
        String code = backend.smsCodes.get("13900000009");
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertNotEquals(0, status(phpPost("serv_loginmobile.php", "{\"account\":\"13900000009\",\"token\":42,\"pass\":\"" + wrong + "\"}")));
        JsonObject ok = phpPost("serv_loginmobile.php", "{\"account\":\"13900000009\",\"token\":42,\"pass\":\"" + code + "\"}");
        assertEquals(1, ok.getAsJsonObject("data").get("isnewreg").getAsInt());
        assertNotEquals(0, status(phpPost("serv_loginmobile.php", "{\"account\":\"13900000009\",\"token\":42,\"pass\":\"" + code + "\"}")));
        assertEquals(0, status(phpPost("serv_login.php", "{\"account\":\"13900000009\",\"password\":\"mb42" + code + "\"}")));
    }
}
