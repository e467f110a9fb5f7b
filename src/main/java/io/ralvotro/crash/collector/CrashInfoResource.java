/*
 * Holds the error name, class, line number, current activity and callstack text of one error,
 * built from either a plain callstack string or a Throwable. The string form takes the error name
 * from the first line and the class and line from the second line. The Throwable form prints the
 * whole trace and reads class and line from the first stack frame of the cause if there is one,
 * else from the throwable itself. The getters expose these fields for the report.
 */
package io.ralvotro.crash.collector;

import android.app.Activity;

import io.ralvotro.core.crash.data.CallStackData;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashInfoResource {
    /**
     * Holds only the first line of the text when built from a string, but the whole printed trace
     * when built from a Throwable.
     */
    String      callstackString     = "";
    CallStackData callStackData;

    public CrashInfoResource(String callstack) {
        callstackString = callstack.split("\n")[0];

        callStackData = new CallStackData();

        callStackData.activityName = ActivityStack.getInstance().getCurrentActivity();
        // Example: a second line of "at foo:42" splits on the colon into "at foo" and "42", which
        // gives className "foo" and, below, lineNum 42.
        callStackData.className = callstack.split("\n")[1].split(":")[0].replace("at ", "");

        callStackData.errorName = callstack.split("\n")[0];

        try {
            callStackData.lineNum = Integer.parseInt(callstack.split("\n")[1].split(":")[1]);
        } catch(Exception e) {
            callStackData.lineNum = 0;
        }
    }

    private CallStackData getStackTrace(final Throwable throwable) {
        final CallStackData data = new CallStackData();

        Throwable target = throwable;

        // A wrapped throwable reports the frame of its direct cause, one level down only, while
        // the error name still comes from the outer throwable's printed first line.
        final boolean hasCause = throwable.getCause() != null;

        if(hasCause) {
            target = throwable.getCause();
        }

        // Reads callstackString, so the Throwable constructor must assign it before it calls this
        // method.
        data.errorName = callstackString.split("\n")[0];

        final StackTraceElement[] ste = target.getStackTrace();

        data.className = ste[0].getClassName();
        data.lineNum = ste[0].getLineNumber();
        data.activityName = ActivityStack.getInstance().getCurrentActivity();

        return data;

    }

    private String searchCallstackinActivity(StackTraceElement[] ste) {
        String className;

        for(int i=0;i<ste.length;i++) {
            className = ste[i].getClassName();

            try {
                final Class<?> clazz = Class.forName(className);
                final boolean isActivity = Activity.class.isAssignableFrom(clazz);

                if(isActivity) {
                    return className;
                }

            } catch(Exception e) {}

        }

        return "";
    }

    public CrashInfoResource(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);

        callstackString = sw.toString();
        pw.close();

        callStackData = getStackTrace(throwable);
    }

    public String getErrorActivity() {
        return callStackData.activityName;
    }

    public String getErrorCallstack() {
        return callstackString;
    }

    public String getErrorClass() {
        return callStackData.className;
    }

    public int getErrorLine() {
        return callStackData.lineNum;
    }

    public String getErrorName() {
        return callStackData.errorName;
    }
}
