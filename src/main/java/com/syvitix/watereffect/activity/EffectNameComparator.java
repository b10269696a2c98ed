/*
 * Used as a Comparator for sorting asset names. Each name must hold the prefix followed by an
 * integer, or parseInt throws NumberFormatException; equal numbers tie.
 */
package com.syvitix.watereffect.activity;

import java.util.Comparator;

/**
 * Orders asset names by the number after the prefix, so effect_2.png comes before effect_10.png.
 */
class EffectNameComparator implements Comparator<String> {
    final String prefix;

    EffectNameComparator(WaterEffectActivity activityToUse, String prefixToUse) {
        this.prefix = prefixToUse;
    }

    @Override
    public int compare(String first, String second) {
        return Integer.compare(number(first), number(second));
    }

    private int number(String name) {
        // Cuts after the first occurrence of prefix: for prefix effect_ and effect_10.png, rest is
        // 10.png, and the text before the dot gives 10.
        String rest = name.substring(name.indexOf(prefix) + prefix.length());
        int dot = rest.indexOf('.');
        return Integer.parseInt(dot < 0 ? rest : rest.substring(0, dot));
    }
}
