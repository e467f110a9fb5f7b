/*
 * Turns a callstack string reported from a WebView into an error report, then uploads it at once
 * or stores it as a dump file. action fills the report with logcat output, session info and newly
 * created resource objects, and parses the callstack through CrashInfoResource. The core option's
 * direct-upload flag then chooses between sending and saving.
 */
package io.ralvotro.crash.webview;

import android.content.Context;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.crash.webview.IMQAWebviewBridgeInterface;
import io.ralvotro.core.dump.Resource.memory.MemoryResource;
import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.crash.IMQACrashAgent;
import io.ralvotro.crash.collector.CrashInfoResource;
import io.ralvotro.crash.collector.LogCatCollector;
import io.ralvotro.crash.collector.file.DumpFileManager;
import io.ralvotro.crash.collector.resource.AllStackResource;
import io.ralvotro.crash.collector.resource.CPUResource;
import io.ralvotro.crash.collector.resource.CustomKeyResource;
import io.ralvotro.crash.collector.resource.CustomLogResource;
import io.ralvotro.crash.collector.resource.EventPathResource;
import io.ralvotro.crash.common.Sender;
import io.ralvotro.crash.common.StateData;
import io.ralvotro.crash.report.ErrorReport;
import io.ralvotro.crash.report.ErrorSendData;
import io.ralvotro.crash.session.SessionInfoFactory;

import org.json.JSONException;

/**
 * Crash Bridge관련하여 해당 메소드가 호출되면, WebView에서 일어난 예외를 처리할 수 있다.
 *
 */
public class CrashWebviewBridge extends IMQAWebviewBridgeInterface<String> {
    /**
     * Used for the logcat and session data; the dump path uses the agent's context instead.
     */
    private Context context;

    /**
     * Crash Agent 를 실행 할 Context를 넣는다.
     * @param context 안드로이드 Context
     */
    public CrashWebviewBridge(Context context) {
        this.context = context;
    }

    /**
     * webview에서 생성된 exception을 callstack을 그대로 받아와 빠르게 action수행한다.
     * @param callstack webview에서 생성된 exception 의 callstack
     */
    @Override
    public void action(String callstack) {
        ErrorReport errorReport = new ErrorReport();

        errorReport.LogData = LogCatCollector.getLog(context);
        errorReport.sessionInfo = SessionInfoFactory.CreateSessionInfo(context);

        ErrorSendData errorSendData = new ErrorSendData();
        errorSendData.allCallstack = new AllStackResource();
        errorSendData.deviceData = new DeviceData();
        errorSendData.cpuResource = new CPUResource();
        errorSendData.memoryResource = new MemoryResource();
        errorSendData.eventpaths = new EventPathResource();
        errorSendData.customKey = new CustomKeyResource();
        errorSendData.customLog = new CustomLogResource();
        errorSendData.tag = "";
        errorSendData.rank = 0;
        // The string constructor reads the error name from the first line and the class and line
        // from the second, so the callstack needs at least two lines.
        CrashInfoResource crashInfo = new CrashInfoResource(callstack);
        errorSendData.crashInfo = crashInfo;

        errorReport.ErrorData = errorSendData;

        // When the flag is set, the report goes straight to the server endpoint and no dump file
        // is written; otherwise DumpFileManager writes it to disk, but only in run mode.
        if(CoreContext.getInstance().getOption().getCrashDirectUploadFlag()) {
            try {
                Sender.sendException(errorReport, StateData.ServerAddress + "/client/send/exception");
            } catch(JSONException je) {
                // A JSON build failure is only printed, and the report is neither sent nor saved.
                je.printStackTrace();
            }
        } else {
            // Gets the shared manager through the agent's stored context, not this bridge's
            // context.
            DumpFileManager.getInstance(IMQACrashAgent.getContext()).saveDumpData(errorReport);
        }
    }
}
