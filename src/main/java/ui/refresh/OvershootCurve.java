/*
 * Damps a pull distance against a destination and caps the result just past that destination.
 */
package ui.refresh;

public class OvershootCurve implements FloatCurve {

    public OvershootCurve() {
    }

    @Override
    public float apply(float input, float destination) {
        float in = Math.min(1.0F, Math.abs(input / destination));

        double temp = Math.max(0.0F, Math.min(Math.abs(input) - destination, destination * 2.0F) / destination) / 4.0F;
        // 출력 계산
        int out = (int) (in * destination + (float) (temp - Math.pow(temp, 2.0)) * 2.0F * destination * 2.0F);
        // Worked with a destination of 100: an input of 50 gives 50, and an input of 150 gives
        // 143, which is clipped to 101. Results above the destination collapse to (int)destination
        // + 1, and any fraction is truncated.
        if (out > destination) {
            out = (int) destination + 1;
        }
        return out;
    }
}
