/*
 * Holds the like and collect body; each field has only a setter, so a caller builds it by setting
 * the member, the target id and the two type codes.
 */
package com.application.tchapj.net;

/**
 * Body of like and collect: likesPraiseType 1 item, 2 comment; operationType 1 do, 2 undo.
 */
public class BaseRequestData {
    private String memberId;
    private String id;
    /**
     * An int that is 0 until set, which is neither documented value, so both codes must always be
     * set.
     */
    private int likesPraiseType;
    private int operationType;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikesPraiseType(int likesPraiseType) {
        this.likesPraiseType = likesPraiseType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
}
