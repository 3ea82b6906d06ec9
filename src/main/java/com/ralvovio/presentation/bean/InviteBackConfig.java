/*
 * Holds a withdrawal setting as an int flag plus a list of method strings;
 * NetDataStore.getInviteBackConfig emits it.
 */
package com.ralvovio.presentation.bean;

import java.util.List;

/** Whether commission can be withdrawn, and by which methods. */
public class InviteBackConfig {
    /**
     * An int, not a boolean, so an absent value reads as 0.
     */
    private int withdrawClosed;
    /**
     * Null until set; NetDataStore.withdraw takes its method as a separate string argument.
     */
    private List<String> withdrawMethod;

    public int getWithdrawClosed() {
        return withdrawClosed;
    }

    public void setWithdrawClosed(int withdrawClosed) {
        this.withdrawClosed = withdrawClosed;
    }

    public List<String> getWithdrawMethod() {
        return withdrawMethod;
    }

    public void setWithdrawMethod(List<String> withdrawMethod) {
        this.withdrawMethod = withdrawMethod;
    }
}
