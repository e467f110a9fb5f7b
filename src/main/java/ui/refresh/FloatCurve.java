/*
 * Maps a drag distance and a limit to a displayed offset, and OvershootCurve is the implementation
 * shown.
 */
package ui.refresh;

public interface FloatCurve {
    float apply(float dy, float max);
}
