// Stand-in for NetEase's LDNetDiagnoService (a source library, not on Maven Central): told of the diagnosis log as it grows and when it ends.
package com.netease.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);

    void OnNetDialogProgrss(int totalStep, int finishedStep);
}
