// Stand-in for the shizhefei ViewPagerIndicator library (ColorGradient, kept under the obfuscated
// name com.shizhefei.view.a.a_2 that the first-commit OnTransitionTextListener uses), written for this project.
package com.shizhefei.view.a;

/** Colours from a start colour to an end colour in a number of steps, per ARGB channel. */
public class a_2 {
    private final int start, end, steps;

    public a_2(int startColor, int endColor, int steps) {
        this.start = startColor;
        this.end = endColor;
        this.steps = steps;
    }

    /** The colour at the given step: the start colour at 0, the end colour at the last step. */
    public int a(int step) {
        float f = steps <= 0 ? 1 : Math.max(0, Math.min(step, steps)) / (float) steps;
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int s = (start >>> shift) & 0xFF, e = (end >>> shift) & 0xFF;
            color |= (Math.round(s + (e - s) * f) & 0xFF) << shift;
        }
        return color;
    }
}
