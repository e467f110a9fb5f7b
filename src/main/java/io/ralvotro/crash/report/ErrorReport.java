/*
 * Gathers one error report, made of session info, console log, exception data, an optional native
 * dump and a type, and serialises it to JSON. Both JSON builders start from the session's own
 * JSONObject and add keys to it; the native variant also adds dump_data.
 */
package io.ralvotro.crash.report;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.crash.session.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReport {
    public SessionInfo sessionInfo;
    public ErrorSendData ErrorData;
    public String LogData;
    public String NativeData; // Used only for native crashes
    /**
     * Defaults to crash; setErrorType can change it, for example to ErrorType.ANR.
     */
    public String errorType = ErrorType.CRASH;

    public interface ErrorType {
        String CRASH = "crash";
        String ANR = "anr";
    }

    private JSONObject getId(long id) throws JSONException {
        final JSONObject jo = new JSONObject();
        jo.put("id", id);
        return jo;
    }

    private JSONObject getLog(String consoleLog) throws JSONException {
        final JSONObject jo = new JSONObject();
        jo.put("data", consoleLog);

        return jo;
    }

    public JSONObject makeJson() throws JSONException {
        // sessionInfo and ErrorData must be set before this call, because both are dereferenced
        // here.
        final JSONObject jo = sessionInfo.toJSONObject();

        // The log is wrapped as an object whose only key is "data", not stored as a plain string.
        jo.put("console_log", getLog(LogData));
        jo.put("exception", ErrorData.toJSONObject());

        jo.put("type", this.errorType);

        Logger.d("Crash", LogOption.Type.ALWAYS, "console_log DATA", LogData);
        Logger.d("Crash", LogOption.Type.ALWAYS, "exception DATA", ErrorData.toJSONObject().toString());

        return jo;
    }

    public JSONObject makeJsonForNative() throws JSONException {
        final JSONObject jo = sessionInfo.toJSONObject();

        jo.put("console_log", getLog(LogData));
        jo.put("exception", ErrorData.toJSONObject());
        // With org.json, putting a null value removes the key, so dump_data is left out when
        // NativeData is unset.
        jo.put("dump_data", NativeData);

        jo.put("type", this.errorType);

        Logger.d("Crash", LogOption.Type.ALWAYS, "console_log DATA", LogData);
        Logger.d("Crash", LogOption.Type.ALWAYS, "exception DATA", ErrorData.toJSONObject().toString());
        Logger.d("Crash", LogOption.Type.ALWAYS, "dump_data DATA", NativeData);

        return jo;
    }

    public String getErrorType() { return this.errorType; }

    /**
     * DumpFileManager.saveDumpData writes this non-native form to disk.
     */
    public String makeJsonStr() throws JSONException {
        return makeJson().toString();
    }
    public String makeJsonStrForNative() throws JSONException {
        return makeJsonForNative().toString();
    }

    public void setErrorType(String type) { this.errorType = type; }
}
