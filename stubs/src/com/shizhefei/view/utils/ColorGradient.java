// Stand-in for the shizhefei ViewPagerIndicator library (com.shizhefei.view.utils.ColorGradient), written for this project.
package com.shizhefei.view.utils;

/** Colours from a start colour to an end colour in a number of steps, per ARGB channel. */
public class ColorGradient {
    private final int start, end, steps;

    public ColorGradient(int startColor, int endColor, int steps) {
        this.start = startColor;
        this.end = endColor;
        this.steps = steps;
    }

    /** The colour at the given step: the start colour at 0, the end colour at the last step. */
    public int getColor(int step) {
        float f = steps <= 0 ? 1 : Math.max(0, Math.min(step, steps)) / (float) steps;
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int s = (start >>> shift) & 0xFF, e = (end >>> shift) & 0xFF;
            color |= (Math.round(s + (e - s) * f) & 0xFF) << shift;
        }
        return color;
    }
}
