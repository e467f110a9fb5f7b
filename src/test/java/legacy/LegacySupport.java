/*
 * Parses member JSON with the app's Gson and names the class an intent targets.
 */
package legacy;

import android.content.Intent;

import com.melvadex.innisfreeapp.api.data.model.member.MemberModel;
import com.melvadex.innisfreeapp.api.util.GsonUtils;

/** Member data and started activities (members and waits: member.MemberTestSupport). */
final class LegacySupport {
    private LegacySupport() {
    }

    static MemberModel member(String json) {
        return GsonUtils.create().fromJson(json, MemberModel.class);
    }

    static String target(Intent intent) {
        // Null for a missing intent or an implicit one without a component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
