/*
 * Callback reporting a permission outcome as one of three int codes, 0 to 2.
 */
package com.melvadex.innisfreeapp.api.interfaces;

public interface PermissionListener {

    int GRANT_GRANTED = 0;
    int GRANT_REFUSE_GRANTED = 1;
    int GRANT_REFUSE_NEVER_GRANTED = 2;

    void onPermissionGrantStatus(int grantStatus);

}
