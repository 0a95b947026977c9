package com.galvavik.themeservice.api.resolver;

import com.galvavik.themeservice.domain.MessageTemplateDef;
import com.galvavik.themeservice.domain.RegionType;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息模板解析: turns a message's templates into fragments the views draw. A template is
 * {"region":RegionType name, "messageParts":[part…]}; a part is
 * {"type":FragmentType name, "value":text, "style":{…}, "url":text, "resource":query, other keys…}.
 * In every text of a part (value, url, style and other values, the query's values) ${key} is
 * replaced by the params' value of key ("" when it has none). A part with a "resource" query takes
 * as value what the resource provider answers for it, when that is not null.
 * The maps come from Gson, so whole numbers (12.0) are given on as Integer/Long and as text "12".
 */
public class MessageResolver {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

    private ResourceProvider resourceProvider;

    public void setResourceProvider(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    /** Resolves the message's "templates" against the message's own fields. */
    public List<ResolvedMessage> resolve(Map message) {
        return resolve(message, null);
    }

    /**
     * As resolve(message), keeping only the regions named in types (comma-separated; null or empty
     * keeps all). Templates with an unknown region or no parts are left out.
     */
    public List<ResolvedMessage> resolve(Map message, String types) {
        List<ResolvedMessage> result = new ArrayList<>();
        Object templates = message == null ? null : message.get("templates");
        if (!(templates instanceof List)) {
            return result;
        }
        List<String> wanted = types == null || types.isEmpty() ? null : Arrays.asList(types.split(","));
        for (Object entry : (List<?>) templates) {
            if (!(entry instanceof Map) || !(((Map<?, ?>) entry).get("messageParts") instanceof List)) {
                continue;
            }
            MessageTemplateDef def = new MessageTemplateDef();
            def.setRegion(text(((Map<?, ?>) entry).get("region")));
            def.setMessageParts((List<Map<String, Object>>) ((Map<?, ?>) entry).get("messageParts"));
            ResolvedMessage resolved = resolve(def, message);
            if (resolved != null && resolved.getRegion() != null
                    && (wanted == null || wanted.contains(resolved.getRegion().name()))) {
                result.add(resolved);
            }
        }
        return result;
    }

    /** Resolves one template against params; null when it has no parts. Parts of unknown type are left out. */
    public ResolvedMessage resolve(MessageTemplateDef template, Map params) {
        if (template == null || template.getMessageParts() == null) {
            return null;
        }
        List<ResolvedMessage.Fragment> fragments = new ArrayList<>();
        for (Map<String, Object> part : template.getMessageParts()) {
            FragmentType type = part == null ? null : FragmentType.of(text(part.get("type")));
            if (type == null) {
                continue;
            }
            ResolvedMessage.Fragment fragment = new ResolvedMessage.Fragment();
            fragment.setType(type);
            for (Map.Entry<String, Object> entry : part.entrySet()) {
                Object value = plain(entry.getValue(), params);
                switch (entry.getKey()) {
                    case "type":
                    case "resource":
                        break;
                    case "value":
                        fragment.setValue(text(value));
                        break;
                    case "url":
                        fragment.setUrl(text(value));
                        break;
                    case "style":
                        fragment.setStyle(value instanceof Map ? (Map<String, Object>) value : null);
                        break;
                    default:
                        fragment.put(entry.getKey(), value);
                }
            }
            Object found = lookUp(part.get("resource"), params);
            if (found != null) {
                fragment.setValue(text(found));
            }
            fragments.add(fragment);
        }
        ResolvedMessage message = new ResolvedMessage();
        message.setRegion(RegionType.of(template.getRegion()));
        message.setFragments(fragments);
        return message;
    }

    private Object lookUp(Object query, Map params) {
        if (resourceProvider == null || !(query instanceof Map)) {
            return null;
        }
        return resourceProvider.getResource(new JSONObject((Map) plain(query, params)).toString());
    }

    /** A copy with ${key} filled in every text and whole numbers as Integer/Long. */
    private static Object plain(Object value, Map params) {
        if (value instanceof String) {
            return fill((String) value, params);
        }
        if (value instanceof Double && isWhole((Double) value)) {
            long whole = ((Double) value).longValue();
            if (whole == (int) whole) {
                return Integer.valueOf((int) whole);
            }
            return Long.valueOf(whole);
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(entry.getKey()), plain(entry.getValue(), params));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(plain(item, params));
            }
            return copy;
        }
        return value;
    }

    private static String fill(String text, Map params) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer filled = new StringBuffer();
        while (matcher.find()) {
            String value = params == null ? null : text(params.get(matcher.group(1)));
            matcher.appendReplacement(filled, Matcher.quoteReplacement(value == null ? "" : value));
        }
        return matcher.appendTail(filled).toString();
    }

    private static String text(Object value) {
        if (value instanceof Double && isWhole((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : String.valueOf(value);
    }

    private static boolean isWhole(double value) {
        return value == Math.rint(value) && !Double.isInfinite(value);
    }
}
