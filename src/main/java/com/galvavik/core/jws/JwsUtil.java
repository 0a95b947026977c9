/*
 * Creates, signs and reads JSON Web Tokens using either an HMAC key built from a string or an RSA
 * key given as Base64 text. parseKeyPairId decodes header and payload without checking the
 * signature, yielding the issuer and key id that can select the JwsSecretKey for parsePayload,
 * which does verify. The key builders and parsePayload report failure by logging and returning
 * null, while parseTokenUnsecured returns null silently. Header and Payload are plain maps with
 * typed getters over the decoded JSON.
 */
package com.galvavik.core.jws;

import com.galvavik.core.util.JsonUtil;

import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKey;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.JwtParserBuilder;
import io.jsonwebtoken.Jwts;

import io.jsonwebtoken.security.Keys;
import io.jsonwebtoken.security.SecureDigestAlgorithm;

/**
 * JSON Web Signature utils
 */
public class JwsUtil {
    private static final Logger log = LoggerFactory.getLogger(JwsUtil.class);

    private JwsUtil() {
    }

    /**
     * 由字符串构建HS算法密钥
     */
    public static SecretKey buildHSKey(String keyStr) {
        // String.getBytes uses the platform default charset, and Keys.hmacShaKeyFor throws
        // WeakKeyException for fewer than 256 bits, so an HS256 key string needs at least 32
        // bytes.
        return Keys.hmacShaKeyFor(keyStr.getBytes());
    }

    /**
     * 生成JWT
     *
     * @param claims     自定义参数，可为空
     * @param jwsKey     包含密钥，算法标识和密钥id
     * @param subject    主题，一般建议存放登录用户的用户id 非空
     * @param issuedAt   签发日期 非空
     * @param expireDate 过期日期 非空
     */
    public static String buildToken(String jti,
                                    String subject,
                                    Map<String, Object> claims,
                                    Date issuedAt,
                                    Date expireDate,
                                    JwsSecretKey jwsKey) {
        // The kid header carries the key id that parseKeyPairId later reads back; jti, sub, exp
        // and iat are set before any custom claims.
        JwtBuilder dBuilder = Jwts.builder().header().add("kid", jwsKey.getKeyId()).
                and().id(jti).
                subject(subject).
                expiration(expireDate).
                issuedAt(issuedAt);
        // Null or empty custom claims are skipped, so the payload then holds only the standard
        // fields.
        if (claims != null && !claims.isEmpty()) dBuilder = dBuilder.claims(claims);
        // Signing must be configured before compact, which serializes and signs the token.
        dBuilder = signWith(dBuilder, jwsKey);
        String token = dBuilder.compact();
        return token;
    }

    /**
     * 由 Base64 字符串获取 RSA 公钥
     *
     * @param publicKeyStr 公钥字符串
     * @return 返回公钥对象 如果报异常会返回null
     */
    public static PublicKey generateJwtKeyDecryption(String publicKeyStr) {
        PublicKey publicKey = null;
        try {
            // The text must be Base64 of an X.509 public-key encoding; malformed input or a
            // non-RSA key lands in the catch and yields null.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = Base64.decodeBase64(publicKeyStr);
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
            publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
        } catch (Exception e) {
            log.error("Error parsing public key", e);
            return null;
        }
        return publicKey;
    }

