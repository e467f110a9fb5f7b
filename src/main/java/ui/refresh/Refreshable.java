/*
 * Declares the callbacks an indicator view receives, and RefreshView implements them, acting only
 * on finish and reset.
 */
package ui.refresh;

public interface Refreshable {
    void prepare();

    void pause();

    void setOffset(float offset, float max);

    void finish();

    void release();

    void reset();

}
