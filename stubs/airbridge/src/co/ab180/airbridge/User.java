// Stand-in for co.ab180.airbridge.User of the Airbridge Android SDK (not served): the current user's id,
// email, phone, aliases and attributes, kept as given.
package co.ab180.airbridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class User {
    private String id;
    private String email;
    private String phone;
    private final Map<String, String> alias = new LinkedHashMap<>();
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public synchronized void setId(String id) {
        this.id = id;
    }

    public synchronized void setEmail(String email) {
        this.email = email;
    }

    public synchronized void setPhone(String phone) {
        this.phone = phone;
    }

    public synchronized void setAlias(String key, String value) {
        alias.put(key, value);
    }

    public synchronized void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public synchronized String getId() {
        return id;
    }

    public synchronized String getEmail() {
        return email;
    }

    @Override
    public synchronized String toString() {
        return "User{id=" + id + ", email=" + email + ", phone=" + phone + ", alias=" + alias + ", attributes=" + attributes + "}";
    }
}
