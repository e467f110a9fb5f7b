/*
 * Returns a new, empty builder for Android picture-in-picture parameters on each call.
 */
package app.platform;

import android.app.PictureInPictureParams;

/**
 * PictureInPictureParams.Builder 생성 헬퍼
 */
public final class PipParamsFactory {

	public static PictureInPictureParams.Builder newBuilder() {
		return new PictureInPictureParams.Builder();
	}
}
