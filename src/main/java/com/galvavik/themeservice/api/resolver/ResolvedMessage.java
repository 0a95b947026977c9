package com.galvavik.themeservice.api.resolver;

import com.galvavik.themeservice.domain.RegionType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析后的消息: the region a template is shown in and its fragments, in the template's order.
 */
public class ResolvedMessage {
    private RegionType region;
    private List<Fragment> fragments;

    public RegionType getRegion() {
        return region;
    }

    public void setRegion(RegionType region) {
        this.region = region;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    /**
     * One piece of a message: its type, its value (text, image url or path, animation name, JSON
     * text of parameters), its style (fontColor, fontSize, width, height…) and link url. The part's
     * other keys (e.g. an animation's "faceDetection") are the entries of the map itself.
     */
    public static class Fragment extends HashMap<String, Object> {
        private FragmentType type;
        private Object value;
        private Map<String, Object> style;
        private Object url;

        public FragmentType getType() {
            return type;
        }

        public void setType(FragmentType type) {
            this.type = type;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public Map<String, Object> getStyle() {
            return style;
        }

        public void setStyle(Map<String, Object> style) {
            this.style = style;
        }

        public Object getUrl() {
            return url;
        }

        public void setUrl(Object url) {
            this.url = url;
        }
    }
}
