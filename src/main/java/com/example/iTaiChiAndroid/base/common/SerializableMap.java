/*
 * Wraps a String-keyed map in a Serializable holder so it can travel as an Intent extra; at
 * runtime the map and its values must be serializable.
 */
package com.example.iTaiChiAndroid.base.common;

import java.io.Serializable;
import java.util.Map;

/**
 * 用 Intent 传 Map
 */
public class SerializableMap implements Serializable {
    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
