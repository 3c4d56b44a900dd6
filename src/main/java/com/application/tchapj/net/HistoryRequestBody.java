package com.application.tchapj.net;

/**
 * Body of member-centre/history-delete; without historyId the whole type is cleared.
 */
public class HistoryRequestBody {
    private String memberId;
    private String historyType;
    private String historyId;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }
}
