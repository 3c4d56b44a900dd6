/*
 * Mutable per-reply state with a getter and setter for each of its five fields and a toString that
 * prints them.
 */
package com.application.tchapj.entity;

public class ReplyData {

    /**
     * 位置
     */
    private int position;

    /**
     * 点赞状态
     */
    private int isLike;

    /**
     * 回复数量
     */
    private int replyAmount;

    /**
     * 点赞数量
     */
    private int likeAmount;

    /**
     * A plain boolean exposed through isDelete and setDelete, unlike the int-valued like state.
     */
    private boolean delete;

    public int getLikeAmount() {
        return likeAmount;
    }

    public void setLikeAmount(int likeAmount) {
        this.likeAmount = likeAmount;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getReplyAmount() {
        return replyAmount;
    }

    public void setReplyAmount(int replyAmount) {
        this.replyAmount = replyAmount;
    }

    /**
     * Prints the fields in declaration order, for example ReplyData{position=3, isLike=1,
     * replyAmount=0, likeAmount=5, delete=false}.
     */
    @Override
    public String toString() {
        return "ReplyData{" +
                "position=" + position +
                ", isLike=" + isLike +
                ", replyAmount=" + replyAmount +
                ", likeAmount=" + likeAmount +
                ", delete=" + delete +
                '}';
    }
}
