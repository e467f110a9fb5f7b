// Stand-in for the push SDK's missing internals (com.valtarel.sdk): a row of its message database.
package com.valtarel.sdk.model;

public class PushMessageRecord {
    public String msgId;
    public String readYn;
    public String clickYn;
    public String expireDate;
    public String status;
}