    /**
     * 由 Base64 字符串获取 RSA 私钥
     *
     * @param privateKeyStr 私钥字符串
     * @return 返回私钥对象 如果报异常会返回null
     */
    public static PrivateKey generateJwtKeyEncryption(String privateKeyStr) {
        PrivateKey privateKey = null;
        try {
            // Like the public-key path but the bytes must be a PKCS#8 encoding; any failure is
            // logged and turned into null.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = Base64.decodeBase64(privateKeyStr);
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);
            privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        } catch (Exception e) {
            log.error("Error parsing private key", e);
            return null;
        }
        return privateKey;
    }

    public static JwsKeyPairId parseKeyPairId(String token) {
        TokenData tokenData = parseTokenUnsecured(token);
        // Both the header kid and the payload iss must be present; any missing piece, or an
        // unreadable token, gives null, and no signature is checked.
        if (tokenData == null || tokenData.getHeader() == null || tokenData.getHeader().getKid() == null || tokenData.getPayload() == null || tokenData.getPayload().getIss() == null)
            return null;
        JwsKeyPairId jwsKeyPairId = new JwsKeyPairId();
        jwsKeyPairId.setIssuer(tokenData.getPayload().getIss());
        jwsKeyPairId.setKeyId(tokenData.getHeader().getKid());
        return jwsKeyPairId;

    }

    public static Payload parsePayload(String token, JwsSecretKey jwsKey) {
        JwtParserBuilder parserBuilder = Jwts.parser();
        try {
            // RS256 verifies with a public key decoded from the same keyStr field that signWith
            // reads as a private key, so the JwsSecretKey used for parsing holds the other half of
            // the pair.
            if (jwsKey.getAlgorithm() == SecureAlgorithm.HS256) {
                parserBuilder.verifyWith(buildHSKey(jwsKey.getKeyStr()));
            } else if (jwsKey.getAlgorithm() == SecureAlgorithm.RS256) {
                parserBuilder.verifyWith(generateJwtKeyDecryption(jwsKey.getKeyStr()));
            }
            // Signature, expiry and format failures thrown by the parser are caught below, logged
            // and turned into null.
            Claims jwsClaims = parserBuilder.build().parseSignedClaims(token).getPayload();
            Payload payload = new Payload();
            // Claims are copied into a Payload so callers get its typed getters.
            payload.putAll(jwsClaims);
            return payload;
        } catch (Exception e) {
            log.error("Error parsing token", e);
            return null;
        }
    }

    public static TokenData parseTokenUnsecured(String token) {
        // A null token throws NullPointerException here because the split is outside the try. Only
        // the first two segments are read: "a.b.c" decodes header a and payload b and ignores c,
        // while a string with no dot returns null.
        String[] tokenSegs = token.split("\\.");
        if (tokenSegs.length < 2) return null;
        try {
            String headerBase64 = tokenSegs[0];
            String payloadBase64 = tokenSegs[1];
            // commons-codec decodeBase64 accepts the URL-safe alphabet JWTs use; bytes become
            // strings in the platform charset, and any exception while decoding or mapping JSON
            // yields null.
            byte[] header = Base64.decodeBase64(headerBase64);
            byte[] payload = Base64.decodeBase64(payloadBase64);
            String headerStr = new String(header);
            String payloadStr = new String(payload);
            return TokenData.of(JsonUtil.fromJson(headerStr, Header.class), JsonUtil.fromJson(payloadStr, Payload.class));
        } catch (Exception e) {
            return null;
        }
    }

    public static JwtBuilder signWith(JwtBuilder jwtBuilder, JwsSecretKey jwsKey) {
        Key key = null;
        // Only RS256 selects the RSA private key; every other algorithm value is treated as HMAC.
        // The signing algorithm is looked up by the enum constant's name, so those names must
        // match jjwt's algorithm ids such as HS256.
        if (jwsKey.getAlgorithm() == SecureAlgorithm.RS256) {
            key = generateJwtKeyEncryption(jwsKey.getKeyStr());
        } else {
            key = buildHSKey(jwsKey.getKeyStr());
        }
        return jwtBuilder.signWith(key, (SecureDigestAlgorithm) Jwts.SIG.get().forKey(jwsKey.getAlgorithm().name()));
    }

    /**
     * Getters cast directly, so a non-string value under alg, kid or typ throws
     * ClassCastException.
     */
    public static class Header extends HashMap<String, Object> {
        public String getAlg() {
            return (String) get("alg");
        }

        public String getKid() {
            return (String) get("kid");
        }

        public String getTyp() {
            return (String) get("typ");
        }
    }

    public static class Payload extends HashMap<String, Object> {
        /**
         * Registered claim names that getClaim and getClaims keep out of the custom claims.
         */
        private static final Set<String> JWT_KEY_SET = new HashSet<String>(Arrays.asList(
                "iss",
                "sub",
                "jti",
                "exp",
                "iat",
                "aud",
                "nbf",
                "cty"));

        public boolean containsAud(String aud) {
            return getAudList().contains(aud);
        }

        /**
         * A value already of the requested type is returned as is; otherwise only Numbers convert,
         * to Long, Integer, Short, Double or Date, and anything else gives null. For Date, values
         * up to Integer.MAX_VALUE are read as seconds and larger ones as milliseconds: 1000
         * becomes new Date(1000000), while 3000000000 stays 3000000000 ms.
         */
        public <T> T get(String key, Class<T> clazz) {
            Object value = get(key);
            if (value == null) return null;
            if (clazz.isAssignableFrom(value.getClass())) return clazz.cast(value);
            if (!(value instanceof Number)) return null;

            Number numberValue = (Number) value;
            if (clazz == Long.class) return (T) Long.valueOf(numberValue.longValue());
            if (clazz == Integer.class) return (T) Integer.valueOf(numberValue.intValue());
            if (clazz == Short.class) return (T) Short.valueOf(numberValue.shortValue());
            if (clazz == Double.class) return (T) Double.valueOf(numberValue.doubleValue());
            if (clazz == Date.class)
                return (T) new Date(numberValue.longValue() * (numberValue.longValue() <= 2147483647L ? 1000 : 1));

            // numberValue can not convert to `clazz` type
            return null;
        }

        /**
         * The first audience, or null when there is none.
         */
        public String getAud() {
            List<String> list = getAudList();
            return list.isEmpty() ? null : list.get(0);
        }

        /**
         * "aud" may hold a single string, a set or a list, and all come back as a list. Any other type
         * comes back as an empty list. A stored list is returned as it is, without checking that
         * its elements are strings.
         */
        public List<String> getAudList() {
            Object audObjc = get("aud");
            if (audObjc == null) return Collections.emptyList();
            if (audObjc instanceof List) return (List<String>) audObjc;
            if (audObjc instanceof Set) return new ArrayList<String>((Set<String>) audObjc);
            if (audObjc instanceof String) return Arrays.asList((String) audObjc);
            return Collections.emptyList();
        }

        public <T> T getClaim(String key, Class<T> clazz) {
            // Registered names always give null here; a value of the wrong type also gives null,
            // since the ClassCastException is caught.
            if (JWT_KEY_SET.contains(key)) return null;
            try {
                return clazz.cast(get(key));
            } catch (Exception e) {
                return null;
            }
        }

        public Map<String, Object> getClaims() {
            // Works on a copy, so removing the registered names leaves this payload untouched.
            Map<String, Object> claims = new HashMap<String, Object>(this);
            claims.keySet().removeAll(JWT_KEY_SET);
            return claims;
        }

        public String getCty() {
            return (String) get("cty");
        }

        /**
         * Expiry, issued-at and not-before all go through get(key, Date.class), so numeric
         * second-based values become Dates.
         */
        public Date getExp() {
            return get("exp", Date.class);
        }

        public Date getIat() {
            return get("iat", Date.class);
        }

        public String getIss() {
            return (String) get("iss");
        }

        public String getJti() {
            return (String) get("jti");
        }

        public Date getNbf() {
            return get("nbf", Date.class);
        }

        public String getSub() {
            return (String) get("sub");
        }
    }

    /**
     * Holds the decoded header and payload of a token; parseTokenUnsecured fills it without any
     * signature check.
     */
    public static class TokenData {
        private Header header;

        public static TokenData of(Header header,
                                   Payload payload) {
            TokenData tokenData = new TokenData();
            tokenData.setHeader(header);
            tokenData.setPayload(payload);
            return tokenData;
        }

        private Payload payload;

        public Header getHeader() {
            return header;
        }

        public Payload getPayload() {
            return payload;
        }

        public void setHeader(Header header) {
            this.header = header;
        }

        public void setPayload(Payload payload) {
            this.payload = payload;
        }
    }

    /**
     * Pairs an issuer with a key id; parseKeyPairId fills it from the unverified token.
     */
    public static class JwsKeyPairId {
        private String issuer;
        private String keyId;

        public static JwsKeyPairId of(String issuer,
                                      String keyId) {
            JwsKeyPairId jwsKeyPairId = new JwsKeyPairId();
            jwsKeyPairId.setIssuer(issuer);
            jwsKeyPairId.setKeyId(keyId);
            return jwsKeyPairId;
        }

        public String getIssuer() {
            return issuer;
        }

        public String getKeyId() {
            return keyId;
        }

        public void setIssuer(String issuer) {
            this.issuer = issuer;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }
    }
}
