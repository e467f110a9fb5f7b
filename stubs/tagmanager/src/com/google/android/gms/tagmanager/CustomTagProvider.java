// Stand-in for Google Tag Manager's CustomTagProvider (com.google.android.gms.tagmanager), which is not served:
// the interface a container calls for a custom function tag, with the tag's variables as a map.
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomTagProvider {
    void execute(Map<String, Object> map);
}
